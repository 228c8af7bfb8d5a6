package com.branorex.DICOM.data;

/**
 * A string of bytes, handed back as one int (0..255) per byte.
 */
public class OtherByteString {

	private byte[] data;

	public OtherByteString(byte[] data) {
		this.data = data;
	}

	public int[] getAsIntegerArray() {
		int[] values = new int[data.length];
		for (int i=0; i<data.length; i++) {
			// The mask undoes sign extension: byte -1 gives 255, not -1.
			values[i] = data[i] & 0xFF;
		}
		return values;
	}
}
