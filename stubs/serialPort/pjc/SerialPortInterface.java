/*
 * Stand-in for the serial port driver (no serial device is on these machines); see gnu.io.SimulatedPort.
 */
package serialPort.pjc;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import serialPort.comm.CommPortInterface;

public interface SerialPortInterface extends CommPortInterface {
	void setSerialPortParams(int baud, int dataBits, int stopBits, int parity) throws UnsupportedCommOperationException;

	void setDTR(boolean dtr);

	void setRTS(boolean rts);

	void setFlowControlMode(int mode);

	InputStream getInputStream() throws IOException;

	OutputStream getOutputStream() throws IOException;

	boolean isCD();

	boolean isCTS();

	boolean isDSR();

	boolean isDTR();
}
