package unnamed;

/**
 * A window that shows or edits the parameters and results of a Block.
 */
public interface UserInterface {
	void update();

	void showUI();

	void hideUI();

	void closeUI();

	/**
	 * The object at index n.
	 */
	void setObject(int n, Object o);

	Object getObject(int n);

	void setParameters(String parameters);

	String getParameters();

	/**
	 * The Block this window works for.
	 */
	void setOwner(Block block);
}
