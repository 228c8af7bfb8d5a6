package gui;

import javax.swing.JOptionPane;

/**
 * Asks or tells the user with dialogs.
 */
public class In {

	/** The text typed, or null when the dialog is cancelled. */
	public static String getString(String prompt) {
		return JOptionPane.showInputDialog(null, prompt);
	}

	public static boolean getBoolean(String prompt) {
		// Closing the dialog counts as no.
		return JOptionPane.showConfirmDialog(null, prompt, "", JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION;
	}

	/** Asks until a whole number from lo to hi is given. */
	public static int getInt(String prompt, int lo, int hi) {
		return (int) getNumber(prompt, lo, hi, true);
	}

	/** Asks until a number from lo to hi is given. */
	public static float getFloat(String prompt, float lo, float hi) {
		return (float) getNumber(prompt, lo, hi, false);
	}

	private static double getNumber(String prompt, double lo, double hi, boolean whole) {
		// Whole-number ranges print without decimals, as "1 to 10" rather than "1.0 to 10.0".
		String range = " (" + (whole ? (int) lo + " to " + (int) hi : lo + " to " + hi) + ")";
		while (true) {
			String s = getString(prompt + range);
			try {
				// On cancel s is null and trim throws; the catch turns that into another prompt.
				double d = whole ? Integer.parseInt(s.trim()) : Float.parseFloat(s.trim());
				if (d >= lo && d <= hi) return d;
			} catch (RuntimeException e) {
				// not a number: ask again
			}
		}
	}

	/** Shows a text, or an exception with its message. */
	public static void message(Object o) {
		// An exception shows through toString: its class name and message.
		JOptionPane.showMessageDialog(null, o instanceof Exception ? o.toString() : String.valueOf(o));
	}
}
