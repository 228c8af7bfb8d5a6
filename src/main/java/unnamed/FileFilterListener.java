package unnamed;

/**
 * Told when the file filter of a JVFileChooser changes.
 */
public interface FileFilterListener {
	/**
	 * JVisionUtilities uses this to give the name typed so far the new filter's suffix.
	 */
	void fileFilterChanged();
}
