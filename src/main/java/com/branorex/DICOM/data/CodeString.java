package com.branorex.DICOM.data;

/**
 * A text value of a data element, handed back without the space or NUL that pads it to even length.
 */
public class CodeString {

	private String value;

	public CodeString(String value) {
		// trim removes every char up to space, NUL included; null throws.
		this.value = value.trim();
	}

	public String getAsString() {
		return value;
	}
}
