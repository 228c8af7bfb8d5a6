/*
 * Indexes the data elements of a DICOM file once, then reads single values or decoded pixel
 * samples on demand. The constructor walks the tags from start to end. It reads the meta elements
 * of groups 0x02 and 0x04 as explicit VR and every other element as the transfer syntax found
 * among them dictates. For each element it records the VR, length and value offset in the lookup
 * table lut. Every read method then looks up that descriptor, seeks the shared inputStream to the
 * offset and converts the bytes, so reads need the constructor to have filled lut first.
 * getDICOMImage combines many of these getters, unpacks the pixel data into int samples and wraps
 * them in a DICOMImage, and close releases the shared stream.
 */
package com.branorex.DICOM;

import com.branorex.DICOM.data.CodeString;
import com.branorex.DICOM.data.DecimalString;
import com.branorex.DICOM.data.IntegerString;
import com.branorex.DICOM.data.LongString;
import com.branorex.DICOM.data.OtherByteString;
import com.branorex.DICOM.data.OtherWordString;
import com.branorex.DICOM.data.UniqueIdentifier;
import com.branorex.DICOM.data.UnsignedShort;

import java.io.File;
import java.io.IOException;
import java.util.StringTokenizer;

/**
 * Reads data elements and image data from a DICOM file.
 */
public class DICOMFile {
	
	// DICOMFile constants
	private static final String READ_ONLY = "r";
	private static final String READ_WRITE = "rw";

	
	/**
	 * An element lookup table that can be used to look up locations of elements in large DICOM files.
	 */
	ElementLUT lut = new ElementLUT();
	
	/**
	 * The name of this DICOM file on system
	 */
	private String globalFileName = null;


	/**
	 * The input stream which is used for reading the DICOM file.
	 */
	DICOMInputStream inputStream;

	/**
	 * Holds the decoded pixel samples, one int per sample across all frames. These samples and the
	 * geometry fields below are filled only by getDICOMImage and keep the values of its latest
	 * call.
	 */
	int []sampleArray;
	int width, height, bitsStored, samplesPerPixel;
	
	/**
	 * Reads the rescale slope element. Only a missing element falls back to 1; an element whose VR
	 * is not DS still raises the format error from readDecimalString.
	 */
	public float getRescaleSlope() throws DICOMDataElementNotFoundException{
		try{
			DecimalString value = this.readDecimalString(0x28, 0x1053);
			return value.getAsFloat();
		}
		catch(DICOMDataElementNotFoundException e){
			// Default rescale slope
			return 1;
		}

	}
	
	/**
	 * Has no default of its own; getDICOMImage supplies 1 when this throws because the element is
	 * missing.
	 */
	public int getNumberOfFrames() throws DICOMDataElementNotFoundException {
		IntegerString value = this.readIntegerString(0x28, 0x8);
		return value.getAsInteger();
	}
	
	/**
	 * Builds the image in three stages. It reads the geometry and pixel-format elements, then
	 * loads the pixel data element as 8-bit or 16-bit entries, then turns those entries into
	 * signed or unsigned samples. A fast loop is chosen by the bit layout, with a generic
	 * bit-level loop for everything else. Rows, columns, bits stored, bits allocated, high bit,
	 * samples per pixel, pixel representation and photometric interpretation must be present;
	 * planar configuration and frame count have defaults.
	 */
	public DICOMImage getDICOMImage() throws DICOMDataElementNotFoundException {
		
		int []pixelData = null;
		int bitsPerPixelDataEntry = 8;
		
		// getTransferSyntaxUID never returns null; without a readable syntax element it reports
		// implicit VR little endian.
		String transferSyntax = this.getTransferSyntaxUID();
		String VR = this.getVR(0x7fe0, 0x10);

		// Any exception while reading planar configuration, not only a missing element, leaves it
		// at 0.
		int planarConfiguration = 0;
		try {
			planarConfiguration = getPlanarConfiguration();
		} catch (Exception e) {
			// Leave unspecified
		}
		
		int photometricInterpretation = getPhotometricInterpretaion();

		// Kept in fields as well as used locally, so the geometry stays available on this object
		// after the call.
		width = getColumns();
		height = getRows();
		int bitsAllocated;
		bitsStored = getBitsStored();
		samplesPerPixel = getSamplesPerPixel();
		int numberOfFrames;
		try {
			numberOfFrames = getNumberOfFrames();
		}
		catch(DICOMDataElementNotFoundException e) {
			// If the number of frames parameter is not found, assume a default of 1
			numberOfFrames = 1;
		}
		int highBit = getHighBit();
		bitsAllocated = getBitsAllocated();
		int pixelRepresentation = getPixelRepresentation();
		
		// Only these three uncompressed transfer syntaxes load pixel data. For any other syntax
		// pixelData stays null, and the size check below throws the format error.
		if (transferSyntax.equals("1.2.840.10008.1.2") ||
			transferSyntax.equals("1.2.840.10008.1.2.1") ||
			transferSyntax.equals("1.2.840.10008.1.2.2")) {
			
			// OB data is held as one int per byte, so bitsPerPixelDataEntry tells the decoders
			// below how many bits each array entry carries.
			if (VR.equals("OB")) {
				pixelData = readOtherByteString(0x7fe0, 0x10).getAsIntegerArray();
				bitsPerPixelDataEntry = 8;
			}
			else if ((VR == null) || (VR.equals("OW")) ) {
				// OW data is held as one int per 16-bit word.
				pixelData = readOtherWordString(0x7fe0, 0x10).getAsIntegerArray();
				bitsPerPixelDataEntry = 16;
			}
		}
		
		// The product is computed in long so a large frame count cannot wrap around. Example: 512
		// columns, 512 rows, 1 sample and 2 frames give 524288 samples, and with 16 bits allocated
		// they need 8388608 bits. The OW data must therefore hold at least 524288 words, or the
		// format error is thrown before any sample array is allocated.
		long totalSamples = (long) width * height * samplesPerPixel * numberOfFrames;
		if (totalSamples < 0 || totalSamples > Integer.MAX_VALUE ||
				(pixelData == null || totalSamples * bitsAllocated > (long) pixelData.length * bitsPerPixelDataEntry)) {
			throw new DICOMDataElementFormatError();
		}
		// The cast cannot overflow, because the check above limited totalSamples to
		// Integer.MAX_VALUE.
		int sampleCount = (int) totalSamples;
		// Sized to the sample count from the header, not to the length of the pixel data.
		sampleArray = new int[sampleCount];
		
		
		// In the packed 12-bit layout, every three 16-bit words carry four samples back to back,
		// low bits first.
		if (bitsAllocated == 12 && bitsStored == 12 &&
				highBit == 11 && bitsPerPixelDataEntry == 16) {

			int tempDataEntry1, tempDataEntry2, tempDataEntry3;
			int sampleIndex = 0;
			// whole groups of three entries, the last one padded with zeros
			pixelData = java.util.Arrays.copyOf(pixelData, (sampleCount + 3) / 4 * 3);
			sampleArray = new int[(sampleCount + 3) / 4 * 4];
			
			for (int i=0; i<pixelData.length; i+=3) {
				// three 16-bit data entries hold four packed 12-bit samples
				tempDataEntry1 = pixelData[i];
				tempDataEntry2 = pixelData[i+1];
				tempDataEntry3 = pixelData[i+2];
				
				int tempSample;
				
				// get sample 1
				tempSample = tempDataEntry1 & 0x0FFF;
				// For signed data, bit 11 marks a negative value, which is converted by
				// subtracting 4096: 0x0FFF becomes -1 and 0x0800 becomes -2048.
				if (pixelRepresentation == 1) {
					if ((tempSample & 0x0800) == 0x0800) {
						tempSample = -(0x0FFF - tempSample + 1);
					}
				}
				
				sampleArray[sampleIndex++] = tempSample;
	
				// get sample 2
				tempSample = ((tempDataEntry1 & 0xF000) >> 12) | ((tempDataEntry2) & 0xFF) << 4;
				// Sample 2 takes the top 4 bits of word 1 as its low nibble and the low byte of
				// word 2 as its upper 8 bits. For words 0xA123 and 0x00BC this gives 0xBCA.
				if (pixelRepresentation == 1) {
					
					if ((tempSample & 0x0800) == 0x0800) {
						tempSample = -(0x0FFF - tempSample + 1);
					}
				}
				
				sampleArray[sampleIndex++] = tempSample;
				
				// get sample 3
				tempSample = ((tempDataEntry2 & 0xFF00) >> 8) | ((tempDataEntry3) & 0x0F) << 8;
				// Sample 3 takes the high byte of word 2 as its low 8 bits and the low nibble of
				// word 3 as its top 4 bits.
				if (pixelRepresentation == 1) {
					
					if ((tempSample & 0x0800) == 0x0800) {
						tempSample = -(0x0FFF - tempSample + 1);
					}
				}
				
				sampleArray[sampleIndex++] = tempSample;

				
				// Get sample 4
				tempSample = (tempDataEntry3 & 0xFFF0) >> 4;
				// Sample 4 is bits 4 to 15 of word 3, shifted down to start at bit 0.
				if (pixelRepresentation == 1) {
					
					if ((tempSample & 0x0800) == 0x0800) {
						tempSample = -(0x0FFF - tempSample + 1);
					}
					
				}
				
				sampleArray[sampleIndex++] = tempSample;
				
			}
			// Drops the samples decoded from the padding, so the array length equals the header's
			// sample count.
			sampleArray = java.util.Arrays.copyOf(sampleArray, sampleCount);
		}
		
		// Fast method for extracting 16-bit pixel data for gray-scale images.
		else if (bitsAllocated == 16 && bitsStored == 16 && highBit == 15 && bitsPerPixelDataEntry == 16) {

			int sampleIndex = 0;
			int sample;
			
			// Each 16-bit word is one sample. The 0xFFFF mask keeps only the low 16 bits of the
			// entry, and signed data then maps 0x8000 to 0xFFFF onto -32768 to -1.
			for (int i=0; i<pixelData.length; i++) {
				// 16 bits = whole 2 bytes
				sample = pixelData[i] & 0xFFFF;
				
				if (pixelRepresentation == 1) {
					
					if ((sample & 0x8000) == 0x8000) {
						sample = -(0xFFFF - sample + 1);
					}
					
				}
				
				sampleArray[sampleIndex++] = sample;
			}

		}

		// Fast method for extracting 12-bit significant 16-bit pixel data for gray-scale images.
		else if (bitsAllocated == 16 && bitsStored == 12 && highBit == 11 && bitsPerPixelDataEntry == 16) {

			int sampleIndex = 0;
			int sample;
			
			// Keeps only bits 0 to 11 of each word, where high bit 11 with 12 bits stored places
			// the value; the upper four bits are discarded.
			for (int i=0; i<pixelData.length; i++) {
				// 12 bits = part of 2 bytes
				sample = pixelData[i] & 0x0FFF;
				
				if (pixelRepresentation == 1) {
					
					if ((sample & 0x0800) == 0x0800) {
						sample = -(0x0FFF - sample + 1);
					}
					
				}
				
				sampleArray[sampleIndex++] = sample;
			}

		}
		
		// Fast method for extracting 12-bit significant little endian pixel data for gray-scale images.
		else if (bitsAllocated == 16 && bitsStored == 12 && highBit == 11 && bitsPerPixelDataEntry == 8) {

			int sampleIndex = 0;
			int sample;
			
			// OB entries hold one byte each, so each pair is joined with the second byte as the
			// high byte: bytes 0x34 then 0x0A give 0x0A34.
			for (int i=0; i<pixelData.length; i+=2) {
				sample = (pixelData[i+1]) << 8 | pixelData[i];
				
				if (pixelRepresentation == 1) {
					
					if ((sample & 0x0800) == 0x0800) {
						sample = -(0x0FFF - sample + 1);
					}
					
				}
				
				sampleArray[sampleIndex++] = sample;
			}

		}
		
		// Slow method for directly interpreting fixed size integer pixel data on bit level
		else {
			
			// Reached for every layout not matched above, for example 8 bits allocated or a high
			// bit other than 11 or 15.
			System.out.println("Unsupported pixel format using slow method...");
			
			for (int i=0; i<sampleArray.length; i++) {
				// Each sample is extracted bit by bit with getValue, which works from the
				// allocated, stored and high-bit counts alone at the cost of one call per bit.
				sampleArray[i] = this.getValue(pixelData, i, bitsAllocated, bitsStored, highBit, pixelRepresentation, bitsPerPixelDataEntry);
			}
		}
		
		
		// Rescale intercept and slope are read last, and default to 0 and 1 when the elements are
		// absent.
		DICOMImage image = new DICOMImage(
				width, height, 
				photometricInterpretation, samplesPerPixel, planarConfiguration, 
				getRescaleIntercept(), getRescaleSlope());
		
		image.setSampleArray(sampleArray);
		
		return image;
		
	}
	
	/**
	 * Maps the photometric interpretation text to the integer code that DICOMImage takes, through
	 * DICOMUtils.
	 */
	public int getPhotometricInterpretaion() throws DICOMDataElementNotFoundException {
		CodeString value = this.readCodeString(0x28, 0x4);
		return DICOMUtils.getPhotometricInterpretationAsInteger(value.getAsString());
	}
	
	public int getSamplesPerPixel() throws DICOMDataElementNotFoundException {
		UnsignedShort value = this.readUnsignedShort(0x28, 0x2);
		return value.getAsInteger();
	}
	
	public int getHighBit() throws DICOMDataElementNotFoundException {
		UnsignedShort value = this.readUnsignedShort(0x28, 0x102);
		return value.getAsInteger();
	}
	
	/*
	 * Read data elements
	 */
	
	public LongString readLongString(int groupNumber, int elementNumber) throws DICOMDataElementNotFoundException
	{
		// Typed readers share this shape. They look up the descriptor, then reject a missing
		// element with DICOMDataElementNotFoundException and a wrong VR with
		// DICOMDataElementFormatError. Next they seek to the stored value offset and fill a buffer
		// of the stored length. An IOException from the stream yields null instead of an
		// exception.
		try
		{
			ElementDesc desc = lut.getElementDescriptor(groupNumber, elementNumber);
			
			if (desc == null) {
				throw new DICOMDataElementNotFoundException(groupNumber, elementNumber);	
			}
			
			int elementSize = desc.getLength();
			long elementOffset = desc.getOffset();
			String valueRepresentation = desc.getValueRepresentation();
			
			if (!valueRepresentation.equalsIgnoreCase("LO")) {
				throw new DICOMDataElementFormatError();
			}
			
			inputStream.seek(elementOffset);
			byte[] data = new byte[elementSize];
			inputStream.read(data);
			
			// Decodes with the platform default charset and keeps any padding bytes in the text.
			String value = new String(data);
			
			return new LongString(value);
		}
		
		catch(IOException e)
		{
			return null;
		}
	}
	
	
	
	public OtherWordString readOtherWordString(int groupNumber, int elementNumber) throws DICOMDataElementNotFoundException
	{
		try
		{
			ElementDesc desc = lut.getElementDescriptor(groupNumber, elementNumber);
			
			if (desc == null) {
				throw new DICOMDataElementNotFoundException(groupNumber, elementNumber);	
			}

			int elementSize = desc.getLength();
			long elementOffset = desc.getOffset();
			String valueRepresentation = desc.getValueRepresentation();

			// Only OW is accepted here; getDICOMImage sends OB pixel data to readOtherByteString
			// instead.
			if (!valueRepresentation.equalsIgnoreCase("OW")) {
				throw new DICOMDataElementFormatError();
			}

			inputStream.seek(elementOffset);
			byte[] data = new byte[elementSize];
			inputStream.read(data);
			
			return new OtherWordString(data);
		}
		
		catch(IOException e)
		{
			return null;
		}
	}
	
	
	
	public DecimalString readDecimalString(int groupNumber, int elementNumber) throws DICOMDataElementNotFoundException
	{
		try
		{
			ElementDesc desc = lut.getElementDescriptor(groupNumber, elementNumber);
			
			if (desc == null) {
				throw new DICOMDataElementNotFoundException(groupNumber, elementNumber);	
			}
			
			int elementSize = desc.getLength();
			long elementOffset = desc.getOffset();
			String valueRepresentation = desc.getValueRepresentation();
			
			if (!valueRepresentation.equalsIgnoreCase("DS")) {
				throw new DICOMDataElementFormatError();
			}
			
			inputStream.seek(elementOffset);
			byte[] data = new byte[elementSize];
			inputStream.read(data);
			
			String value = new String(data);
			
			return new DecimalString(value);
		}
		
		catch(IOException e)
		{
			return null;
		}
	}
	
	
		
	/**
	 * Splits a multi-valued DS on the backslash delimiter, so the text 0.5\0.7 gives two entries.
	 * StringTokenizer skips empty tokens, so an empty value between two backslashes is dropped
	 * rather than kept as an empty entry.
	 */
	public DecimalString[] readDecimalStringArray(int groupNumber, int elementNumber) throws DICOMDataElementNotFoundException
	{
		try
		{
			ElementDesc desc = lut.getElementDescriptor(groupNumber, elementNumber);
			
			if (desc == null) {
				throw new DICOMDataElementNotFoundException(groupNumber, elementNumber);	
			}
			
			int elementSize = desc.getLength();
			long elementOffset = desc.getOffset();
			String valueRepresentation = desc.getValueRepresentation();
			
			if (!valueRepresentation.equalsIgnoreCase("DS")) {
				throw new DICOMDataElementFormatError();
			}
			
			inputStream.seek(elementOffset);
			byte[] data = new byte[elementSize];
			inputStream.read(data);
			
			String value = new String(data);
			
			// Tokenize the string and store the result into an array
			StringTokenizer tokenizer = new StringTokenizer(value, "\\");			
			int tokenCount = tokenizer.countTokens();
			
			DecimalString[] returnData = new DecimalString[tokenCount];
			
			for (int i=0; i<tokenCount; ++i)
				returnData[i] = new DecimalString(tokenizer.nextToken());
			
			return returnData;
		}
		
		catch(IOException e)
		{
			return null;
		}
	}
	
	
	//
	// Get methods for common values
	//
	
	public int getPatientPosition() throws DICOMDataElementNotFoundException {
		// Maps the patient position code string to an integer through DICOMUtils.
		CodeString value = this.readCodeString(0x18, 0x5100);
		return DICOMUtils.getPatientPositionAsInteger(value.getAsString());
	}
	
	/**
	 * Same fallback shape as getRescaleSlope, with 0 returned when the element is missing.
	 */
	public float getRescaleIntercept() throws DICOMDataElementNotFoundException{
		try{
			DecimalString value = this.readDecimalString(0x28, 0x1052);
			return value.getAsFloat();
		}
		catch(DICOMDataElementNotFoundException e){
			// Default rescale intercept
			return 0;
		}

	}
	
	
	/**
	 * Returns one float per stored value, in file order. The array length is the number of values
	 * the element holds, not a fixed count.
	 */
	public float[] getImagePositionPatient() throws DICOMDataElementNotFoundException
	{
		DecimalString[] value = this.readDecimalStringArray(0x20, 0x32);
		
		int valueMultiplicity = value.length;
		
		float[] returnValue = new float[valueMultiplicity];
		
		for (int i=0; i<valueMultiplicity; ++i)
		{
			returnValue[i] = value[i].getAsFloat();
		}
		
		return returnValue;
	}
	
	
	/**
	 * Same conversion as getImagePositionPatient, for the orientation element.
	 */
	public float[] getImageOrientationPatient() throws DICOMDataElementNotFoundException
	{
		DecimalString[] value = this.readDecimalStringArray(0x20, 0x37);
		
		int valueMultiplicity = value.length;
		
		float[] returnValue = new float[valueMultiplicity];
		
		for (int i=0; i<valueMultiplicity; ++i)
		{
			returnValue[i] = value[i].getAsFloat();
		}
		
		return returnValue;
	}
	
	
	/**
	 * Has no default: a missing element raises DICOMDataElementNotFoundException from
	 * readDecimalString.
	 */
	public float getSliceThickness() throws DICOMDataElementNotFoundException
	{
		DecimalString value = this.readDecimalString(0x18, 0x50);
		return value.getAsFloat();
	}
	
	
	public float getSpacingBetweenSlices() throws DICOMDataElementNotFoundException
	{
		DecimalString value = this.readDecimalString(0x18, 0x88);
		return value.getAsFloat();
	}
	
	
	/**
	 * Unlike most readers, declares no exception. A VR other than UI, and any exception raised
	 * while looking up or reading the element, both return null.
	 */
	public UniqueIdentifier readUniqueIdentifier(int groupNumber, int elementNumber)
	{
		try
		{
			ElementDesc desc = lut.getElementDescriptor(groupNumber, elementNumber);
			
			int elementSize = desc.getLength();
			long elementOffset = desc.getOffset();
			String valueRepresentation = desc.getValueRepresentation();
			
			if (!valueRepresentation.equalsIgnoreCase("UI")) {
				return null;
			}
			
			inputStream.seek(elementOffset);
			byte[] data = new byte[elementSize];
			inputStream.read(data);
			
			return new UniqueIdentifier(new String(data));
		}
		
		catch(Exception ioe)
		{
			return null;
		}
	}
	
	public String getTransferSyntaxUID()
	{
		UniqueIdentifier value = this.readUniqueIdentifier(0x02, 0x10);
		// Null covers both an absent element and a failed read; either way the implicit VR little
		// endian syntax is reported.
		if (value == null)
			return "1.2.840.10008.1.2";	// no meta header: implicit VR little endian, as the constructor reads it
		return value.getAsString();
	}
	
	public String getStudyInstanceUID() throws DICOMDataElementNotFoundException {
		UniqueIdentifier value = this.readUniqueIdentifier(0x20, 0x0D);
		return value.getAsString();
	}
	
	public String getSeriesInstanceUID() throws DICOMDataElementNotFoundException {
		UniqueIdentifier value = this.readUniqueIdentifier(0x20, 0x0E);
		return value.getAsString();
	}
	
	/**
	 * The not-found exception is rethrown explicitly so the catch-all below does not swallow it.
	 * That catch-all turns every other error into null, and a wrong VR also gives null.
	 */
	public CodeString readCodeString(int groupNumber, int elementNumber) throws DICOMDataElementNotFoundException {
		try
		{
			ElementDesc desc = lut.getElementDescriptor(groupNumber, elementNumber);
			
			if (desc == null){
				throw new DICOMDataElementNotFoundException(groupNumber, elementNumber);
			}
			
			int elementSize = desc.getLength();
			long elementOffset = desc.getOffset();
			String valueRepresentation = desc.getValueRepresentation();
			
			if (!valueRepresentation.equalsIgnoreCase("CS")) {
				return null;
			}
			
			inputStream.seek(elementOffset);
			byte[] data = new byte[elementSize];
			inputStream.read(data);
			
			return new CodeString(new String(data));
		}
		
		catch(DICOMDataElementNotFoundException e)
		{
			throw e;
		}
		catch(Exception ioe)
		{
			return null;
		}
	}
	
	public String getPatientOrientation() throws DICOMDataElementNotFoundException{
		CodeString value = this.readCodeString(0x20, 0x20);
		return value.getAsString();
	}
	
	/**
	 * Multi-valued counterpart of readCodeString that declares no exception: any exception,
	 * including one from a missing descriptor, returns null.
	 */
	public CodeString[] readCodeStringArray(int groupNumber, int elementNumber) {
		try
		{
			ElementDesc desc = lut.getElementDescriptor(groupNumber, elementNumber);
			
			int elementSize = desc.getLength();
			long elementOffset = desc.getOffset();
			String valueRepresentation = desc.getValueRepresentation();
			
			if (!valueRepresentation.equalsIgnoreCase("CS")) {
				return null;
			}
			
			inputStream.seek(elementOffset);
			byte[] data = new byte[elementSize];
			inputStream.read(data);
			
			String value = new String(data);
			
			// Tokenize the string and store the result into an array
			StringTokenizer tokenizer = new StringTokenizer(value, "\\");			
			int tokenCount = tokenizer.countTokens();
			
			CodeString[] returnData = new CodeString[tokenCount];
			
			for (int i=0; i<tokenCount; ++i)
				returnData[i] = new CodeString(tokenizer.nextToken());
			
			return returnData;
		}
		
		catch(Exception ioe)
		{
			return null;
		}
	}

	
	/**
	 * Returns the image type values in file order, one string per backslash-separated token.
	 */
	public String[] getImageType() {

		CodeString[] value = this.readCodeStringArray(0x08, 0x08);
		int valueMultiplicity = value.length;

		String[] returnValue = new String[valueMultiplicity];

		for (int i=0; i<valueMultiplicity; ++i) {
			returnValue[i] = value[i].getAsString();
		}

		return returnValue;
	}
	
	
	/**
	 * Reads a single 16-bit value at the element offset, ignoring the stored length, so only the
	 * first value of a multi-valued element is returned. It uses the byte order last set on the
	 * stream.
	 */
	public UnsignedShort readUnsignedShort(int groupNumber, int elementNumber) throws DICOMDataElementNotFoundException
	{
		try
		{
			ElementDesc desc = lut.getElementDescriptor(groupNumber, elementNumber);
			
			if (desc == null) {
				throw new DICOMDataElementNotFoundException(groupNumber, elementNumber);	
			}
			long elementOffset = desc.getOffset();
			// The VR is trimmed before the comparison here, which the other readers do not do.
			String valueRepresentation = desc.getValueRepresentation().trim();
			
			if (!valueRepresentation.equalsIgnoreCase("US")) {
				return null;
			}
			
			inputStream.seek(elementOffset);
			int value = inputStream.readUINT16();
			
			return new UnsignedShort(value);
		}
		
		catch (DICOMDataElementNotFoundException e) {
			throw e;
		}
		catch (Exception ioe) {
			return null;
		}
	}
	
	
	public int getRows() throws DICOMDataElementNotFoundException {
		UnsignedShort bundle = this.readUnsignedShort(0x0028, 0x0010);
		return bundle.getAsInteger();
	}
	
	public int getColumns() throws DICOMDataElementNotFoundException {
		UnsignedShort bundle = this.readUnsignedShort(0x0028, 0x0011);
		return bundle.getAsInteger();
	}
	
	public int getBitsAllocated() throws DICOMDataElementNotFoundException {
		UnsignedShort bundle = this.readUnsignedShort(0x0028, 0x0100);
		return bundle.getAsInteger();
	}
	
	public int getBitsStored() throws DICOMDataElementNotFoundException {
		UnsignedShort value = this.readUnsignedShort(0x0028, 0x0101);
		return value.getAsInteger();
	}
	
	public int getPixelRepresentation() throws DICOMDataElementNotFoundException {
		UnsignedShort bundle = this.readUnsignedShort(0x0028, 0x0103);
		return bundle.getAsInteger();
	}
	
	public int getInstanceNumber() throws DICOMDataElementNotFoundException{
		IntegerString bundle = this.readIntegerString(0x0020, 0x0013);
		return bundle.getAsInteger();
	}
	
	/**
	 * Same pattern as readLongString for VR IS; the text, padding included, is passed to
	 * IntegerString.
	 */
	public IntegerString readIntegerString(int groupNumber, int elementNumber) throws DICOMDataElementNotFoundException
	{
		try
		{
			ElementDesc desc = lut.getElementDescriptor(groupNumber, elementNumber);
			
			if (desc == null) {
				throw new DICOMDataElementNotFoundException(groupNumber, elementNumber);	
			}
			
			int elementSize = desc.getLength();
			long elementOffset = desc.getOffset();
			String valueRepresentation = desc.getValueRepresentation();
			
			if (!valueRepresentation.equalsIgnoreCase("IS")) {
				throw new DICOMDataElementFormatError();
			}
			
			inputStream.seek(elementOffset);
			byte[] data = new byte[elementSize];
			inputStream.read(data);
			
			return new IntegerString(new String(data));
		}
		
		catch(IOException e)
		{
			return null;
		}
	}
	
	public int getSeriesNumber() throws DICOMDataElementNotFoundException {
		IntegerString bundle = this.readIntegerString(0x0020, 0x0011);
		return bundle.getAsInteger();
	}
	
	/**
	 * Returns the pixel spacing values in stored order, one float per value in the element.
	 */
	public float[] getPixelSpacing() throws DICOMDataElementNotFoundException
	{
		DecimalString[] value = this.readDecimalStringArray(0x28, 0x30);
		
		int valueMultiplicity = value.length;
		
		float[] returnValue = new float[valueMultiplicity];
		
		for (int i=0; i<valueMultiplicity; ++i)
		{
			returnValue[i] = value[i].getAsFloat();
		}
		
		return returnValue;
	}
	

	
	public int getPlanarConfiguration() throws DICOMDataElementNotFoundException {
		UnsignedShort bundle = this.readUnsignedShort(0x0028, 0x0006);
		return bundle.getAsInteger();
	}
	
	
	
	public String getPatientID() throws DICOMDataElementNotFoundException
	{
		LongString value = this.readLongString(0x10,0x20);
		return value.getAsString();
	}
	
	/**
	 * Reads a PN element as raw text, with no wrapper type and no trimming of padding.
	 */
	public String tempReadString(int groupNumber, int elementNumber) throws DICOMDataElementNotFoundException
	{
		try
		{
			ElementDesc desc = lut.getElementDescriptor(groupNumber, elementNumber);
			
			if (desc == null) {
				throw new DICOMDataElementNotFoundException(groupNumber, elementNumber);	
			}
			
			int elementSize = desc.getLength();
			long elementOffset = desc.getOffset();
			String valueRepresentation = desc.getValueRepresentation();
			
			if (!valueRepresentation.equalsIgnoreCase("PN")) {
				throw new DICOMDataElementFormatError();
			}
			
			inputStream.seek(elementOffset);
			byte[] data = new byte[elementSize];
			inputStream.read(data);

			String value = new String(data);
			
			return value;
		}
		
		catch(IOException e)
		{
			return null;
		}
	}


	public String getPatientName() throws DICOMDataElementNotFoundException 
	{
		String value = this.tempReadString(0x10,0x10);
		return value;
		
	}
	
	public String getSeriesDescription() throws DICOMDataElementNotFoundException
	{
		LongString value = this.readLongString(0x08,0x103E);
		return value.getAsString();
	}
	
	
	
	/**
	 * Extracts one sample from a bit stream whose entries each hold bitsPerPixelDataEntry bits.
	 * The index selects a cell of bitsAllocated bits, and the stored bits start highBit -
	 * bitsStored + 1 bits into that cell. Example: 16 allocated, 12 stored, high bit 11 and index
	 * 2 read stream bits 32 to 43, which with 16-bit entries are bits 0 to 11 of entry 2.
	 */
	public int getValue(int[] array, int index, 							
			int bitsAllocated, int bitsStored, int highBit, 
			int pixelRepresentation, int bitsPerPixelDataEntry) {
		
		int accumulator = 0;
		
		int startBit = bitsAllocated * index + (highBit - bitsStored + 1);
		int endBit = startBit + bitsStored - 1;
		
		// j is a bit index into the data stream (integer array)
		for (int j=startBit; j<=endBit; j++) {
			
			int k = j - startBit;
			
			int bitPlaneOn = this.getBitAt(array, j, bitsPerPixelDataEntry);
			
			// Bits are assembled least significant first, so stream bit startBit becomes bit 0 of
			// the sample.
			accumulator |= ((bitPlaneOn) << k);
		}

		if (pixelRepresentation == 1) {
			accumulator = getTwosComplement(accumulator, bitsStored);
		}
		
		return accumulator;
	}
	
	
	
	/**
	 * Treats the top stored bit as the sign. Example: bitsStored 12 gives mask 2048, so 4095
	 * becomes -(4096 - 4095) = -1 while 2047 stays positive.
	 */
	public int getTwosComplement(int value, int bitsStored) {
		int mask = (int)Math.pow(2,bitsStored - 1);
		if ((value & mask) == mask)
			value = -((int)Math.pow(2,bitsStored) - value);
		return value;
	}
	
	
	
	/**
	 * Bit 0 of each entry is the first bit of that entry in the stream. Example: global index 37
	 * with 16-bit entries reads bit 5 of entry 2.
	 */
	public int getBitAt(int[] dataElementArray, 
			int globalBitIndex, int dataElementSize) {
		
		int dataElementIndex = globalBitIndex / dataElementSize;
		int localBitIndex = globalBitIndex % dataElementSize;
		
		int dataElement = dataElementArray[dataElementIndex];
		
		int mask = 1 << localBitIndex;
		int masked_n = dataElement & mask;
		int bit = masked_n >> localBitIndex;
		return bit;
	}
	
	/**
	 * Returns the stored length directly from lut, with no handling of a missing element.
	 */
	public int getSize(int groupNumber, int elementNumber) {
		ElementDesc desc = lut.getElementDescriptor(groupNumber, elementNumber);
		return desc.getLength();
	}
	
	/**
	 * Returns the recorded VR directly from lut. For implicit VR files this is the dictionary VR;
	 * otherwise it is the VR read from the stream.
	 */
	public String getVR(int groupNumber, int elementNumber) {
		ElementDesc desc = lut.getElementDescriptor(groupNumber, elementNumber);
		return desc.getValueRepresentation();
	}
	
	/**
	 * Makes no VR check, so it reads any element as bytes; getDICOMImage calls it only after
	 * seeing OB.
	 */
	public OtherByteString readOtherByteString(int groupNumber, int elementNumber) throws DICOMDataElementNotFoundException {
		try
		{
			ElementDesc desc = lut.getElementDescriptor(groupNumber, elementNumber);
			
			if (desc == null) {
				throw new DICOMDataElementNotFoundException(groupNumber, elementNumber);	
			}
			
			int elementSize = desc.getLength();
			long elementOffset = desc.getOffset();
			
			inputStream.seek(elementOffset);
			byte[] data = new byte[elementSize];
			inputStream.read(data);
			
			return new OtherByteString(data);
		}
		
		catch(IOException e)
		{
			return null;
		}
	}	
	
	/**
	 * Opens a separate stream on the stored file name, so the shared inputStream keeps its
	 * position. Any exception returns null.
	 */
	public byte[] getData(long offset, int length) {
		try {
			DICOMInputStream inputStream = new DICOMInputStream(globalFileName);
			byte []data = new byte[length];
			inputStream.seek(offset);
			inputStream.read(data);
			inputStream.close();
			return data;
		}
		catch(Exception e) {
			return null;
		}
	}
	
	/**
	 * Closes the stream that every read method seeks on; an IOException is only printed.
	 */
	public void close() {
		try {
			inputStream.close();
		}
		catch (IOException ioe) {
			System.out.println(ioe.toString());
		}
	}
	
	/**
	 * Builds lut in one pass over the file. Any exception stops the pass and is caught and
	 * printed, leaving lut with the elements indexed so far.
	 */
	public DICOMFile(String fileName) {
		
		this.globalFileName = fileName;

		try {
			
			// stays true only for implicit VR little endian, where element lengths follow the tag directly
			boolean implicitVR = true;
			// These defaults describe implicit VR little endian and hold for the whole file unless
			// the transfer syntax element changes them.
			boolean bigEndian = false;	// assume we are little endian
			String transferSyntax = "1.2.840.10008.1.2";
			
			inputStream = new DICOMInputStream(fileName);
			// The file length bounds every recorded descriptor, so an element whose value would
			// reach past the end is not indexed.
			long fileLength = new File(fileName).length();

			int groupNumber, elementNumber;
			
			// MUST read the first tag with little endian explicit VR
			groupNumber = inputStream.readUINT16();
			elementNumber = inputStream.readUINT16();
			
			int length;

			long location;
			
			// A zero tag at the start is taken as the beginning of a 128-byte preamble. Four of
			// its bytes are already consumed, which is why 124 are skipped before the 4-byte
			// magic.
			if ( (groupNumber == 0) && (elementNumber == 0) ) {
				
				// The 128 byte preamble is not stored
				
				inputStream.skipBytes(128 - 4);							// skip preamble

				// if the file contained a preamble we MUST advance again past 
				// the magic number and read the next tag in another 4 bytes. If it
				// did not contain a preamble of 128 bytes the readUINT16() above
				// should have brought us directly to the next tag
				byte magicNumber[] = new byte[4];
				inputStream.read(magicNumber);
				
				String valueStr = new String(magicNumber);
				
				// The magic value is compared but does not change how the file is read; the next
				// tag is read either way.
				if (valueStr.equals("DICM")) {
					
					// a DICOM file is always little endian explicit if it contains a preamble
					// so we dont need to do anything above the 132 byte mark

						
				}
				
				groupNumber = inputStream.readUINT16();
				elementNumber = inputStream.readUINT16();
				
			}
			
			
			// The pass continues until readUINT16 yields -1 for the group number.
			while (groupNumber != -1)
			{
				
				// The dictionary VR is kept for implicit VR elements; explicit elements replace it
				// with the VR read from the stream.
				DataElementDefinition definition = DICOMDictionary.getDefinition(groupNumber, elementNumber);
				
				String VR = definition.getVR();
				
				// WHEN reading all DICOM elements from file ALL META information elements are explicit,
				// the transfer syntax read here decides how the remaining elements are read

				if (groupNumber == 0x02 || groupNumber == 0x04) {

					// Meta elements always carry an explicit VR, whatever the transfer syntax.
					VR = inputStream.readVR();
										
					// These four VRs use the long form: 2 reserved bytes, then a 32-bit length.
					// Every other VR has a 16-bit length right after the VR.
					if (VR.equals("OB") | VR.equals("OW") | VR.equals("SQ") |VR.equals("UN")) {
						inputStream.skipBytes(2);
						length = inputStream.readUINT32();
					}
					else {
						length = inputStream.readUINT16();
					}
					
					location = inputStream.getFilePointer();

					// Only a UI value that fits in the file is read here; anything else is
					// skipped, so either way the pointer ends past the value.
					if (VR.equals("UI") && length >= 0 && location + length <= fileLength) {
						byte[] buffer = new byte[length];
						inputStream.read(buffer);
						String data = new String(buffer);
						data = data.trim();
						
						// Only the transfer syntax element changes state, and the flags it sets
						// take effect from the first non-meta element.
						if (groupNumber == 2 && elementNumber == 0x10) {
							transferSyntax = data;
							if (!data.equals("1.2.840.10008.1.2"))
								implicitVR = false;	// explicit VR for every syntax except 1.2.840.10008.1.2
							if (data.equals("1.2.840.10008.1.2.2"))
								bigEndian = true;	// explicit VR big endian for 1.2.840.10008.1.2.2
						}
					}
					else {
						inputStream.skipBytes(length);
					}
				}

				// WHEN READING data elements that are NOT meta information data elements we have to
				// always set the endian and explicitness of the data stream before the data stream
				// is read from
				// NOTE: For a given file this only needs to be done once, however for now we set
				// the stream endianness and explicitness here just to remind the developer

				else {
					
					// apply the endianness given by the transfer syntax
                    inputStream.setBigEndian(bigEndian); 
					
					// With implicit VR, the 32-bit length follows the tag directly and the VR
					// stays the dictionary one.
					if (implicitVR) {
						// implicit VR: the 32-bit length follows the tag directly
						length = inputStream.readUINT32();
						// The value's start is recorded before skipping, since the descriptor must
						// point at the value and not at the next tag.
						location = inputStream.getFilePointer();
						inputStream.skipBytes(length);
					}
					else {
						// explicit VR: read the VR before the length
						VR = inputStream.readVR();
						
						// Same long and short length forms as for the meta elements, now read in
						// the transfer syntax's byte order.
						if (VR.equals("OB") | VR.equals("OW") | VR.equals("SQ") |VR.equals("UN")) {
							inputStream.skipBytes(2);
							length = inputStream.readUINT32();
						}
						else {
							length = inputStream.readUINT16();
						}
						
						location = inputStream.getFilePointer();
						inputStream.skipBytes(length);
					}
				}
				
				// An element with a negative length, or one running past the file end, is left out
				// of lut, and reading continues at the next tag.
				if (length >= 0 && location + length <= fileLength) {
					lut.putElementDescriptor(groupNumber, elementNumber, VR, length, location);
				}
				
				groupNumber = inputStream.readUINT16();
				elementNumber = inputStream.readUINT16();
			}
			
		}
		catch (Exception e)
		{
			System.out.println(e.toString());
		}
		
	}
	

}
