/*
 * Keeps two static key-value tables: one restored when the class loads and written through
 * PreferencesUtils on every set, and one held in memory for this run only.
 */
package unnamed;

import java.util.Hashtable;

import utils.PreferencesUtils;

/**
 * Program settings: properties are kept across runs (with PreferencesUtils), session properties
 * last for this run only.
 */
public class JVisionProperties {
	private static final PreferencesUtils pu = new PreferencesUtils("JVisionProperties");
	/**
	 * Static fields initialise in order, so pu must stay above this line; restore reads it.
	 */
	private static final Hashtable properties = restore();
	private static final Hashtable session = new Hashtable();

	private static Hashtable restore() {
		Hashtable stored = (Hashtable) pu.restore();
		return stored == null ? new Hashtable() : stored;
	}

	public static Object getProperty(String key) {
		return properties.get(key);
	}

	public static void setProperty(String key, Object value) {
		properties.put(key, value);
		// The whole table is written again on each change.
		pu.save(properties);
	}

	public static Object getSessionProperty(String key) {
		return session.get(key);
	}

	public static void setSessionProperty(String key, Object value) {
		session.put(key, value);
	}
}
