/*
 * Stand-in for the serial port driver (no serial device is on these machines); see gnu.io.SimulatedPort.
 */
package serialPort.pjc.jtermios;

public class JTermios {
	public static class JTermiosLogging {

		/** The simulated ports log nothing, at any level. */
		public static void setLogLevel(int l) {
		}
	}
}
