package utils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.prefs.Preferences;

/**
 * Keeps one Serializable object under a key in the user's java.util.prefs.
 */
public class PreferencesUtils {
	/**
	 * All instances share this one node; only the key keeps their objects apart.
	 */
	private static final Preferences prefs = Preferences.userRoot().node("utils/PreferencesUtils");
	private String key;

	public PreferencesUtils(String key) {
		this.key = key;
	}

	public void save(Object o) {
		try {
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			ObjectOutputStream oos = new ObjectOutputStream(bos);
			oos.writeObject(o);
			oos.close();
			// The bytes are stored as Base64 under the Preferences length limit. A value that is
			// too long throws, and is printed, not stored.
			prefs.putByteArray(key, bos.toByteArray());
			// Writes the value to the backing store now.
			prefs.flush();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Gives back the object saved under the key, or null when nothing is stored.
	 */
	public Object restore() {
		byte[] b = prefs.getByteArray(key, null);
		if (b == null) return null;
		try {
			// Bytes that no longer deserialize give null.
			return new ObjectInputStream(new ByteArrayInputStream(b)).readObject();
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
}
