package ralravan.vs;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Color;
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
			out.write("P6\n# made by hand\n2 # width\n1\n255\n".getBytes(StandardCharsets.US_ASCII));
			out.write(new byte[] {1, 2, 3, (byte) 200, (byte) 255, 0});
		}
		assertArrayEquals(new int[] {0xff010203, 0xffc8ff00}, ReadPPM.DoIt(f.getPath()));
		assertEquals(2, ReadPPM.width);
		assertEquals(1, ReadPPM.height);

		String saved = new File(dir, "s.ppm").getPath();
		WritePPM.DoIt(new short[] {1, 200, 7}, new short[] {2, 255, 8}, new short[] {3, 0, 9}, 3, 1, saved);
		assertArrayEquals(new int[] {0xff010203, 0xffc8ff00, 0xff070809}, ReadPPM.DoIt(saved));
		assertEquals(3, ReadPPM.width);

		try (FileOutputStream out = new FileOutputStream(f)) {
			out.write("P6 2 1 255\n\1\2\3".getBytes(StandardCharsets.US_ASCII));
		}
		assertThrows(java.io.EOFException.class, () -> ReadPPM.DoIt(f.getPath()));
	}

	@Test
	void fftRoundTripOfANonPowerOfTwoSquare() {
		int n = 6;
		short[] r = new short[n*n], g = new short[n*n], b = new short[n*n];
		for (int i=0; i<n*n; i++) { r[i] = (short) (i * 7); g[i] = (short) (255 - i); b[i] = (short) (i % 3 * 100); }
		vsFFT fft = new vsFFT();
		int[] spectrum = fft.forward2dFFT(r, g, b, n, n);
		// the zero frequency, the brightest, sits at the centre of the picture and of the coefficients
		assertEquals(255, spectrum[n/2*n + n/2] >> 16 & 0xff);
		float sum = 0;
		for (short v : r) sum += v;
		assertEquals(sum, fft.getRedReal()[n/2][n/2], 0.01);
		int[] back = fft.reverse2dFFT();
		for (int i=0; i<n*n; i++) assertEquals(0xff000000 | r[i] << 16 | g[i] << 8 | b[i], back[i]);
		// zeroed coefficients give a dark picture
		for (float[] row : fft.getRedReal()) java.util.Arrays.fill(row, 0);
		for (float[] row : fft.getRedImaginary()) java.util.Arrays.fill(row, 0);
		assertEquals(0, fft.reverse2dFFT()[5] >> 16 & 0xff);
	}

	@Test
	void rotateAndZoomKeepSizeAndCentre() {
		ImageUtils u = new ImageUtils();
		int[] img = new int[3*3];
		for (int i=0; i<9; i++) img[i] = 0xff000000 | i;
		assertArrayEquals(img, u.rotateImage(img, 3, 3, 360));
		assertArrayEquals(new int[] {8, 7, 6, 5, 4, 3, 2, 1, 0}, java.util.Arrays.stream(u.rotateImage(img, 3, 3, 180)).map(p -> p & 0xff).toArray());
		// a turn of 45 degrees brings black in at the corners
		assertEquals(0xff000000, u.rotateImage(new int[] {-1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1}, 4, 4, 45)[0]);
		// halving the size fills the border with black; the centre stays
		int[] small = u.zoomImage(img, 3, 3, 50);
		assertEquals(img[4], small[4]);
		assertEquals(0xff000000, small[0]);
		assertEquals(img[4], u.zoomImage(img, 3, 3, 300)[0]);
	}

	@Test
	void histogramCountsChannelsAndIntensity() {
		short[] r = {0, 255, 255, 10}, g = {0, 255, 0, 10}, b = {0, 255, 0, 10};
		vsHistogram red = new vsHistogram(r, "Red", 2, 2, Color.red);
		assertEquals(2, red.bins[255]);
		assertEquals(1, red.bins[10]);
		vsHistogram intensity = new vsHistogram(r, g, b, "Intensity", 2, 2, Color.black);
		assertEquals(1, intensity.bins[255]);
		assertEquals(1, intensity.bins[85]);
		assertEquals(1, intensity.bins[0]);
		red.dispose();
		intensity.dispose();
	}
}
