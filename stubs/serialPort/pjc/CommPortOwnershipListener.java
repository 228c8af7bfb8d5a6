/*
 * Stand-in for the serial port driver (no serial device is on these machines); see gnu.io.SimulatedPort.
 */
package serialPort.pjc;

import java.util.EventListener;

public interface CommPortOwnershipListener extends EventListener {
	int PORT_OWNERSHIP_REQUESTED = 1;
	int PORT_OWNED = 2;
	int PORT_UNOWNED = 3;

	void ownershipChange(int type);
}
