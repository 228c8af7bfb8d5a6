/*
 * Stand-in for the serial port driver (no serial device is on these machines); see gnu.io.SimulatedPort.
 * It serves as the gnu.io identifier too.
 */
package serialPort.pjc;

import gnu.io.CommPortIdentifierInterface;
import gnu.io.SimulatedPort;

import java.util.Enumeration;
import java.util.Vector;

public class CommPortIdentifier implements CommPortIdentifierInterface {
	private final SimulatedPort port;

	private CommPortIdentifier(SimulatedPort port) {
		this.port = port;
	}

	public static CommPortIdentifier getPortIdentifier(String name) throws NoSuchPortException {
		SimulatedPort port = SimulatedPort.getPort(name);
		if (port == null) throw new NoSuchPortException("No such port: " + name);
		return new CommPortIdentifier(port);
	}

	public static Enumeration getPortIdentifiers() {
		Vector ids = new Vector();
		Vector ports = SimulatedPort.getPorts();
		for (int i = 0; i < ports.size(); i++) {
			ids.add(new CommPortIdentifier((SimulatedPort) ports.get(i)));
		}
		return ids.elements();
	}

	public String getName() {
		return port.getName();
	}

	public boolean isCurrentlyOwned() {
		return port.isOwned();
	}

	public void addPortOwnershipListener(CommPortOwnershipListener l) {
		port.addOwnershipListener(l);
	}

	public void removePortOwnershipListener(CommPortOwnershipListener l) {
		port.removeOwnershipListener(l);
	}

	/** Waits up to timeout ms for the owner to close the port. */
	public SerialPortInterface open(String appName, int timeout) throws PortInUseException {
		if (!port.acquire(appName, timeout)) throw new PortInUseException("Port currently owned by " + port.getOwner());
		return port;
	}

	public String toString() {
		return getName();
	}
}
