/*
 * Builds a status strip with a wide label filling the centre and, on the right, a 60-pixel centred
 * label beside a 0 to 100 progress bar. The bar's painted string serves as a third text field.
 * Each text setter pads its text with one space on each side.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.SwingConstants;

public class StatusBar extends JPanel {
	/**
	 * Each label gets the default font's family at 9-point plain, a lowered bevel border and grey
	 * text.
	 */
	private JLabel field1 = createJLabel(Color.gray);
	private JLabel field2 = createJLabel(Color.gray);
	private JLabel field3;
	private JProgressBar progressBar;
	private JLabel createJLabel(Color color){
		JLabel label=new JLabel(" ");
		String font=label.getFont().getName();
		label.setFont(new Font(font,Font.PLAIN,9));
		label.setBorder(BorderFactory.createLoweredBevelBorder());
		label.setForeground(color);
		return label;
	}
	public StatusBar(){
		field2.setHorizontalAlignment(SwingConstants.CENTER);
		// Fixes the width at 60 while keeping the height the font needs.
		field2.setPreferredSize(new Dimension(60,(int)field2.getPreferredSize().getHeight()));
		field3=createJLabel(Color.gray);
		field3.setPreferredSize(new Dimension(90,(int)field3.getPreferredSize().getHeight()));
		progressBar=new JProgressBar(0,100);
		progressBar.setStringPainted(true);
		progressBar.setBorder(BorderFactory.createLoweredBevelBorder());
		String font=progressBar.getFont().getName();
		Font f=new Font(font,Font.PLAIN,9);
		progressBar.setFont(f);
		setLayout(new BorderLayout());
		JPanel p=new JPanel(new BorderLayout());
		p.add(field2,BorderLayout.WEST);
		p.add(progressBar,BorderLayout.EAST);
		// In CENTER, field1 takes all width the right-hand group leaves.
		add(field1,BorderLayout.CENTER);
		add(p,BorderLayout.EAST);
	}
	public void setField3Text(String text){
		// The text replaces the percentage the bar would otherwise paint.
		progressBar.setString(" "+text+" ");
	}
	public void setProgressValue(int progress){
		progressBar.setValue(progress);
	}	
	public void setField2Text(String text){
		field2.setText(" "+text+" ");
	}
	public void setField1Text(String text){
		field1.setText(" "+text+" ");
	}
}
