package serialPort.pjc;

/**
 * Keeps the identifier of the port and prints the changes of its ownership.
 */
public class CommPortOwnershipBeanPjc implements CommPortOwnershipListener {
	private CommPortIdentifier commPortIdentifier;

	public CommPortIdentifier getCommPortIdentifier() {
		return commPortIdentifier;
	}

	public void setCommPortIdentifier(CommPortIdentifier commPortIdentifier) {
		this.commPortIdentifier = commPortIdentifier;
	}

	public void ownershipChange(int type) {
		// Indexed by the type code 1 to 3; index 0 is unused, other codes throw.
		String[] names = {"", "ownership requested", "owned", "unowned"};
		// Prints null as the port until setCommPortIdentifier is called.
		System.out.println("port " + commPortIdentifier + ": " + names[type]);
	}
}
