package serialPort.comm;

/**
 * A port that an identifier's open gives; the serial port types of each driver extend it.
 */
public interface CommPortInterface {
	/**
	 * Ends use of the port that an identifier's open gave.
	 */
	void close();
}
