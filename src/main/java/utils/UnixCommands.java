/*
 * Lists the /dev serial devices named ttyS, ttyUSB or ttyACM followed by digits, and shows one
 * message naming each that the process can't both read and write.
 */
package utils;

import gui.In;

import java.io.File;
import java.io.FilenameFilter;

/**
 * Checks on Unix systems.
 */
public class UnixCommands {

	/** Tells the user which serial devices can't be read and written. */
	public static void checkUnixPermission() {
		StringBuffer denied = new StringBuffer();
		File[] devices = new File("/dev").listFiles(new FilenameFilter() {
			public boolean accept(File dir, String name) {
				return name.matches("tty(S|USB|ACM)\\d+");
			}
		});
		// listFiles gives null when /dev is missing or can't be listed, and then nothing is
		// reported.
		if (devices == null) return;
		for (int i = 0; i < devices.length; i++) {
			if (!devices[i].canRead() || !devices[i].canWrite()) denied.append(' ').append(devices[i].getPath());
		}
		// Each failing path was appended after a space, so an empty buffer means every device
		// passed.
		if (denied.length() > 0) {
			In.message("These serial devices can't be read and written:" + denied
					+ "\nAsk for read and write permission (on most systems, membership of the group dialout).");
		}
	}
}
