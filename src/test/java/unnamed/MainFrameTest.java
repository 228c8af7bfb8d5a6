/*
 * Builds the application's main window once, shared with AnalyzeTest, and drives it as a user
 * would. Menu items are found by their text and toolbar buttons are clicked. Mouse, hyperlink and
 * drop events are sent directly. Before each click that asks for a file or a reply, the answer is
 * queued with Console.answer. The checks cover a recent-file entry, histogram and scan plots saved
 * as PNG under the toolbar's channel toggles, JPEG files shaped by the options dialog, the help
 * browser's history and reload, help pages read from a jar, the About licence text and status bar
 * hints. The frame outlives each test, so windows are found by selection or title.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Color;
import java.awt.Component;
import java.awt.Point;
import java.awt.Window;
import java.awt.datatransfer.StringSelection;
import java.awt.datatransfer.Transferable;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.dnd.InvalidDnDOperationException;
import java.awt.event.ActionEvent;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.jar.JarEntry;
import java.util.jar.JarOutputStream;

import javax.imageio.ImageIO;
import javax.swing.AbstractButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JSlider;
import javax.swing.JTextField;
import javax.swing.event.HyperlinkEvent;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import serialPort.Console;

/** The main window as MainFrame joins it, driven through its menus and toolbar. */
class MainFrameTest {

	/**
	 * Created lazily by frame(). It is static so that AnalyzeTest reuses the same window.
	 */
	static MainFrame frame;
	@TempDir
	static File dir;
	static File picture;

	/** The main window that this class and AnalyzeTest drive, made once. */
	static MainFrame frame() {
		if (frame == null) {
			SystemProperties.initialise();
			frame = new MainFrame();
			frame.setVisible(true);
		}
		return frame;
	}

	@BeforeAll
	static void start() throws Exception {
		frame();
		// 64 x 32: the left half red, the right half grey 100
		BufferedImage image = new BufferedImage(64, 32, BufferedImage.TYPE_INT_RGB);
		for (int y = 0; y < 32; y++)
			for (int x = 0; x < 64; x++) image.setRGB(x, y, x < 32 ? 0xff0000 : 0x646464);
		picture = new File(dir, "picture.png");
		ImageIO.write(image, "png", picture);
	}

	/**
	 * Only the top level of each menu is searched. The result is null when no item has that text.
	 */
	static JMenuItem item(String text) {
		for (int m = 0; m < frame.getJMenuBar().getMenuCount(); m++) {
			for (Component c : frame.getJMenuBar().getMenu(m).getMenuComponents()) {
				if (c instanceof JMenuItem && ((JMenuItem) c).getText().equals(text)) return (JMenuItem) c;
			}
		}
		return null;
	}

	static ImageViewerPanel openPicture() throws Exception {
		return open(picture);
	}

	/**
	 * Returns whatever internal frame is selected after the click, cast to ImageViewerPanel, so
	 * the new viewer must be selected at once.
	 */
	static ImageViewerPanel open(File file) throws Exception {
		Console.answer(file.getPath());
		item("Open Image...").doClick();
		return (ImageViewerPanel) frame.desktop.getSelectedFrame();
	}

	@Test
	void opensAnImageAndItsRecentFileEntry() throws Exception {
		ImageViewerPanel viewer = openPicture();
		assertNotNull(viewer);
		assertEquals("picture.png", viewer.getTitle());
		assertTrue(viewer.isShowing());
		// The recent-files entry is labelled with the full path. Clicking it opens a second viewer
		// rather than reselecting the first.
		JMenuItem recent = item(picture.getPath());
		assertNotNull(recent);
		recent.doClick();
		assertNotSame(viewer, frame.desktop.getSelectedFrame());
		assertEquals("picture.png", frame.desktop.getSelectedFrame().getTitle());
	}

	@Test
	void histogramWithItsToolbarTogglesSavedAsPng() throws Exception {
		ImageViewerPanel viewer = openPicture();
		// The histogram is drawn for the viewer selected at the time.
		item("Histogram").doClick();
		JInternalFrame histogram = frame.desktop.getSelectedFrame();
		assertTrue(histogram instanceof HistogramFrame && histogram.isShowing());
		File full = new File(dir, "full.png"), grey = new File(dir, "grey.png");
		// the first Save asks for the file, Save As for another one
		Console.answer(full.getPath());
		item("Save").doClick();
		// red and green off: no pure red is drawn any more
		frame.controls.toolbar.red.doClick();
		frame.controls.toolbar.green.doClick();
		Console.answer(grey.getPath());
		item("Save As...").doClick();
		// With every channel on, the full plot has pure red. With red and green off, the grey plot
		// has none but still draws blue.
		assertTrue(hasColour(ImageIO.read(full), Color.red));
		assertFalse(hasColour(ImageIO.read(grey), Color.red));
		assertTrue(hasColour(ImageIO.read(grey), Color.blue));
		// The viewer is selected first so the cumulative histogram plots its image.
		viewer.setSelected(true);
		item("Cumulative Histogram").doClick();
		assertEquals("Cumulative Histogram", frame.desktop.getSelectedFrame().getTitle());
		// the toolbar shows the state of the plot selected
		assertTrue(frame.controls.toolbar.red.isSelected());
		histogram.setSelected(true);
		assertFalse(frame.controls.toolbar.red.isSelected());
	}

	static boolean hasColour(BufferedImage image, Color colour) {
		for (int y = 0; y < image.getHeight(); y++)
			for (int x = 0; x < image.getWidth(); x++) if ((image.getRGB(x, y) & 0xffffff) == (colour.getRGB() & 0xffffff)) return true;
		return false;
	}

	@Test
	void scansFollowThePointer() throws Exception {
		ImageViewerPanel viewer = openPicture();
		item("Vertical Scan").doClick();
		JInternalFrame scan = frame.desktop.getSelectedFrame();
		assertEquals("Vertical Scan", scan.getTitle());
		// only the intensity curve: R, G, B off
		frame.controls.toolbar.red.doClick();
		frame.controls.toolbar.green.doClick();
		frame.controls.toolbar.blue.doClick();
		// The panel is found by type alone, with no label to match.
		ImagePanel view = Console.find(viewer, ImagePanel.class, null);
		File centre = new File(dir, "centre.png"), left = new File(dir, "left.png"), left2 = new File(dir, "left2.png");
		Console.answer(centre.getPath());
		item("Save As...").doClick();
		// x 5 lies in the red half, so the scan follows a red column.
		view.dispatchEvent(new MouseEvent(view, MouseEvent.MOUSE_MOVED, 0, 0, 5, 5, 0, false));
		Console.answer(left.getPath());
		item("Save As...").doClick();
		// x 70 is past the 64-pixel width.
		view.dispatchEvent(new MouseEvent(view, MouseEvent.MOUSE_MOVED, 0, 0, 70, 5, 0, false));
		Console.answer(left2.getPath());
		item("Save As...").doClick();
		// the centre column is grey 100, the left one red (intensity 85), kept when the pointer leaves the image
		assertEquals(0, ImageIO.read(centre).getRGB(10, 255 - 100) & 0xffffff);
		assertEquals(0, ImageIO.read(left).getRGB(10, 255 - 85) & 0xffffff);
		assertEquals(0, ImageIO.read(left2).getRGB(10, 255 - 85) & 0xffffff);
		// the frame's boxes follow the toolbar and drive it
		JCheckBox blue = Console.find(scan, JCheckBox.class, "Blue");
		assertTrue(blue.isShowing());
		assertFalse(blue.isSelected());
		blue.doClick();
		assertTrue(frame.controls.toolbar.blue.isSelected());
	}

	@Test
	void optionsLastAndShapeTheJpgSaved() throws Exception {
		BufferedImage noise = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
		java.util.Random random = new java.util.Random(1);
		// Noise from a fixed seed compresses poorly, so the quality setting clearly changes the
		// file size.
		for (int y = 0; y < 64; y++) for (int x = 0; x < 64; x++) noise.setRGB(x, y, random.nextInt());
		File noiseFile = new File(dir, "noise.png");
		ImageIO.write(noise, "png", noiseFile);
		ImageViewerPanel viewer = open(noiseFile);
		File good = new File(dir, "good.jpg"), poor = new File(dir, "poor.jpg");
		setJpgOptions(95, false);
		// The slider value is stored under the JPGQuality property.
		assertEquals(95, JVisionProperties.getProperty("JPGQuality"));
		Console.answer(good.getPath());
		// The save is sent as the viewer's ac_saveAs command instead of through the menu.
		viewer.actionPerformed(new ActionEvent(this, 0, "ac_saveAs"));
		setJpgOptions(5, true);
		Console.answer(poor.getPath());
		viewer.actionPerformed(new ActionEvent(this, 0, "ac_saveAs"));
		byte[] g = Files.readAllBytes(good.toPath()), p = Files.readAllBytes(poor.toPath());
		// In a JFIF file, bytes 6 to 9 hold the APP0 identifier JFIF. The first save was written
		// without the header and the second with it.
		assertFalse(new String(g, 6, 4, "ISO-8859-1").equals("JFIF"));
		assertEquals("JFIF", new String(p, 6, 4, "ISO-8859-1"));
		// Quality 95 gives a larger file than quality 5, even with the header the small file
		// carries.
		assertTrue(g.length > p.length);
		// the options dialog shows the stored values again
		item("Options...").doClick();
		JDialog dialog = options();
		// The dialog opens on the stored quality, 5, and Cancel leaves it unchanged.
		assertEquals(5, Console.find(dialog, JSlider.class, null).getValue());
		Console.find(dialog, AbstractButton.class, "Cancel").doClick();
	}

	static JDialog options() {
		// Finds the showing dialog titled Options among all windows, or null when none is showing.
		for (Window w : Window.getWindows()) if (w instanceof JDialog && w.isShowing() && ((JDialog) w).getTitle().equals("Options")) return (JDialog) w;
		return null;
	}

	static void setJpgOptions(int quality, boolean header) {
		item("Options...").doClick();
		JDialog dialog = options();
		Console.find(dialog, JSlider.class, null).setValue(quality);
		Console.find(dialog, JCheckBox.class, "Write JFIF header").setSelected(header);
		Console.find(dialog, AbstractButton.class, "OK").doClick();
		// OK must close the dialog.
		assertFalse(dialog.isShowing());
	}

	@Test
	void helpBrowserLoadsTypedAddressesFollowsLinksGoesBackAndReloads() throws Exception {
		File a = new File(dir, "a.html");
		for (String page : new String[] {"a", "b", "c"}) {
			// Each page carries its own name as text, so the waits below can tell which page is
			// shown.
			Files.write(new File(dir, page + ".html").toPath(), ("<html><body>Page " + page + " <a href=\"b.html\">to b</a></body></html>").getBytes());
		}
		item("Help Browser").doClick();
		HtmlPanel help = frame.help;
		assertTrue(help.isShowing());
		// The address box is the editable editor of the toolbar's combo box.
		JTextField address = (JTextField) frame.controls.toolbar.address.getEditor().getEditorComponent();
		address.setText(a.getPath());
		// postActionEvent fires the field's action as Enter would, loading page a.
		address.postActionEvent();
		Console.waitFor(() -> help.html.getText().contains("Page a"));
		assertThrows(java.io.FileNotFoundException.class, () -> help.html.setPage(new File(dir, "none.html").toURI().toURL()));
		link(help, "b");
		link(help, "c");
		// leaving the address box enters its address no second time
		for (FocusListener l : address.getFocusListeners()) l.focusLost(new FocusEvent(address, FocusEvent.FOCUS_LOST));
		// The history is a, b, c, so two steps back reach a and leave forward enabled.
		frame.controls.toolbar.back.doClick();
		Console.waitFor(() -> help.html.getText().contains("Page b"));
		frame.controls.toolbar.back.doClick();
		Console.waitFor(() -> help.html.getText().contains("Page a"));
		assertTrue(frame.controls.toolbar.forward.isEnabled());
		Files.write(a.toPath(), "<html><body>Page a, changed</body></html>".getBytes());
		// Reload reads the file again, picking up the changed text.
		help.actionPerformed(new ActionEvent(this, 0, "ac_reload"));
		Console.waitFor(() -> help.html.getText().contains("Page a, changed"));
		item("Select All").doClick();
		assertTrue(help.html.getSelectedText().contains("Page a"));
		// Copy is enabled once text is selected.
		assertTrue(item("Copy").isEnabled());
		// a new link drops the forward entries
		link(help, "b");
		assertFalse(frame.controls.toolbar.forward.isEnabled());
	}

	/**
	 * Activates a link to that page with a hand-built event, then waits until the page's text
	 * shows.
	 */
	static void link(HtmlPanel help, String page) throws Exception {
		help.hyperlinkUpdate(new HyperlinkEvent(help.html, HyperlinkEvent.EventType.ACTIVATED, new File(dir, page + ".html").toURI().toURL()));
		Console.waitFor(() -> help.html.getText().contains("Page " + page));
	}

	@Test
	void droppedClassNameOpensItsHelpPageFromTheJar() throws Exception {
		// The jar is named by the helpJar system property and holds every file of
		// target/classes/hlp under hlp/.
		File jar = new File(dir, System.getProperty("helpJar"));
		try (JarOutputStream out = new JarOutputStream(new FileOutputStream(jar))) {
			for (File page : new File("target/classes/hlp").listFiles()) {
				out.putNextEntry(new JarEntry("hlp/" + page.getName()));
				try (FileInputStream in = new FileInputStream(page)) { in.transferTo(out); }
			}
		}
		String classPath = System.getProperty("java.class.path");
		// The jar is appended to java.class.path for this test only and restored in finally.
		System.setProperty("java.class.path", classPath + File.pathSeparator + jar.getPath());
		try {
			item("Help Browser").doClick();
			HtmlPanel help = frame.help;
			Console.waitFor(() -> help.html.getText().contains("Help contents"));
			// Slot 0 records that the drop was accepted, slot 1 the success passed to
			// dropComplete.
			final boolean[] accepted = new boolean[2];
			// a drop from another program can be read only once it is accepted
			help.drop(new DropTargetDropEvent(help.html.getDropTarget().getDropTargetContext(), new Point(), DnDConstants.ACTION_COPY, DnDConstants.ACTION_COPY) {
				public void acceptDrop(int action) { accepted[0] = true; }
				public Transferable getTransferable() {
					if (!accepted[0]) throw new InvalidDnDOperationException();
					return new StringSelection("unnamed.HistogramFrame");
				}
				public void dropComplete(boolean success) { accepted[1] = success; }
			});
			Console.waitFor(() -> help.html.getText().contains("The histogram counts"));
			assertTrue(accepted[1]);
			// The HistogramFrame class name leads to hlp/histogram.html, loaded from inside the
			// jar through a jar: URL.
			assertEquals("jar:file:" + jar.getAbsolutePath() + "!/hlp/histogram.html", help.html.getPage().toString());
			// A class with no page shows a page saying so.
			help.getHelpFor("no.such.Class");
			Console.waitFor(() -> help.html.getText().contains("There is no help page"));
		} finally {
			System.setProperty("java.class.path", classPath);
		}
	}

	@Test
	void aboutShowsTheDaysSinceTheFirstRunUnregistered() throws Exception {
		// Sets firstRun three days back: 3 × 86,400,000 ms.
		JVisionProperties.setProperty("firstRun", Long.valueOf(System.currentTimeMillis() - 3 * 86400000L));
		// recordFirstRun keeps the existing firstRun, so the label counts 3 days from it.
		MainFrame.recordFirstRun();
		AboutFrame about = new AboutFrame();
		JLabel license = null;
		for (Component c : about.getContentPane().getComponents()) {
			if (c instanceof JLabel && ((JLabel) c).getText().startsWith("User Information")) license = (JLabel) c;
		}
		// The label reads from the first run as whole days.
		assertEquals("User Information: Unregistered for 3 days.", license.getText());
		// The OK answer is queued before About is clicked.
		Console.answer("OK");
		item("About").doClick();
	}

	@Test
	void menuItemsDescribeThemselves() {
		JVMenuItem open = (JVMenuItem) item("Open Image...");
		// An armed item's description shows in the status bar after a leading space. Disarming
		// leaves a single space.
		open.setArmed(true);
		assertEquals(" Open an image file", frame.controls.statusbar.info.getText());
		open.setArmed(false);
		assertEquals(" ", frame.controls.statusbar.info.getText());
	}
}
