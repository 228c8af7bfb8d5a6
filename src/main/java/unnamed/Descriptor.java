package unnamed;

/**
 * Something that carries a short description, shown in the status bar.
 */
public interface Descriptor {
	String getDescription();

	/**
	 * JVMenuBar sets this once for each menu item it builds.
	 */
	void setDescription(String description);
}
