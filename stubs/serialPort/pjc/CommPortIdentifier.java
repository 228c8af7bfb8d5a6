/*
 * Stand-in for the serial port driver (no serial device is on these machines); see gnu.io.SimulatedPort.
 */
package serialPort.pjc;

import gnu.io.SimulatedPort;

import java.util.Enumeration;
import java.util.Vector;

import serialPort.pjc.jtermios.JTermios;

public class CommPortIdentifier {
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
		for (SimulatedPort port : SimulatedPort.getPorts()) ids.add(new CommPortIdentifier(port));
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
		JTermios.JTermiosLogging.log(4, "open " + getName() + " for " + appName);
		if (!port.acquire(appName, timeout)) throw new PortInUseException("Port currently owned by " + port.getOwner());
		return port;
	}

	public String toString() {
		return getName();
	}
}
