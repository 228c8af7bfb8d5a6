/*
 * Stand-in for the serial port driver (no serial device is on these machines); see SimulatedPort.
 */
package gnu.io;

public class PortInUseException extends Exception {
	public PortInUseException(String message) {
		super(message);
	}
}
