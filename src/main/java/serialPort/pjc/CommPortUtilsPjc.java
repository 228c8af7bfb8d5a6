package serialPort.pjc;

import java.util.Collections;
import java.util.List;

import javax.swing.JOptionPane;

/**
 * Finds the serial ports of the driver.
 */
public class CommPortUtilsPjc {
	private static final CommPortUtilsPjc commPortUtils = new CommPortUtilsPjc();

	public static CommPortUtilsPjc getCommPortUtils() {
		return commPortUtils;
	}

	public static CommPortIdentifier getCommPortIdentifierByName(String name) throws NoSuchPortException {
		// By its declared throws, an unknown name ends in NoSuchPortException, not null.
		return CommPortIdentifier.getPortIdentifier(name);
	}

	/** Asks the user to pick a port; null when there is none or the dialog is cancelled. */
	public static CommPortIdentifier getACommPortFromUser() {
		List ids = Collections.list(CommPortIdentifier.getPortIdentifiers());
		// No dialog without ports; ids.get(0) needs at least one.
		if (ids.isEmpty()) return null;
		// The identifiers are the choices, shown by toString; the chosen one comes back, or null
		// on cancel.
		return (CommPortIdentifier) JOptionPane.showInputDialog(null, "Select a serial port", "Serial ports",
				JOptionPane.QUESTION_MESSAGE, null, ids.toArray(), ids.get(0));
	}
}
