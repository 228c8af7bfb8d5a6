/*
 * Stand-in for the serial port driver (no serial device is on these machines); see gnu.io.SimulatedPort.
 */
package serialPort.pjc;

public class PortInUseException extends gnu.io.PortInUseException {
	public PortInUseException(String message) {
		super(message);
	}
}
