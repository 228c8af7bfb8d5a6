/*
 * Stand-in for the serial port driver (no serial device is on these machines); see gnu.io.SimulatedPort.
 */
package serialPort.pjc;

public class NoSuchPortException extends Exception {
	public NoSuchPortException(String message) {
		super(message);
	}
}
