package utils;

import gui.In;

import java.io.File;

/**
 * Checks on Unix systems.
 */
public class UnixCommands {

	/** Tells the user which serial devices can't be read and written. */
	public static void checkUnixPermission() {
		StringBuffer denied = new StringBuffer();
		File[] devices = new File("/dev").listFiles((dir, name) -> name.matches("tty(S|USB|ACM)\\d+"));
		if (devices == null) return;
		for (File f : devices) {
			if (!f.canRead() || !f.canWrite()) denied.append(' ').append(f.getPath());
		}
		if (denied.length() > 0) {
			In.message("These serial devices can't be read and written:" + denied
					+ "\nAsk for read and write permission (on most systems, membership of the group dialout).");
		}
	}
}
