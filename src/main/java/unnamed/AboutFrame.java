/*
 * Builds a modal About dialog owned by the main frame. It stacks a splash image, fixed credit
 * lines, the session's registration status and serial number, and an OK button in one column. All
 * text is read from session properties once, in the constructor, so the dialog does not change
 * while the object lives. The dialog is packed and centred on the screen during construction. OK
 * only hides it, so the same instance can be shown again.
 */
package unnamed;

import java.awt.Color;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class AboutFrame extends JDialog implements ActionListener {
	
	public AboutFrame() 
	{
		super(JVisionUtilities.getMainFrame(), "About NeatVision", true);
		ImagePanel imagePanel;
		JLabel label;
		JLabel license;
		JButton button;
		JPanel panel;
		JLabel copyrightLabel;
		JLabel groupLabel;
		JLabel contactLabel;
		
		imagePanel = new ImagePanel(JVisionUtilities.getImageIcon("img/splash.gif").getImage());
		imagePanel.setBackground(Color.white);
		imagePanel.setBorder(BorderFactory.createEtchedBorder());
		
		// serial number label
		label = new JLabel("Serial Number: "+JVisionProperties.getSessionProperty("serial"));
		Font font = label.getFont();
		// Keeps the label's default family but forces plain 12 pt; the licence label reuses this
		// font so both info lines match.
		Font newFont = new Font(font.getFamily(), Font.PLAIN, 12);
		label.setFont(newFont);
		
		String temp = null;
		
		// A null registeredUser marks an unregistered session; timeSinceInstall is then cast to
		// Integer, so 12 gives "User Information: Unregistered for 12 days."
		if (JVisionProperties.getSessionProperty("registeredUser") == null) {
			temp = "User Information: Unregistered for " + ((Integer)JVisionProperties.getSessionProperty("timeSinceInstall")).toString() + " days.";
		} else {
			temp = "User Information: Registered to " + (String)JVisionProperties.getSessionProperty("registeredUser");
		}
		
		license = new JLabel(temp);
		license.setFont(newFont);
		
		panel = new JPanel();
		button = new JButton("OK");
		button.setActionCommand("ac_ok");
		button.addActionListener(this);
		button.setFont(new Font("SansSerif", Font.PLAIN, 12));
		button.setFocusPainted(false);
		panel.add(button);
		
		getContentPane().setLayout(new GridBagLayout());
		// One constraints object serves every component; gridwidth stays REMAINDER, so each
		// component ends its row and they stack top to bottom in add order.
		GridBagConstraints c = new GridBagConstraints();
		
		// add imagePanel to frame
		c.gridwidth = GridBagConstraints.REMAINDER;
		// Only the image gets a 5-pixel margin; the insets are reset to zero before the text lines
		// are added, so those lines sit close together.
		c.insets = new Insets(5,5,5,5);
		((GridBagLayout)getContentPane().getLayout()).setConstraints(imagePanel, c);
		getContentPane().add(imagePanel);
		
		// add copyright label to frame
		c.insets = new Insets(0,0,0,0);
		copyrightLabel = new JLabel("Copyright \u00a9 2000-03, by Jane Doe. All rights reserved. ");

		((GridBagLayout)getContentPane().getLayout()).setConstraints(copyrightLabel, c);
		getContentPane().add(copyrightLabel);
		
		groupLabel = new JLabel("Imaging Research Group, Example University");
		((GridBagLayout)getContentPane().getLayout()).setConstraints(groupLabel, c);
		getContentPane().add(groupLabel);
		
		contactLabel = new JLabel("www.imaging-tool.example : contact@imaging-tool.example");
		((GridBagLayout)getContentPane().getLayout()).setConstraints(contactLabel, c);
		getContentPane().add(contactLabel);
		
		// add user information to frame
		
		((GridBagLayout)getContentPane().getLayout()).setConstraints(license, c);
		getContentPane().add(license);
		
		// add serial number to frame
		((GridBagLayout)getContentPane().getLayout()).setConstraints(label, c);
		getContentPane().add(label);
		
		// add button panel to frame
		((GridBagLayout)getContentPane().getLayout()).setConstraints(panel, c);
		getContentPane().add(panel);
		
		// Packing first gives getWidth and getHeight the laid-out size; without it both would be 0
		// and the top-left corner, not the centre, would land mid-screen.
		pack();
		
		int screenWidth = Toolkit.getDefaultToolkit().getScreenSize().width;
		int screenHeight = Toolkit.getDefaultToolkit().getScreenSize().height;
		// For example, a 1280x1024 screen and a 400x300 dialog give a location of (440, 362).
		setLocation((screenWidth/2)-(this.getWidth()/2),(screenHeight/2)-(this.getHeight()/2));
		
	}
	
	
	
	public void actionPerformed(ActionEvent e) {

		if (e.getActionCommand().equals("ac_ok")) {
			// Hides rather than disposes, so the built components are kept; because the dialog is
			// modal, the code that showed it resumes here.
			setVisible(false);
			return;
		}

	}

	
}
