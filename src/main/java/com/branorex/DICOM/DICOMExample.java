package com.branorex.DICOM;

import java.io.File;

import javax.imageio.ImageIO;

/**
 * Example: prints a DICOM file's patient name and ID, rows, columns and pixel spacing, and writes
 * its image to a PNG.
 */
public class DICOMExample {

	public static void main(String[] args) throws Exception {
		if (args.length < 1) {
			System.out.println("usage: DICOMExample file.dcm [out.png]");
			return;
		}
		DICOMFile file = new DICOMFile(args[0]);
		System.out.println("Patient name: " + file.getPatientName().trim());
		System.out.println("Patient ID: " + file.getPatientID());
		System.out.println("Rows: " + file.getRows());
		System.out.println("Columns: " + file.getColumns());
		float[] spacing = file.getPixelSpacing();
		// Prints the first two spacing values, taken as the two pixel dimensions.
		System.out.println("Pixel spacing: " + spacing[0] + " x " + spacing[1]);
		// Without a second argument .png is appended to the input path: scan.dcm gives
		// scan.dcm.png.
		String out = args.length > 1 ? args[1] : args[0] + ".png";
		ImageIO.write(file.getDICOMImage().getAsBufferedImage(), "png", new File(out));
		file.close();
		System.out.println("Image written to " + out);
	}
}
