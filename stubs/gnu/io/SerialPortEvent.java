/*
 * Stand-in for the serial port driver (no serial device is on these machines); see SimulatedPort.
 */
package gnu.io;

import java.util.EventObject;

public class SerialPortEvent extends EventObject {
	public static final int BI = 1;
	public static final int OE = 2;
	public static final int FE = 3;
	public static final int PE = 4;
	public static final int CD = 5;
	public static final int CTS = 6;
	public static final int DSR = 7;
	public static final int RI = 8;
	public static final int OUTPUT_BUFFER_EMPTY = 9;
	public static final int DATA_AVAILABLE = 10;

	private final int eventType;

	/**
	 * Unlike gnu.io, no old or new value.
	 */
	public SerialPortEvent(Object source, int eventType) {
		super(source);
		this.eventType = eventType;
	}

	public int getEventType() {
		return eventType;
	}
}
