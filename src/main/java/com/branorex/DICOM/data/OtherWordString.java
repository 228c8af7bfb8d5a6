package com.branorex.DICOM.data;

/**
 * A string of 16-bit little endian words, handed back as one int (0..65535) per word.
 */
public class OtherWordString {

	private byte[] data;

	public OtherWordString(byte[] data) {
		this.data = data;
	}

	public int[] getAsIntegerArray() {
		// An odd last byte is dropped: 5 bytes give 2 words.
		int[] values = new int[data.length / 2];
		for (int i=0; i<values.length; i++) {
			// Low byte first: 0x34 then 0x12 gives 0x1234.
			values[i] = (data[2*i] & 0xFF) | (data[2*i + 1] & 0xFF) << 8;
		}
		return values;
	}
}
