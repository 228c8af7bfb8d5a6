/*
 * Gives the dial settings saved through PreferencesUtils, or a new DialBean when nothing is saved.
 */
package gui.run;

import java.io.Serializable;

import utils.PreferencesUtils;

/**
 * Dial settings, kept with PreferencesUtils.
 */
public class DialBean implements Serializable {
	private static final PreferencesUtils pu = new PreferencesUtils("DialBean");

	public static DialBean restore() {
		DialBean db = (DialBean) pu.restore();
		return db == null ? new DialBean() : db;
	}
}
