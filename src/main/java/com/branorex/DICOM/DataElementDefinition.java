/*
 * Pairs a data element's name with its value representation text; both are fixed by the
 * constructor and only read afterwards.
 */
package com.branorex.DICOM;

public class DataElementDefinition
{
 
	private String name;
	private String VR; 
	
	public DataElementDefinition(String name,String VR)
	{
		super();
		
		this.name = name; 
		this.VR   = VR; 
	}

	
	public String getName() 
	{
		return name;
	}

	
	public String getVR() 
	{
		return VR; 
	}	
	
}
