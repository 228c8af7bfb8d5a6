package gui.run;

import java.io.Serializable;

import utils.PreferencesUtils;

/**
 * Dial settings, kept with PreferencesUtils.
 */
public class DialBean implements Serializable {
	private static final PreferencesUtils pu = new PreferencesUtils("DialBean");
	private boolean toneDialing = true;

	public static DialBean restore() {
		DialBean db = (DialBean) pu.restore();
		return db == null ? new DialBean() : db;
	}

	public boolean isToneDialing() {
		return toneDialing;
	}

	public String toString() {
		return "DialBean[" + (toneDialing ? "tone" : "pulse") + " dialing]";
	}
}
