/*
 * Stand-in for the serial port driver (no serial device is on these machines); see gnu.io.SimulatedPort.
 */
package serialPort.pjc.jtermios;

public class JTermios {
	public static class JTermiosLogging {
		private static int level;

		public static void setLogLevel(int l) {
			level = l;
		}

		/** Prints the message when the log level is at least l. */
		public static void log(int l, String message) {
			if (level >= l) System.out.println("JTermios: " + message);
		}
	}
}
