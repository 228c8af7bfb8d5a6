/*
 * Stand-in for the serial port driver (no serial device is on these machines); see SimulatedPort.
 */
package gnu.io;

import serialPort.comm.CommPortInterface;

public interface CommPortIdentifierInterface {
	String getName();

	/** Waits up to timeout ms for the owner to close the port. */
	CommPortInterface open(String appName, int timeout) throws PortInUseException;
}
