/*
 * Reads a file as a random-access stream of unsigned integers and two-character codes. Byte order
 * is little-endian until setBigEndian switches it. Each read advances the file pointer past the
 * bytes it consumed, so callers must read fields in file order or seek first.
 */
package com.branorex.DICOM;

import java.io.IOException;
import java.io.RandomAccessFile;

public class DICOMInputStream extends RandomAccessFile {

	public static final int BYTE_ORDERING_LITTLE_ENDIAN = 1; 
	public static final int BYTE_ORDERING_BIG_ENDIAN    = 2; 
	
	private int byteCount = 0;
	private boolean bigEndian = false; 
	
	public DICOMInputStream(String filename) throws IOException {
		super(filename,"r");
	}

	public int readUINT16() throws IOException {
		
		byte[] buffer = new byte[2]; 
		
		int readCount = this.read(buffer);
		// Returns -1 when the two bytes can't both be read.
		if(readCount < 2) return -1;
		
		// Adding 256 to a negative byte yields its unsigned value, so -2 becomes 254 (0xFE).
		int b0 = buffer[0]; if(b0 < 0) b0 = 256 + buffer[0];  
		int b1 = buffer[1]; if(b1 < 0) b1 = 256 + buffer[1];
		
		// Little-endian example: bytes 0x34 then 0x12 give 0x1234; big-endian gives 0x3412.
		if(bigEndian)
			return (b0 << 8) | b1;
		else 
			return (b1 << 8) | b0; 
		
		
	}
	
	public String readVR() throws IOException {
		byte[] buffer = new byte[2];
		
		// The two bytes are decoded with the platform default charset.
		this.read(buffer);
		
		return new String(buffer);
	}

	public void setBigEndian(boolean value)
	{
		bigEndian = value; 
	}


	public int readUINT32() throws IOException {

		byte[] buffer = new byte[4]; 
		
		int readCount = this.read(buffer);
		// The -1 returned on a short read is the same int as an all-ones value, and values above
		// 0x7FFFFFFF come back negative.
		if(readCount < 4) return -1;
		
		int b0 = buffer[0]; if(b0 < 0) b0 = 256 + buffer[0];  
		int b1 = buffer[1]; if(b1 < 0) b1 = 256 + buffer[1];
		int b2 = buffer[2]; if(b2 < 0) b2 = 256 + buffer[2];
		int b3 = buffer[3]; if(b3 < 0) b3 = 256 + buffer[3];

		if(bigEndian)
			return (b0 << 24) | (b1 << 16) | (b2 << 8) | b3;
		else 
			return (b3 << 24) | (b2 << 16) | (b1 << 8) | b0; 		
				
	}
	
	public long readUINT64() throws IOException {

		byte[] buffer = new byte[8]; 
		
		int readCount = this.read(buffer);
		// Returns -1 when the eight bytes can't all be read, which matches an all-ones 64-bit value.
		if(readCount < 8) return -1;
		
		int b0 = buffer[0]; if(b0 < 0) b0 = 256 + buffer[0];  
		int b1 = buffer[1]; if(b1 < 0) b1 = 256 + buffer[1];
		int b2 = buffer[2]; if(b2 < 0) b2 = 256 + buffer[2];
		int b3 = buffer[3]; if(b3 < 0) b3 = 256 + buffer[3];
		int b4 = buffer[4]; if(b4 < 0) b4 = 256 + buffer[4]; 
		int b5 = buffer[5]; if(b5 < 0) b5 = 256 + buffer[5];
		int b6 = buffer[6]; if(b6 < 0) b6 = 256 + buffer[6];
		int b7 = buffer[7]; if(b7 < 0) b7 = 256 + buffer[7];

		if(bigEndian)
			return (  ((long)b0 << 56) | ((long)b1 << 48)  | ((long)b2 << 40)  | ((long)b3 << 32)  |  ((long)b4 << 24)  | ((long)b5 << 16) | ((long)b6 << 8) | (long)b7 );
		else 
			return (  ((long)b7 << 56) | ((long)b6 << 48)  | ((long)b5 << 40)  | ((long)b4 << 32)  |  ((long)b3 << 24)  | ((long)b2 << 16) | ((long)b1 << 8) | (long)b0 ); 		
				
	}
	
	
}
