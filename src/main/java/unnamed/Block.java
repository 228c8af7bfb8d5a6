package unnamed;

/**
 * A block of the visual workspace; its parameter windows hand it their value as text.
 */
public class Block {
	private String value;

	/**
	 * Stores the text as given; nothing here checks or parses it.
	 */
	public void setValue(String value) {
		this.value = value;
	}
}
