/*
 * Stand-in for the serial port driver (no serial device is on these machines); see SimulatedPort.
 */
package gnu.io;

import java.util.EventListener;

public interface SerialPortEventListener extends EventListener {
	void serialEvent(SerialPortEvent event);
}
