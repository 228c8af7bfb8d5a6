/*
 * Declares an unchecked Error subtype that carries no message or fields of its own.
 */
package com.branorex.DICOM;

public class DICOMDataElementFormatError extends Error {

}
