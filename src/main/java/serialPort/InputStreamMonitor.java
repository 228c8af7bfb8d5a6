package serialPort;

import java.io.IOException;
import java.io.InputStream;
import java.util.Observable;

/**
 * Reads a stream on its own thread and hands each line (ended by CR or LF) to the observers.
 */
public class InputStreamMonitor extends Observable implements Runnable {
	private final InputStream in;

	public InputStreamMonitor(InputStream in) {
		this.in = in;
		Thread t = new Thread(this, "InputStreamMonitor");
		// A daemon thread, so the reader does not keep the JVM alive.
		t.setDaemon(true);
		t.start();
	}

	public void run() {
		StringBuffer line = new StringBuffer();
		try {
			for (int c; (c = in.read()) != -1;) {
				// CR LF ends a line, then hands on an empty line for the LF.
				if (c == '\r' || c == '\n') {
					setChanged();
					notifyObservers(line.toString());
					line.setLength(0);
				} else {
					// Each byte becomes one char as is: right for ASCII, not for multi-byte
					// encodings.
					line.append((char) c);
				}
			}
		} catch (IOException e) {
			System.out.println("InputStreamMonitor: " + e);
		}
	}
}
