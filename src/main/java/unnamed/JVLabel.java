/*
 * Label that puts one space before any text, so "ready" shows as " ready".
 */
package unnamed;

import javax.swing.JLabel;

public class JVLabel extends JLabel {

	public JVLabel() {
		super();
	}
	
	public void setText(String text) {
		super.setText(" "+text);
	}
}
