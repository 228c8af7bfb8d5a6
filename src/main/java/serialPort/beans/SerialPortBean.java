/*
 * Holds a serial port name and five numeric settings; restore() reads the saved bean through
 * PreferencesUtils or builds a default one, and save() writes the current one back. Only the port
 * name has a setter; each setting is a Value, which has none.
 */
package serialPort.beans;

import java.io.Serializable;
import java.util.Enumeration;

import serialPort.pjc.CommPortIdentifier;

import utils.PreferencesUtils;

/**
 * The port name and settings to open a serial port with, kept with PreferencesUtils. With nothing
 * saved: the first port listed, 9600 baud, 8 data bits, 1 stop bit, no parity, no flow control.
 */
public class SerialPortBean implements Serializable {
	/**
	 * Shared by restore and save, so both go through the same PreferencesUtils made with the name
	 * SerialPortBean.
	 */
	private static final PreferencesUtils pu = new PreferencesUtils("SerialPortBean");

	/** One setting of the port. */
	public static class Value implements Serializable {
		private int value;

		public Value(int value) {
			this.value = value;
		}

		public int getIntValue() {
			return value;
		}

		/**
		 * Gives the bare number, so the bean's toString shows, for example, 9600 baud.
		 */
		public String toString() {
			return String.valueOf(value);
		}
	}

	private String portName;
	private Value baudRateBean = new Value(9600);
	private Value dataBitBean = new Value(8);
	private Value stopBitBean = new Value(1);
	private Value parityBean = new Value(0);
	private Value flowControl = new Value(0);

	public static SerialPortBean restore() {
		// The cast needs whatever was saved to be a SerialPortBean.
		SerialPortBean spb = (SerialPortBean) pu.restore();
		if (spb == null) {
			spb = new SerialPortBean();
			Enumeration ids = CommPortIdentifier.getPortIdentifiers();
			// With no ports listed, portName stays null.
			if (ids.hasMoreElements()) spb.portName = ((CommPortIdentifier) ids.nextElement()).getName();
		}
		return spb;
	}

	public void save() {
		pu.save(this);
	}

	public String getPortName() {
		return portName;
	}

	public void setPortName(String portName) {
		this.portName = portName;
	}

	public Value getBaudRateBean() {
		return baudRateBean;
	}

	public Value getDataBitBean() {
		return dataBitBean;
	}

	public Value getStopBitBean() {
		return stopBitBean;
	}

	public Value getParityBean() {
		return parityBean;
	}

	public Value getFlowControl() {
		return flowControl;
	}

	public String toString() {
		return "SerialPortBean[" + portName + ", " + baudRateBean + " baud, " + dataBitBean + " data bits, " + stopBitBean
				+ " stop bits, parity " + parityBean + ", flow control " + flowControl + "]";
	}
}
