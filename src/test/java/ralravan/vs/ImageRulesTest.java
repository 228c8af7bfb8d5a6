/*
 * Checks ReadPPM and WritePPM together. A binary P6 file with header comments parses into opaque
 * ARGB ints, a written file reads back unchanged, a failed write throws IOException, and pixel
 * data shorter than the header promises throws EOFException. ReadPPM reports the size of the last
 * read in its static width and height.
 */
package ralravan.vs;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ImageRulesTest {

	@TempDir
	File dir;

	@Test
	void readPPMSkipsHeaderCommentsAndReadsWhatWritePPMWrote() throws Exception {
		File f = new File(dir, "c.ppm");
		try (FileOutputStream out = new FileOutputStream(f)) {
			// A comment runs from # to the end of the line, even after a number, as in "2 #
			// width".
			out.write("P6\n# made by hand\n2 # width\n1\n255\n".getBytes(StandardCharsets.US_ASCII));
			out.write(new byte[] {1, 2, 3, (byte) 200, (byte) 255, 0});
		}
		// Each pixel becomes alpha 0xff followed by R, G and B: the bytes 200, 255, 0 give
		// 0xffc8ff00.
		assertArrayEquals(new int[] {0xff010203, 0xffc8ff00}, ReadPPM.DoIt(f.getPath()));
		assertEquals(2, ReadPPM.width);
		assertEquals(1, ReadPPM.height);

		String saved = new File(dir, "s.ppm").getPath();
		WritePPM.DoIt(new short[] {1, 200, 7}, new short[] {2, 255, 8}, new short[] {3, 0, 9}, 3, 1, saved);
		assertArrayEquals(new int[] {0xff010203, 0xffc8ff00, 0xff070809}, ReadPPM.DoIt(saved));
		assertEquals(3, ReadPPM.width);
		// a failed write reaches the caller
		assertThrows(java.io.IOException.class, () -> WritePPM.DoIt(new short[1], new short[1], new short[1], 1, 1, new File(dir, "no/s.ppm").getPath()));

		try (FileOutputStream out = new FileOutputStream(f)) {
			// The header promises 2 x 1 pixels, six bytes, but only three bytes follow.
			out.write("P6 2 1 255\n\1\2\3".getBytes(StandardCharsets.US_ASCII));
		}
		assertThrows(java.io.EOFException.class, () -> ReadPPM.DoIt(f.getPath()));
	}
}
