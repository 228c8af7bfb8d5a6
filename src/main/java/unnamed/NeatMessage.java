package unnamed;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JTextArea;

/**
 * A message in a dialog of its own, closed with OK. It does not block the caller.
 */
public class NeatMessage extends JDialog {

	public NeatMessage(String title, String text) {
		// Owned by the main frame, so getMainFrame must be set before any message is built.
		super(JVisionUtilities.getMainFrame(), title);
		JTextArea message = new JTextArea(text);
		message.setEditable(false);
		// Not opaque, so the text takes the dialog's background and reads like a label.
		message.setOpaque(false);
		JButton ok = new JButton("OK");
		ok.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				dispose();
			}
		});
		JPanel buttons = new JPanel();
		buttons.add(ok);
		getContentPane().add(message, BorderLayout.CENTER);
		getContentPane().add(buttons, BorderLayout.SOUTH);
		pack();
		// Centred over the main frame.
		setLocationRelativeTo(getOwner());
	}
}
