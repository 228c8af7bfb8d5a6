/*
 * Indexes element descriptors by group number, then by element number, in two levels of raw
 * Hashtable. An inner table is created the first time a group is stored.
 */
package com.branorex.DICOM;

import java.util.Hashtable;

public class ElementLUT {
	
	private Hashtable groupTable = new Hashtable();
	
	
	public void putElementDescriptor(int groupNumber, int elementNumber, String valueRepresentation, int length, long offset) {

		Hashtable elementTable = null; 
		Integer groupKey = new Integer(groupNumber);
		
		if(groupTable.containsKey(groupKey))
		{
			elementTable = (Hashtable)groupTable.get(groupKey);
		} else {
			elementTable = new Hashtable();
			groupTable.put(groupKey, elementTable);
		}
		
		ElementDesc desc = new ElementDesc(valueRepresentation,length,offset);
		
		Integer elementKey = new Integer(elementNumber);
		// Storing the same group and element again replaces the earlier descriptor.
		elementTable.put(elementKey, desc);
	}
	
	public ElementDesc getElementDescriptor(int groupNumber, int elementNumber) {
		
		Integer groupKey = new Integer(groupNumber);
		Hashtable elementTable = (Hashtable)groupTable.get(groupKey);
		
		// Returns null when the group was never stored, and also when the group exists but the
		// element does not.
		if( elementTable == null)
		{
			return null;
		}
		
		Integer elementKey = new Integer(elementNumber);
		ElementDesc desc = (ElementDesc) elementTable.get(elementKey);
		
		
		return desc;
	}
	
}
