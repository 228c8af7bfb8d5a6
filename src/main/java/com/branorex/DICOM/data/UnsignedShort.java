/*
 * Holds an int as given and hands it back unchanged.
 */
package com.branorex.DICOM.data;

public class UnsignedShort {

	private int value;

	public UnsignedShort(int value) {
		this.value = value;
	}

	public int getAsInteger() {
		return value;
	}
}
