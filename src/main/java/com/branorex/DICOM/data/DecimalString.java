package com.branorex.DICOM.data;

/**
 * A decimal number held as text, read without its padding.
 */
public class DecimalString {

	private String value;

	public DecimalString(String value) {
		this.value = value.trim();
	}

	public float getAsFloat() {
		// Throws NumberFormatException when the trimmed text is not a number.
		return Float.parseFloat(value);
	}
}
