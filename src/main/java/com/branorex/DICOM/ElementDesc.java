/*
 * Records a data element's value representation, length and offset, set once in the constructor;
 * ElementLUT stores one per group and element number.
 */
package com.branorex.DICOM;

public class ElementDesc {

	private long   offset;
	private int    length; 
	private String valueRepresentation;
	
	public ElementDesc(String VR, int len, long off)
	{
		valueRepresentation = VR;
		length              = len;   
		offset              = off;
	}

	public String getValueRepresentation()
	{
		return valueRepresentation;
	}

	public long getOffset() {
		return offset;
	}

	
	public int getLength() {
		return length;
	}	
}
