package unnamed;

import java.awt.Dialog;
import java.awt.Frame;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;

/**
 * An AWT dialog that listens to its own window events; subclasses override those they need.
 */
public class ActiveDialog extends Dialog implements WindowListener {

	public ActiveDialog() {
		// The cast picks the Dialog(Frame) constructor; null gives no owner.
		super((Frame) null);
		addWindowListener(this);
	}

	public void windowOpened(WindowEvent e) {}
	/**
	 * Empty, so the close button does nothing unless a subclass disposes.
	 */
	public void windowClosing(WindowEvent e) {}
	public void windowClosed(WindowEvent e) {}
	public void windowIconified(WindowEvent e) {}
	public void windowDeiconified(WindowEvent e) {}
	public void windowActivated(WindowEvent e) {}
	public void windowDeactivated(WindowEvent e) {}
}
