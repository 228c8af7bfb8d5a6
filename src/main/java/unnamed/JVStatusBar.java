/*
 * Builds the status bar as one GridBagLayout row: a stretching info label, a progress bar running
 * from 0 to 100, a coordinates label and a size label. The fields are public, so other classes
 * write into them directly, as JVMenuItem does with info. setSelectedTool acts only on a null
 * frame, blanking the three labels; any other frame leaves them as they are.
 */
package unnamed;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.BorderFactory;
import javax.swing.JInternalFrame;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.SwingConstants;

public class JVStatusBar extends JPanel {

	public JVLabel info = new JVLabel();
	public JVLabel coords = new JVLabel();
	public JVLabel size = new JVLabel();
	public JProgressBar progressBar = new JProgressBar(SwingConstants.HORIZONTAL, 0, 100);
	public JVStatusBar() {
		GridBagLayout layout = new GridBagLayout();
		GridBagConstraints constraints = new GridBagConstraints();
		setLayout(layout);
		info.setForeground(Color.black);
		info.setFont(new Font("SansSerif", Font.PLAIN, 12));
		info.setBorder(BorderFactory.createLoweredBevelBorder());
		info.setDoubleBuffered(true);
		// Only info has a positive weightx, so it takes all spare width, and the later parts keep
		// their preferred widths.
		constraints.weightx=.1;
		// The 1-pixel right inset separates each part from the next until the size label resets it
		// to 0.
		constraints.insets = new Insets(0, 0, 0, 1);
		constraints.fill = GridBagConstraints.BOTH;
		layout.setConstraints(info, constraints);
		add(info);
	
		// The same constraints object is reused, so weighty and fill BOTH carry over to the later
		// parts. setConstraints stores a copy, so later edits don't change parts already added.
		constraints.weighty = 1;
		JPanel status = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
		status.add(progressBar);
		status.setBorder(BorderFactory.createLoweredBevelBorder());
		progressBar.setValue(0);
		progressBar.setBorderPainted(false);
		constraints.weightx=0;
		layout.setConstraints(status, constraints);
		add(status);

		constraints.weightx=0;
		coords.setForeground(Color.black);
		coords.setPreferredSize(new Dimension(150, 10));
		coords.setBorder(BorderFactory.createLoweredBevelBorder());
		coords.setFont(new Font("SansSerif", Font.PLAIN, 12));
		// RELATIVE makes coords the second-to-last cell, and REMAINDER ends the row at size.
		constraints.gridwidth = GridBagConstraints.RELATIVE;
		layout.setConstraints(coords, constraints);
		add(coords);

		size.setForeground(Color.black);
		size.setPreferredSize(new Dimension(75, 10));
		size.setBorder(BorderFactory.createLoweredBevelBorder());
		size.setFont(new Font("SansSerif", Font.PLAIN, 12));
		constraints.insets = new Insets(0, 0, 0, 0);
		constraints.gridwidth = GridBagConstraints.REMAINDER;
		layout.setConstraints(size, constraints);
		add(size);
	}
	public void setSelectedTool(JInternalFrame frame) {
		if(frame instanceof TextEditorPanel || 
			frame instanceof VisualEditorPanel) {
		}
		else if(frame instanceof HtmlPanel) {
		}
		else if(frame instanceof ImageViewerPanel) {
		}
		else if(frame == null) {
			info.setText("");
			size.setText("");
			coords.setText("");
		}
	}
	
}
