/*
 * Stand-in for the serial port driver (no serial device is on these machines); see SimulatedPort.
 */
package gnu.io;

import java.util.Enumeration;
import java.util.Vector;

import serialPort.comm.CommPortInterface;

public class CommPortIdentifier implements CommPortIdentifierInterface {
	private final SimulatedPort port;

	private CommPortIdentifier(SimulatedPort port) {
		this.port = port;
	}

	/** The identifiers of the simulated ports, in the order the setting lists them. */
	public static Enumeration getPortIdentifiers() {
		Vector ids = new Vector();
		for (SimulatedPort port : SimulatedPort.getPorts()) ids.add(new CommPortIdentifier(port));
		return ids.elements();
	}

	public String getName() {
		return port.getName();
	}

	public CommPortInterface open(String appName, int timeout) throws PortInUseException {
		if (!port.acquire(appName, timeout)) throw new PortInUseException(port.getOwner());
		return port;
	}
}
