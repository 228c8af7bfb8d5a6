/*
 * Static lookups between text codes and the integer codes the package uses for patient position,
 * photometric interpretation and value representation. Each string lookup trims its input and,
 * except for PALETTE COLOR, ignores case; a null string throws NullPointerException at trim. The
 * photometric and value-representation pairs are inverses over their known codes, and each string
 * lookup has a fallback for unmatched text.
 */
package com.branorex.DICOM;

public class DICOMUtils {
	/**
	 * Maps the eight head-first and feet-first codes to 0 through 7, so " hfs " gives 1; any other
	 * text gives -1.
	 */
	static public int getPatientPositionAsInteger(String patientPosition) {
		if(patientPosition.trim().equalsIgnoreCase("HFP")) {
			return 0;
		}else if(patientPosition.trim().equalsIgnoreCase("HFS")) {
			return 1;
		}else if(patientPosition.trim().equalsIgnoreCase("HFDR")) {
			return 2;
		}else if(patientPosition.trim().equalsIgnoreCase("HFDL")) {
			return 3;
		}else if(patientPosition.trim().equalsIgnoreCase("FFDR")) {
			return 4;
		}else if(patientPosition.trim().equalsIgnoreCase("FFDL")) {
			return 5;
		}else if(patientPosition.trim().equalsIgnoreCase("FFP")) {
			return 6;
		}else if(patientPosition.trim().equalsIgnoreCase("FFS")) {
			return 7;
		} else {
			return -1;
		}
	}

	/**
	 * Returns 2 for every input; the argument is not read.
	 */
	static public int getVRAsInt(String VR) {
		return 2;
	}

	/**
	 * Codes 0 to 9 map to names, with CMYK at 9 after the YBR names at 6 to 8; negative or larger
	 * codes give Unknown.
	 */
	static public String getPhotometricInterpretationAsString(int photometricInterpretation) {
		if(photometricInterpretation == 0) {
			return "MONOCHROME1";
		} else if(photometricInterpretation == 1) {
			return "MONOCHROME2";
		} else if(photometricInterpretation == 2) {
			return "PALETTE COLOR";
		} else if(photometricInterpretation == 3) {
			return "RGB";
		} else if(photometricInterpretation == 4) {
			return "HSV";
		} else if(photometricInterpretation == 5) {
			return "ARGB";
		} else if(photometricInterpretation == 9) {
			return "CMYK";
		} else if(photometricInterpretation == 6) {
			return "YBR_FULL";
		} else if(photometricInterpretation == 7) {
			return "YBR_FULL_422";
		} else if(photometricInterpretation == 8) {
			return "YBR_PARTIAL_422";
		} else {
			return "Unknown";
		}
	}

	/**
	 * Codes 0 to 25 follow the alphabetical order of the two-letter names; any other code gives
	 * UN, the same text as code 23.
	 */
	static public String getValueRepresentationAsString(int valueRepresentation) {
		if (valueRepresentation == 0) {
			// Each branch builds a new String, so callers must compare results with equals rather
			// than ==.
			return new String("AE");
		} else if(valueRepresentation == 1) {
			return new String("AS");
		} else if(valueRepresentation == 2) {
			return new String("AT");
		} else if(valueRepresentation == 3) {
			return new String("CS");
		} else if(valueRepresentation == 4) {
			return new String("DA");
		} else if(valueRepresentation == 5) {
			return new String("DS");
		} else if(valueRepresentation == 6) {
			return new String("DT");
		} else if(valueRepresentation == 7) {
			return new String("FL");
		} else if(valueRepresentation == 8) {
			return new String("FD");
		} else if(valueRepresentation == 9) {
			return new String("IS");
		} else if(valueRepresentation == 10) {
			return new String("LO");
		} else if(valueRepresentation == 11) {
			return new String("LT");
		} else if(valueRepresentation == 12) {
			return new String("OB");
		} else if(valueRepresentation == 13) {
			return new String("OW");
		} else if(valueRepresentation == 14) {
			return new String("PN");
		} else if(valueRepresentation == 15) {
			return new String("SH");
		} else if(valueRepresentation == 16) {
			return new String("SL");
		} else if(valueRepresentation == 17) {
			return new String("SQ");
		} else if(valueRepresentation == 18) {
			return new String("SS");
		} else if(valueRepresentation == 19) {
			return new String("ST");
		} else if(valueRepresentation == 20) {
			return new String("TM");
		} else if(valueRepresentation == 21) {
			return new String("UI");
		} else if(valueRepresentation == 22) {
			return new String("UL");
		} else if(valueRepresentation == 23) {
			return new String("UN");
		} else if(valueRepresentation == 24) {
			return new String("US");
		} else if(valueRepresentation == 25) {
			return new String("UT");
		} else {
			return new String("UN");
		}
	}


	/**
	 * Returns -1 for any name not listed, which getPhotometricInterpretationAsString prints as
	 * Unknown.
	 */
	static public int getPhotometricInterpretationAsInteger(String photometricInterpretation) {
		if(photometricInterpretation.trim().equalsIgnoreCase("MONOCHROME1")) {
			return 0;
		} else if(photometricInterpretation.trim().equalsIgnoreCase("MONOCHROME2")) {
			return 1;
		} else if(photometricInterpretation.trim().equals("PALETTE COLOR")) {
			return 2;
		} else if(photometricInterpretation.trim().equalsIgnoreCase("RGB")) {
			return 3;
		} else if(photometricInterpretation.trim().equalsIgnoreCase("HSV")) {
			return 4;
		} else if(photometricInterpretation.trim().equalsIgnoreCase("ARGB")) {
			return 5;
		} else if(photometricInterpretation.trim().equalsIgnoreCase("CMYK")) {
			// CMYK is tested before the YBR names but still returns 9, matching the reverse
			// lookup.
			return 9;
		} else if(photometricInterpretation.trim().equalsIgnoreCase("YBR_FULL")) {
			return 6;
		} else if(photometricInterpretation.trim().equalsIgnoreCase("YBR_FULL_422")) {
			return 7;
		} else if(photometricInterpretation.trim().equalsIgnoreCase("YBR_PARTIAL_422")) {
			return 8;
		} else {
			return -1;
		}
	}

	/**
	 * Unmatched text returns 23, the code for UN, so getValueRepresentationAsString turns it back
	 * into UN.
	 */
	static public int getValueRepresentationAsInteger(String valueRepresentation) {
		if(valueRepresentation.trim().equalsIgnoreCase("AE")) {
			return 0;
		} else if(valueRepresentation.trim().equalsIgnoreCase("AS")) {
			return 1;
		} else if(valueRepresentation.trim().equalsIgnoreCase("AT")) {
			return 2;
		} else if(valueRepresentation.trim().equalsIgnoreCase("CS")) {
			return 3;
		} else if(valueRepresentation.trim().equalsIgnoreCase("DA")) {
			return 4;
		} else if(valueRepresentation.trim().equalsIgnoreCase("DS")) {
			return 5;
		} else if(valueRepresentation.trim().equalsIgnoreCase("DT")) {
			return 6;
		} else if(valueRepresentation.trim().equalsIgnoreCase("FL")) {
			return 7;
		} else if(valueRepresentation.trim().equalsIgnoreCase("FD")) {
			return 8;
		} else if(valueRepresentation.trim().equalsIgnoreCase("IS")) {
			return 9; 
		} else if(valueRepresentation.trim().equalsIgnoreCase("LO")) {
			return 10;
		} else if(valueRepresentation.trim().equalsIgnoreCase("LT")) {
			return 11;
		} else if(valueRepresentation.trim().equalsIgnoreCase("OB")) {
			return 12;
		} else if(valueRepresentation.trim().equalsIgnoreCase("OW")) {
			return 13;
		} else if(valueRepresentation.trim().equalsIgnoreCase("PN")) {
			return 14;
		} else if(valueRepresentation.trim().equalsIgnoreCase("SH")) {
			return 15;
		} else if(valueRepresentation.trim().equalsIgnoreCase("SL")) {
			return 16;
		} else if(valueRepresentation.trim().equalsIgnoreCase("SQ")) {
			return 17;
		} else if(valueRepresentation.trim().equalsIgnoreCase("SS")) {
			return 18;
		} else if(valueRepresentation.trim().equalsIgnoreCase("ST")) {
			return 19;
		} else if(valueRepresentation.trim().equalsIgnoreCase("TM")) {
			return 20; 
		} else if(valueRepresentation.trim().equalsIgnoreCase("UI")) {
			return 21;
		} else if(valueRepresentation.trim().equalsIgnoreCase("UL")) {
			return 22;
		} else if(valueRepresentation.trim().equalsIgnoreCase("UN")) {
			return 23;
		} else if(valueRepresentation.trim().equalsIgnoreCase("US")) {
			return 24;
		} else if(valueRepresentation.trim().equalsIgnoreCase("UT")) {
			return 25;
		} else {
			return 23; 
		}
  }
  
	public DICOMUtils()
	{
		super();
	}
}
