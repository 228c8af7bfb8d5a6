/*
 * Menu item in plain 12-point SansSerif. When built with a status bar, it shows its description in
 * that bar's info label while armed and clears it when disarmed.
 */
package unnamed;

import java.awt.Font;

import javax.swing.JMenuItem;

public class JVMenuItem extends JMenuItem implements Descriptor {

	private JVStatusBar status;

	String description;	
	
	public String getDescription() {
		// A missing description shows as a single space.
		if(description == null) {
			return " ";
		}
		return description;
	}	
	public void setDescription(String description) {
		this.description = description;
	}
	public void setArmed(boolean state) {
		if(status != null) {
			if(state) {
				status.info.setText(getDescription());
			}
			else {
				status.info.setText("");
			}
		}
		super.setArmed(state);
	}
	public JVMenuItem(JVStatusBar status, String text) {
		super(text);
		this.status = status;
		setFont(new Font("SansSerif", Font.PLAIN, 12));
	}
	public JVMenuItem(String text) {
		// Without a status bar, arming this item shows nothing.
		super(text);
		setFont(new Font("SansSerif", Font.PLAIN, 12));
	}

	public JVMenuItem() {
		setFont(new Font("SansSerif", Font.PLAIN, 12));
	}
}
