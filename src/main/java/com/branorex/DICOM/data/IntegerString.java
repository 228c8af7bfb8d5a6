package com.branorex.DICOM.data;

/**
 * An integer held as text, read without its padding.
 */
public class IntegerString {

	private String value;

	public IntegerString(String value) {
		this.value = value.trim();
	}

	public int getAsInteger() {
		// parseInt takes no decimal point or exponent; such text throws NumberFormatException.
		return Integer.parseInt(value);
	}
}
