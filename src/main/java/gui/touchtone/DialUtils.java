package gui.touchtone;

import gui.run.DialBean;

/**
 * Builds the AT dial command for a telephone number.
 */
public class DialUtils {

	/** The tone dial command for the number, such as "ATDT5550123". */
	public static String getDialString(String number, DialBean db) {
		// Appended as given; getFilteredDialString is for numbers as typed.
		return "ATDT" + number;
	}

	/**
	 * The dial command keeping only the characters a modem dials (digits, '*', '#', and ',' for a
	 * pause), so "555-0123" and "ATDT5550123" both give "ATDT5550123".
	 */
	public static String getFilteredDialString(String number, DialBean db) {
		StringBuffer digits = new StringBuffer();
		for (int i = 0; i < number.length(); i++) {
			char c = number.charAt(i);
			// Dashes, spaces, brackets and letters, such as an ATDT already typed, are dropped.
			if (Character.isDigit(c) || c == '*' || c == '#' || c == ',') digits.append(c);
		}
		return getDialString(digits.toString(), db);
	}
}
