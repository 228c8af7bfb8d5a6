/*
 * Checked exception naming a missing element; its message prints the group and element numbers in
 * decimal.
 */
package com.branorex.DICOM;

public class DICOMDataElementNotFoundException extends Exception {
	public DICOMDataElementNotFoundException(int groupNumber, int elementNumber) {
		super("Unable to find data element: ("+groupNumber+","+elementNumber+")");
	}

}
