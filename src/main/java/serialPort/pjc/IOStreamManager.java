package serialPort.pjc;

import java.io.InputStream;
import java.util.Observer;

import serialPort.InputStreamMonitor;

public class IOStreamManager {

	/** Reads the stream on its own thread and hands each line to the observer. */
	public static InputStreamMonitor createCharacterConsolePrinter(InputStream in, Observer o) {
		InputStreamMonitor ism = new InputStreamMonitor(in);
		// The observer is called on the monitor's thread, not the caller's.
		ism.addObserver(o);
		return ism;
	}
}
