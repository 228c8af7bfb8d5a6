package serialPort;

import gnu.io.CommPortIdentifierInterface;

import java.util.Collections;
import java.util.List;

import javax.swing.JOptionPane;

import serialPort.pjc.CommPortIdentifier;

/**
 * Finds the serial ports of the driver.
 */
public class CommPortUtils {
	/**
	 * A shared instance for the instance methods; the rest are static.
	 */
	private static final CommPortUtils commPortUtils = new CommPortUtils();

	public static CommPortUtils getCommPortUtils() {
		return commPortUtils;
	}

	public static CommPortIdentifierInterface[] getCommPortIdentifiers() {
		List ids = Collections.list(CommPortIdentifier.getPortIdentifiers());
		// Every listed identifier must implement CommPortIdentifierInterface, or toArray throws
		// ArrayStoreException.
		return (CommPortIdentifierInterface[]) ids.toArray(new CommPortIdentifierInterface[ids.size()]);
	}

	/** The port of that name, or null. */
	public static CommPortIdentifierInterface getCommPortIdentifierByName(String name) {
		CommPortIdentifierInterface[] ids = getCommPortIdentifiers();
		for (int i = 0; i < ids.length; i++) {
			// The first match wins; names compare case-sensitively.
			if (ids[i].getName().equals(name)) return ids[i];
		}
		return null;
	}

	/** Asks the user to pick a port; null when there is none or the dialog is cancelled. */
	public CommPortIdentifierInterface getACommPortFromUser() {
		CommPortIdentifierInterface[] ids = getCommPortIdentifiers();
		// Returning before the dialog keeps names[0] from indexing an empty array.
		if (ids.length == 0) return null;
		String[] names = new String[ids.length];
		for (int i = 0; i < ids.length; i++) names[i] = ids[i].getName();
		Object name = JOptionPane.showInputDialog(null, "Select a serial port", "Serial ports",
				JOptionPane.QUESTION_MESSAGE, null, names, names[0]);
		// The ports are listed again here, so a port gone since the dialog gives null.
		return name == null ? null : getCommPortIdentifierByName((String) name);
	}

	public void print(CommPortIdentifierInterface id) {
		System.out.println("serial port: " + id.getName());
	}
}
