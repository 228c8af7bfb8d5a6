package ralravan.gui;

import java.awt.Event;
import java.awt.Frame;

/**
 * A frame that disposes itself when its window is closed. It registers no listener, so the
 * handleEvent and keyDown methods of its subclasses keep being called.
 */
public class ClosableFrame extends Frame {

	public ClosableFrame(String title) {
		super(title);
	}

	public boolean handleEvent(Event evt) {
		// The window's close button arrives here as WINDOW_DESTROY; true stops further handling.
		if (evt.id == Event.WINDOW_DESTROY) {
			dispose();
			return true;
		}
		return super.handleEvent(evt);
	}
}
