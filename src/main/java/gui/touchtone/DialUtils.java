package gui.touchtone;

import gui.run.DialBean;

/**
 * Builds the AT dial command for a telephone number.
 */
public class DialUtils {

	/** The dial command for the number, such as "ATDT5550123", tone or pulse as the bean says. */
	public static String getDialString(String number, DialBean db) {
		return "ATD" + (db.isToneDialing() ? "T" : "P") + number;
	}

	/**
	 * The dial command keeping only the characters a modem dials (digits, '*', '#', and ',' for a
	 * pause), so "555-0123" and "ATDT5550123" both give "ATDT5550123".
	 */
	public static String getFilteredDialString(String number, DialBean db) {
		StringBuffer digits = new StringBuffer();
		for (char c : number.toCharArray()) {
			if (Character.isDigit(c) || c == '*' || c == '#' || c == ',') digits.append(c);
		}
		return getDialString(digits.toString(), db);
	}
}
