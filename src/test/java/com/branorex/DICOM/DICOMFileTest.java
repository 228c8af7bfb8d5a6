/*
 * Builds small DICOM files byte by byte with the nested Writer and checks what DICOMFile reads
 * back. The cases are header strings and numbers, explicit and implicit VR, files with and without
 * preamble or meta header, packed 12-bit samples, signed greyscale windowing, and interleaved and
 * planar RGB. It also checks the exceptions for an absent element, a wrong VR and compressed pixel
 * data. Each test writes into the JUnit temporary folder and closes the file it opened.
 */
package com.branorex.DICOM;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class DICOMFileTest {

	@TempDir
	File dir;

	/** Writes DICOM elements: the meta group always explicit, the rest explicit or implicit VR little endian. */
	static class Writer {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		/**
		 * Sets the layout used by element(): when true, no VR is written and the length takes 32
		 * bits.
		 */
		boolean implicit;

		Writer(boolean preamble, String transferSyntax) {
			// The preamble is 128 zero bytes followed by the DICM marker.
			if (preamble) {
				out.writeBytes(new byte[128]);
				out.writeBytes("DICM".getBytes(StandardCharsets.US_ASCII));
			}
			// Implicit VR holds when there is no meta header or the syntax is 1.2.840.10008.1.2,
			// and every other UID is written explicit.
			implicit = transferSyntax == null || transferSyntax.equals("1.2.840.10008.1.2");
			if (transferSyntax == null) return; // no meta header
			// The transfer syntax element (0002,0010) is always explicit, so implicit is switched
			// off just for it and then restored.
			boolean was = implicit;
			implicit = false;
			// The NUL pads the UID, and text() still adds a space if the result is odd, as it is
			// for the 22-character UID in the last test.
			text(0x2, 0x10, "UI", transferSyntax + "\0");
			implicit = was;
		}

		/**
		 * Low byte first, so 0x7FE0 is written as E0 7F.
		 */
		void u16(int v) { out.write(v & 0xFF); out.write((v >> 8) & 0xFF); }

		Writer element(int group, int element, String vr, byte[] value) {
			u16(group); u16(element);
			if (implicit) {
				// An implicit length is written as two 16-bit halves, low half first.
				u16(value.length); u16(value.length >> 16);
			} else {
				out.writeBytes(vr.getBytes(StandardCharsets.US_ASCII));
				// In explicit VR, OB and OW take two zero bytes and a 32-bit length, while other
				// VRs take a 16-bit length, so their values must stay under 65536 bytes.
				if (vr.equals("OB") || vr.equals("OW")) { u16(0); u16(value.length); u16(value.length >> 16); }
				else u16(value.length);
			}
			out.writeBytes(value);
			return this;
		}

		Writer text(int group, int element, String vr, String value) {
			// Values must have even length, so an odd string gets a trailing space: IS "7" becomes
			// "7 " and the reader still has to give 7.
			if (value.length() % 2 == 1) value += " ";
			return element(group, element, vr, value.getBytes(StandardCharsets.US_ASCII));
		}

		Writer us(int group, int element, int value) {
			// Two bytes little endian, so 512 is written as 00 02.
			return element(group, element, "US", new byte[] {(byte) value, (byte) (value >> 8)});
		}

		/**
		 * Writes the patient and image pixel elements in ascending tag order. Bits stored equal
		 * bits allocated, the high bit is one less, and planar configuration is written only when
		 * there is more than one sample per pixel.
		 */
		Writer image(String pi, int samples, int planar, int rows, int cols, int bits, int signed) {
			text(0x10, 0x10, "PN", "Doe^John");
			text(0x10, 0x20, "LO", "ID42");
			us(0x28, 0x2, samples);
			text(0x28, 0x4, "CS", pi);
			if (samples > 1) us(0x28, 0x6, planar);
			us(0x28, 0x10, rows);
			us(0x28, 0x11, cols);
			// Two backslash-separated decimals, read back as {0.5, 0.25}.
			text(0x28, 0x30, "DS", "0.5\\0.25");
			us(0x28, 0x100, bits);
			us(0x28, 0x101, bits);
			us(0x28, 0x102, bits - 1);
			return us(0x28, 0x103, signed);
		}

		String save(File dir, String name) throws Exception {
			File f = new File(dir, name);
			try (FileOutputStream fos = new FileOutputStream(f)) { fos.write(out.toByteArray()); }
			return f.getPath();
		}
	}

	/**
	 * Packs 16-bit samples little endian, and negatives keep their two's complement bits: -700 is
	 * 0xFD44, written as 44 FD.
	 */
	static byte[] words(int... samples) {
		byte[] b = new byte[samples.length * 2];
		for (int i = 0; i < samples.length; i++) { b[2*i] = (byte) samples[i]; b[2*i + 1] = (byte) (samples[i] >> 8); }
		return b;
	}

	@Test
	void readsExplicitVRFileWithPreamble() throws Exception {
		// IS and DS values padded with a space
		String name = new Writer(true, "1.2.840.10008.1.2.1").image("MONOCHROME2", 1, 0, 2, 3, 16, 0)
				.text(0x18, 0x5100, "CS", "HFS").text(0x20, 0x20, "CS", "L\\P")
				.text(0x20, 0x13, "IS", "7").text(0x28, 0x1053, "DS", "2.5")
				.element(0x7FE0, 0x10, "OW", words(0, 0, 0, 0, 0, 0)).save(dir, "explicit.dcm");
		DICOMFile file = new DICOMFile(name);
		assertEquals("Doe^John", file.getPatientName());
		assertEquals("ID42", file.getPatientID());
		assertEquals(2, file.getRows());
		assertEquals(3, file.getColumns());
		assertArrayEquals(new float[] {0.5f, 0.25f}, file.getPixelSpacing());
		// The reader numbers MONOCHROME2 as 1.
		assertEquals(1, file.getPhotometricInterpretaion());
		assertEquals(7, file.getInstanceNumber());
		assertEquals(2.5f, file.getRescaleSlope());
		assertEquals("L\\P", file.getPatientOrientation());
		file.close();
	}

	@Test
	void readsImageOfFileWithoutMetaHeader() throws Exception {
		// The file starts straight at the first element, with neither a DICM marker nor a meta
		// group, and is written implicit.
		String name = new Writer(false, null).image("MONOCHROME2", 1, 0, 1, 2, 8, 0)
				.element(0x7FE0, 0x10, "OB", new byte[] {10, (byte) 200}).save(dir, "nometa.dcm");
		DICOMFile file = new DICOMFile(name);
		// With 8 bits allocated each sample is one byte, so 200 comes back unsigned rather than as
		// -56.
		assertEquals(200, file.getDICOMImage().getSample(1, 0));
		file.close();
	}

	@Test
	void unpacksTwelveBitSamplesOfAnOddCount() throws Exception {
		// five samples 1..5 packed three words to four samples, the last group short
		String name = new Writer(true, "1.2.840.10008.1.2.1").image("MONOCHROME2", 1, 0, 1, 5, 12, 0)
				.element(0x7FE0, 0x10, "OW", words(0x2001, 0x0300, 0x0040, 0x0005)).save(dir, "packed.dcm");
		DICOMFile file = new DICOMFile(name);
		DICOMImage image = file.getDICOMImage();
		// 0x2001 gives 1 from its low 12 bits and 2 from its top 4 bits joined to the low byte of
		// 0x0300. 0x03 with the low nibble of 0x0040 gives 3, 0x0040 >> 4 gives 4, and 0x0005
		// gives 5.
		for (int x = 0; x < 5; x++) assertEquals(x + 1, image.getSample(x, 0));
		file.close();
	}

	@Test
	void readsImplicitVRFileWithoutPreamble() throws Exception {
		// This is an implicit-VR data set behind an explicit meta header.
		String name = new Writer(false, "1.2.840.10008.1.2").image("MONOCHROME2", 1, 0, 1, 2, 16, 0)
				.element(0x7FE0, 0x10, "OB", words(0, 0)).save(dir, "implicit.dcm");
		DICOMFile file = new DICOMFile(name);
		assertEquals("ID42", file.getPatientID());
		assertEquals(1, file.getRows());
		assertEquals(2, file.getColumns());
		assertEquals(16, file.getBitsAllocated());
		// The UID was stored with a NUL pad, so the reader must hand it back without one.
		assertEquals("1.2.840.10008.1.2", file.getTransferSyntaxUID());
		file.close();
	}

	@Test
	void decodesSignedMonochrome2SamplesThroughTheWindow() throws Exception {
		// -1400..0 is the default window: -1400 gives black, -700 mid grey, 0 and above white
		String name = new Writer(true, "1.2.840.10008.1.2.1").image("MONOCHROME2", 1, 0, 2, 2, 16, 1)
				.element(0x7FE0, 0x10, "OW", words(-1400, -700, 0, 100)).save(dir, "mono.dcm");
		DICOMFile file = new DICOMFile(name);
		DICOMImage image = file.getDICOMImage();
		// getSample gives the stored signed value, not the grey level.
		assertEquals(-700, image.getSample(1, 0));
		BufferedImage bi = image.getAsBufferedImage();
		assertEquals(0xFF000000, bi.getRGB(0, 0));
		// -700 is halfway through the window: 255 * 700 / 1400 = 127.5, kept as 127, which gives
		// 0x7F in every channel.
		assertEquals(0xFF7F7F7F, bi.getRGB(1, 0));
		assertEquals(0xFFFFFFFF, bi.getRGB(0, 1));
		assertEquals(0xFFFFFFFF, bi.getRGB(1, 1));
		file.close();
	}

	@Test
	void decodesRGBInterleavedAndPlanar() throws Exception {
		byte[] interleaved = {10, 20, 30, 40, 50, 60};
		// Both arrays hold the pixels (10,20,30) and (40,50,60), interleaved pixel by pixel, or
		// planar as all reds, then all greens, then all blues.
		byte[] planar = {10, 40, 20, 50, 30, 60};
		for (int config = 0; config < 2; config++) {
			String name = new Writer(true, "1.2.840.10008.1.2.1").image("RGB", 3, config, 1, 2, 8, 0)
					.element(0x7FE0, 0x10, "OB", config == 0 ? interleaved : planar).save(dir, "rgb" + config + ".dcm");
			DICOMFile file = new DICOMFile(name);
			DICOMImage image = file.getDICOMImage();
			BufferedImage bi = image.getAsBufferedImage();
			// Red, green and blue 10, 20, 30 pack to 0x0A141E.
			assertEquals(0xFF0A141E, bi.getRGB(0, 0));
			assertEquals(0xFF28323C, bi.getRGB(1, 0));
			// The values show the band comes first in the three-argument getSample: band 1 of
			// pixel 1 is 50, and of pixel 0 is 20.
			assertEquals(50, image.getSample(1, 1, 0));
			image.setSample(2, 0, 0, 99);
			assertEquals(99, image.getSample(2, 0, 0));
			// Writing band 2 of pixel 0 leaves band 1 of that pixel at 20.
			assertEquals(20, image.getSample(1, 0, 0));
			file.close();
		}
	}

	@Test
	void absentElementAndWrongVR() throws Exception {
		String name = new Writer(true, "1.2.840.10008.1.2.1").image("MONOCHROME2", 1, 0, 1, 1, 16, 0).save(dir, "x.dcm");
		DICOMFile file = new DICOMFile(name);
		// NumberOfFrames was never written, so it throws, whereas an absent rescale slope falls
		// back to 1.0.
		assertThrows(DICOMDataElementNotFoundException.class, () -> file.getNumberOfFrames());
		// (0010,0010) was written as PN, so reading it as a long string is a VR mismatch.
		assertThrows(DICOMDataElementFormatError.class, () -> file.readLongString(0x10, 0x10));
		assertEquals(1.0f, file.getRescaleSlope());
		file.close();
		// compressed pixel data is not decoded
		String jpeg = new Writer(true, "1.2.840.10008.1.2.4.50").image("MONOCHROME2", 1, 0, 1, 1, 8, 0)
				.element(0x7FE0, 0x10, "OB", new byte[] {1, 2}).save(dir, "jpeg.dcm");
		DICOMFile compressed = new DICOMFile(jpeg);
		// Opening the file succeeds, and only decoding its pixel data throws.
		assertThrows(DICOMDataElementFormatError.class, () -> compressed.getDICOMImage());
		compressed.close();
	}
}
