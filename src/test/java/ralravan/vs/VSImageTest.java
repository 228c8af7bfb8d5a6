/*
 * Drives VSImage through its AWT menu as a user would: select finds an item by label and sends an
 * ACTION_EVENT to handleEvent. Console.answer fills in the dialogs that Open and Execute Filter
 * show. Each test starts from a 6 by 6 image built in open() with a different colour in every
 * pixel, and all frames are disposed afterwards so frames() sees only the windows of the current
 * test. The tests cover FFT and IFFT round trips, histogram frames, rotation and zoom by the
 * translation factor, opening files, filtering, thresholding and closing.
 */
package ralravan.vs;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Event;
import java.awt.Frame;
import java.awt.Menu;
import java.awt.MenuBar;
import java.awt.MenuItem;
import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import serialPort.Console;

class VSImageTest {

	// not a power of two: the transforms take the direct sum
	static final int N = 6;
	VSImage vs;
	@TempDir
	File dir;
	int[] original = new int[N*N];

	@BeforeEach
	void open() {
		BufferedImage bi = new BufferedImage(N, N, BufferedImage.TYPE_INT_ARGB);
		for (int i=0; i<original.length; i++) {
			// Red rises by 4, green falls by 3 and blue rises by 7 mod 256, so the 36 pixels all
			// differ; i = 9 gives 36, 228, 63.
			original[i] = 0xff000000 | (i * 4) << 16 | (255 - i * 3) << 8 | (i * 7 % 256);
			bi.setRGB(i % N, i / N, original[i]);
		}
		vs = new VSImage(bi);
	}

	@AfterEach
	void close() {
		// Without this, dialogs and histogram windows left by one test would be counted by
		// frames() in the next.
		for (Frame f : Frame.getFrames()) f.dispose();
	}

	void select(String label) {
		MenuBar mb = vs.getMenuBar();
		for (int m=0; m<mb.getMenuCount(); m++) {
			Menu menu = mb.getMenu(m);
			for (int i=0; i<menu.getItemCount(); i++) {
				MenuItem item = menu.getItem(i);
				if (item.getLabel().equals(label)) {
					// handleEvent must return true, which shows the menu action was handled.
					assertTrue(vs.handleEvent(new Event(item, Event.ACTION_EVENT, label)));
					return;
				}
			}
		}
		fail("no menu item " + label);
	}

	<T> List<T> frames(Class<T> type) {
		List<T> list = new ArrayList<>();
		// isDisplayable leaves out frames already disposed, which Frame.getFrames can still list.
		for (Frame f : Frame.getFrames()) if (type.isInstance(f) && f.isDisplayable()) list.add(type.cast(f));
		return list;
	}

	@Test
	void loadsTheImagePixels() {
		assertArrayEquals(original, vs.imageData);
		// The separate red plane holds bits 16 to 23 of each packed pixel.
		assertEquals(original[9] >> 16 & 0xff, vs.imageData_R[9]);
		assertTrue(vs.isShowing());
	}

	@Test
	void fftShowsSpectrumAndIfftGivesImageBack() {
		select("FFT");
		assertFalse(java.util.Arrays.equals(original, vs.imageData));
		int[] logSpectrum = vs.imageData.clone();
		select("IFFT");
		// The inverse rebuilds every pixel exactly, even though N = 6 is not a power of two.
		assertArrayEquals(original, vs.imageData);
		// Switching to the plain PSD changes the next FFT display, and switching back and redoing
		// the round trip reproduces the first display exactly, so the mode alone decides what is
		// shown.
		select("Use Only PSD");
		select("FFT");
		assertFalse(java.util.Arrays.equals(logSpectrum, vs.imageData));
		select("Use Log PSD");
		select("IFFT");
		select("FFT");
		assertArrayEquals(logSpectrum, vs.imageData);
	}

	@Test
	void histogramOpensFourFrames() {
		select("Histogram");
		List<vsHistogram> h = frames(vsHistogram.class);
		// Four histogram frames open, and the first counts each of the 36 pixels once.
		assertEquals(4, h.size());
		assertEquals(N*N, java.util.Arrays.stream(h.get(0).bins).sum());
		assertTrue(h.get(3).isShowing());
	}

	@Test
	void translationFactorDrivesRotateAndZoomKeys() {
		select("Translation");
		vsDoubleDialog dialog = frames(vsDoubleDialog.class).get(0);
		dialog.textfield.setText("90");
		dialog.handleEvent(new Event(dialog.ok_button, Event.ACTION_EVENT, "OK"));
		// ang takes the value typed into the dialog.
		assertEquals(90.0, vs.ang.getValue());
		vs.keyDown(new Event(vs, Event.KEY_PRESS, null), 'r');
		// turned a quarter counter-clockwise: the top row comes from the right column
		for (int x=0; x<N; x++) assertEquals(original[x*N + N-1], vs.imageData[x]);
		// The red plane is rotated along with the packed pixels.
		assertEquals(original[N-1] >> 16 & 0xff, vs.imageData_R[0]);

		// At 200, the same factor makes the z key enlarge twofold about the centre.
		dialog.textfield.setText("200");
		dialog.handleEvent(new Event(dialog.ok_button, Event.ACTION_EVENT, "OK"));
		int[] before = vs.imageData.clone();
		vs.keyDown(new Event(vs, Event.KEY_PRESS, null), 'z');
		assertEquals(before[3*N + 3], vs.imageData[3*N + 3]);
		// the corner comes from (1.25, 1.25), a quarter of the way to the centre (2.5, 2.5)
		assertEquals(before[N + 1], vs.imageData[0]);
	}

	@Test
	void openKeepsTheImageWhenCancelledOrUnreadable() throws Exception {
		// The answer thread waits for the modal dialog that Open shows and cancels it, so the
		// image must be unchanged.
		Console.answer("Cancel");
		select("Open");
		assertArrayEquals(original, vs.imageData);
		File bad = new File(dir, "bad.ppm");
		// This P3 text file is one that Open can't read, so the fresh VSImage keeps no pixels.
		Files.write(bad.toPath(), "P3 1 1 255 0 0 0".getBytes());
		vs = new VSImage();
		Console.answer(bad.getPath());
		select("Open");
		assertNull(vs.imageData);
	}

	@Test
	void filterMaskLeavesTheImageAndZeroesTheCoefficients() throws Exception {
		select("FFT");
		int[] spectrum = vs.imageData.clone();
		String mask = new File(dir, "mask.ppm").getPath();
		short[] dark = new short[N*N];
		// An all-black 6 x 6 mask.
		WritePPM.DoIt(dark, dark, dark, N, N, mask);
		Console.answer(mask);
		select("Execute Filter");
		// Filtering leaves the displayed spectrum as it was but zeroes the coefficients, so the
		// IFFT below gives only black.
		assertArrayEquals(spectrum, vs.imageData);
		select("IFFT");
		for (int i=0; i<N*N; i++) assertEquals(0xff000000, vs.imageData[i]);
	}

	@Test
	void enhanceEdgesThresholds() {
		select("Enhance Edges");
		for (int i=0; i<original.length; i++) {
			// A pixel turns white only when all three channels exceed 30, otherwise black.
			boolean bright = (original[i] & 0xff) > 30 && (original[i] >> 8 & 0xff) > 30 && (original[i] >> 16 & 0xff) > 30;
			assertEquals(bright ? 0xffffffff : 0xff000000, vs.imageData[i]);
		}
	}

	@Test
	void fftTestPrintsItsChecks() {
		// Marks the console so that only the output of this action is searched.
		int m = Console.mark();
		select("1D FFT Test");
		String printed = Console.since(m);
		assertTrue(printed.contains("2D FFT forward/inverse of an 8x8 pattern, max error: 0 (OK)"), printed);
		assertTrue(printed.contains("1D FFT forward/inverse max error") && !printed.contains("FAILED"), printed);
	}

	@Test
	void quitAndWindowCloseDispose() {
		select("Translation");
		vsDoubleDialog dialog = frames(vsDoubleDialog.class).get(0);
		// The dialog is cancelled before Quit, and afterwards no displayable frame of any kind may
		// remain.
		dialog.handleEvent(new Event(dialog.cancel_button, Event.ACTION_EVENT, "Cancel"));
		select("Quit");
		// no window is left to keep the program running
		assertEquals(0, frames(Frame.class).size());
		VSImage other = new VSImage();
		other.show();
		// WINDOW_DESTROY, as the close box sends it, must dispose the window.
		other.handleEvent(new Event(other, Event.WINDOW_DESTROY, null));
		assertFalse(other.isDisplayable());
	}
}
