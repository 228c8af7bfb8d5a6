/*
 * Stand-in for the serial port driver: no serial device is on these machines, so each port is
 * simulated, with a Hayes modem (HayesModem) behind it that answers what is written to the port.
 * The ports are named by the system property "serial.ports", a comma-separated list such as
 * -Dserial.ports=COM1,COM2; no port is named in code. One owner at a time may open a port. The
 * port keeps its settings (refusing values a UART can't take) and the modem lines: the modem
 * raises DSR while DTR is up and CTS while RTS is up, and CD stays down since no line is attached.
 * Events go to the one listener as they happen: DATA_AVAILABLE, OUTPUT_BUFFER_EMPTY, DSR, CTS.
 * The same object serves the gnu.io and the serialPort.pjc port types.
 */
package gnu.io;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.TooManyListenersException;
import java.util.Vector;

import serialPort.pjc.CommPortOwnershipListener;

public class SimulatedPort implements SerialPortInterface, serialPort.pjc.SerialPortInterface {
	private static Vector ports;
	private static Hashtable portsByName;
	private static final int[] BAUD_RATES = {110, 300, 600, 1200, 2400, 4800, 9600, 14400, 19200, 38400, 57600, 115200};

	private final String name;
	private final HayesModem modem = new HayesModem(this);
	private final List ownershipListeners = new ArrayList();
	private String owner;
	private int baudRate = 9600, dataBits = 8, stopBits = 1, parity = 0, flowControl = 0;
	private boolean dtr, rts;
	private SerialPortEventListener listener;
	private final StringBuffer received = new StringBuffer();
	private InputStream in;
	private OutputStream out;

	private SimulatedPort(String name) {
		this.name = name;
	}

	/** The ports that the "serial.ports" setting names, in its order. */
	public static synchronized Vector getPorts() {
		if (ports == null) {
			ports = new Vector();
			portsByName = new Hashtable();
			String[] names = System.getProperty("serial.ports", "").split(",");
			for (int i = 0; i < names.length; i++) {
				String name = names[i].trim();
				if (name.length() > 0) {
					SimulatedPort port = new SimulatedPort(name);
					ports.add(port);
					portsByName.put(name, port);
				}
			}
		}
		return ports;
	}

	/** The port of that name, or null. */
	public static SimulatedPort getPort(String name) {
		getPorts();
		return (SimulatedPort) portsByName.get(name);
	}

	public String getName() {
		return name;
	}

	public synchronized String getOwner() {
		return owner;
	}

	public synchronized boolean isOwned() {
		return owner != null;
	}

	public void addOwnershipListener(CommPortOwnershipListener l) {
		synchronized (ownershipListeners) {
			ownershipListeners.add(l);
		}
	}

	public void removeOwnershipListener(CommPortOwnershipListener l) {
		synchronized (ownershipListeners) {
			ownershipListeners.remove(l);
		}
	}

	private void fireOwnership(int type) {
		Object[] copy;
		synchronized (ownershipListeners) {
			copy = ownershipListeners.toArray();
		}
		for (int i = 0; i < copy.length; i++) {
			((CommPortOwnershipListener) copy[i]).ownershipChange(type);
		}
	}

	/** Takes the port for appName, waiting up to timeout ms for the owner to close it. */
	public boolean acquire(String appName, int timeout) {
		if (isOwned()) fireOwnership(CommPortOwnershipListener.PORT_OWNERSHIP_REQUESTED);
		synchronized (this) {
			long end = System.currentTimeMillis() + timeout;
			try {
				while (owner != null && System.currentTimeMillis() < end) wait(Math.max(1, end - System.currentTimeMillis()));
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
			if (owner != null) return false;
			owner = appName;
			received.setLength(0);
			in = new PortInputStream();
			out = new PortOutputStream();
		}
		fireOwnership(CommPortOwnershipListener.PORT_OWNED);
		return true;
	}

	public void close() {
		synchronized (this) {
			if (owner == null) return;
			owner = null;
			listener = null;
			dtr = rts = false;
			notifyAll();
		}
		fireOwnership(CommPortOwnershipListener.PORT_UNOWNED);
	}

	public synchronized InputStream getInputStream() throws IOException {
		if (owner == null) throw new IOException("Port " + name + " is closed");
		return in;
	}

	public synchronized OutputStream getOutputStream() throws IOException {
		if (owner == null) throw new IOException("Port " + name + " is closed");
		return out;
	}

	public synchronized void addEventListener(SerialPortEventListener l) throws TooManyListenersException {
		if (listener != null) throw new TooManyListenersException();
		listener = l;
	}

	private void fire(int type) {
		SerialPortEventListener l;
		synchronized (this) {
			l = listener;
		}
		if (l != null) l.serialEvent(new SerialPortEvent(this, type));
	}

	public synchronized void setSerialPortParams(int baud, int dataBits, int stopBits, int parity)
			throws serialPort.pjc.UnsupportedCommOperationException {
		int rate = 0;
		while (rate < BAUD_RATES.length && BAUD_RATES[rate] != baud) rate++;
		if (rate == BAUD_RATES.length || dataBits < 5 || dataBits > 8 || stopBits < 1 || stopBits > 3 || parity < 0 || parity > 4)
			throw new serialPort.pjc.UnsupportedCommOperationException("Unsupported parameter: baud " + baud + ", data bits "
					+ dataBits + ", stop bits " + stopBits + ", parity " + parity);
		this.baudRate = baud;
		this.dataBits = dataBits;
		this.stopBits = stopBits;
		this.parity = parity;
	}

	public synchronized int getBaudRate() { return baudRate; }
	public synchronized int getDataBits() { return dataBits; }
	public synchronized int getStopBits() { return stopBits; }
	public synchronized int getParity() { return parity; }
	/**
	 * Only stored here; unlike a real port, no flow control ever holds data back.
	 */
	public synchronized void setFlowControlMode(int mode) { flowControl = mode; }

	public void setDTR(boolean value) {
		boolean changed;
		synchronized (this) {
			changed = dtr != value;
			dtr = value;
		}
		// the modem is ready (DSR) while the terminal is (DTR)
		if (changed) fire(SerialPortEvent.DSR);
	}

	public void setRTS(boolean value) {
		boolean changed;
		synchronized (this) {
			changed = rts != value;
			rts = value;
		}
		if (changed) fire(SerialPortEvent.CTS);
	}

	public synchronized boolean isDTR() { return dtr; }
	/**
	 * DSR simply mirrors DTR in this stub, while a real port reads the modem's line.
	 */
	public synchronized boolean isDSR() { return dtr; }
	public synchronized boolean isCTS() { return rts; }
	/**
	 * Always false in this stub, while a real port reports the carrier detect line.
	 */
	public boolean isCD() { return false; }

	/** What the modem sends to the computer. */
	void deliver(String s) {
		synchronized (this) {
			received.append(s);
			notifyAll();
		}
		fire(SerialPortEvent.DATA_AVAILABLE);
	}

	private class PortInputStream extends InputStream {
		public int read() throws IOException {
			byte[] b = new byte[1];
			return read(b, 0, 1) < 0 ? -1 : b[0] & 0xff;
		}

		public int read(byte[] b, int off, int len) throws IOException {
			synchronized (SimulatedPort.this) {
				try {
					while (received.length() == 0 && in == this && owner != null) SimulatedPort.this.wait();
				} catch (InterruptedException e) {
					throw new IOException(e);
				}
				if (in != this || owner == null) return -1;
				int n = Math.min(len, received.length());
				for (int i = 0; i < n; i++) b[off + i] = (byte) received.charAt(i);
				received.delete(0, n);
				return n;
			}
		}

		public int available() {
			synchronized (SimulatedPort.this) {
				return in == this ? received.length() : 0;
			}
		}

		public void close() {
			synchronized (SimulatedPort.this) {
				if (in == this) {
					in = null;
					SimulatedPort.this.notifyAll();
				}
			}
		}
	}

	private class PortOutputStream extends OutputStream {
		public void write(int b) throws IOException {
			write(new byte[] {(byte) b}, 0, 1);
		}

		public void write(byte[] b, int off, int len) throws IOException {
			synchronized (SimulatedPort.this) {
				if (out != this) throw new IOException("Port " + name + " is closed");
			}
			for (int i = 0; i < len; i++) modem.receive((char) (b[off + i] & 0xff));
			fire(SerialPortEvent.OUTPUT_BUFFER_EMPTY);
		}

		public void close() {
			synchronized (SimulatedPort.this) {
				if (out == this) out = null;
			}
		}
	}
}
