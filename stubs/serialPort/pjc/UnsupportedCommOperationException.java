/*
 * Stand-in for the serial port driver (no serial device is on these machines); see gnu.io.SimulatedPort.
 */
package serialPort.pjc;

/**
 * A gnu.io.UnsupportedCommOperationException too, so that one simulated port serves both drivers' types.
 */
public class UnsupportedCommOperationException extends gnu.io.UnsupportedCommOperationException {
	public UnsupportedCommOperationException(String message) {
		super(message);
	}
}
