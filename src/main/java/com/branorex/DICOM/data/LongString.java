package com.branorex.DICOM.data;

/**
 * A text value of a data element, handed back without the space or NUL that pads it to even length.
 */
public class LongString {

	private String value;

	public LongString(String value) {
		// trim drops leading and trailing spaces and control characters, NUL included.
		this.value = value.trim();
	}

	public String getAsString() {
		return value;
	}
}
