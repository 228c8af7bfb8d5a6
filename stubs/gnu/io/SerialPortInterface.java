/*
 * Stand-in for the serial port driver (no serial device is on these machines); see SimulatedPort.
 */
package gnu.io;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.TooManyListenersException;

import serialPort.comm.CommPortInterface;

public interface SerialPortInterface extends CommPortInterface {
	InputStream getInputStream() throws IOException;

	OutputStream getOutputStream() throws IOException;

	void addEventListener(SerialPortEventListener listener) throws TooManyListenersException;

	void setSerialPortParams(int baud, int dataBits, int stopBits, int parity) throws UnsupportedCommOperationException;

	int getBaudRate();

	int getDataBits();

	int getStopBits();

	int getParity();

	void setFlowControlMode(int mode);

	void setDTR(boolean dtr);
}
