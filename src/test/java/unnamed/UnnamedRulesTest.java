package unnamed;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.event.KeyEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.Hashtable;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

import javax.swing.JScrollPane;
import javax.swing.table.DefaultTableModel;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import utils.PreferencesUtils;

class UnnamedRulesTest {

	@TempDir
	File dir;

	static void waitFor(java.util.function.BooleanSupplier condition) throws InterruptedException {
		for (int i = 0; i < 250 && !condition.getAsBoolean(); i++) Thread.sleep(20);
		assertTrue(condition.getAsBoolean());
	}

	@Test
	void browserHistoryBackForwardAndANewLinkDropsForwardEntries() throws Exception {
		SystemProperties.initialise();
		MainFrame frame = new MainFrame();
		HtmlPanel help = frame.help;
		JVToolBar toolbar = frame.controls.toolbar;
		for (String page : new String[] {"a", "b", "c", "d"}) {
			Files.write(new File(dir, page + ".html").toPath(), ("<html><body>Page " + page + "</body></html>").getBytes());
		}
		for (String page : new String[] {"a", "b", "c"}) {
			help.actionPerformed(new java.awt.event.ActionEvent(this, 0, new File(dir, page + ".html").getPath()));
			waitFor(() -> help.html.getText().contains("Page " + page));
		}
		assertFalse(toolbar.forward.isEnabled());
		help.actionPerformed(new java.awt.event.ActionEvent(this, 0, "ac_back"));
		waitFor(() -> help.html.getText().contains("Page b"));
		help.actionPerformed(new java.awt.event.ActionEvent(this, 0, "ac_back"));
		waitFor(() -> help.html.getText().contains("Page a"));
		assertFalse(toolbar.back.isEnabled());
		help.actionPerformed(new java.awt.event.ActionEvent(this, 0, "ac_forward"));
		waitFor(() -> help.html.getText().contains("Page b"));
		assertTrue(toolbar.forward.isEnabled());
		help.actionPerformed(new java.awt.event.ActionEvent(this, 0, new File(dir, "d.html").toURI().toString()));
		waitFor(() -> help.html.getText().contains("Page d"));
		assertFalse(toolbar.forward.isEnabled());
		assertEquals("Back to " + new File(dir, "b.html").toURI().toURL(), toolbar.back.getToolTipText());
		frame.dispose();
	}

	@Test
	void rgbImageChannelsAndIntensity() {
		BufferedImage image = new BufferedImage(2, 1, BufferedImage.TYPE_INT_RGB);
		image.setRGB(0, 0, 0x102030);
		image.setRGB(1, 0, 0xff00ff);
		RGBImage rgb = new RGBImage(image);
		assertEquals(2, rgb.getWidth());
		assertEquals(0x10, rgb.getxy(1, 0, 0));
		assertEquals(0x20, rgb.getxy(2, 0, 0));
		assertEquals(0x30, rgb.getxy(3, 0, 0));
		assertEquals(0x20, rgb.getxy(0, 0));
		assertEquals(170, rgb.getxy(1, 0));
	}

	@Test
	void propertiesLastAcrossARestoreAndSessionPropertiesDoNot() {
		JVisionProperties.setProperty("workspaceFontSize", 14);
		JVisionProperties.setSessionProperty("serial", "x");
		Hashtable stored = (Hashtable) new PreferencesUtils("JVisionProperties").restore();
		assertEquals(14, stored.get("workspaceFontSize"));
		assertFalse(stored.containsKey("serial"));
	}

	@Test
	void classPathEntryByArchiveName() {
		String classPath = System.getProperty("java.class.path");
		try {
			System.setProperty("java.class.path", "lib/a.jar" + File.pathSeparator + "other/b.jar");
			assertEquals(new File("other/b.jar").getAbsolutePath(), JVisionUtilities.getAbsoluteClassPathFromArchiveName("b.jar"));
			assertNull(JVisionUtilities.getAbsoluteClassPathFromArchiveName("c.jar"));
		} finally {
			System.setProperty("java.class.path", classPath);
		}
	}

	@Test
	void tableShowsTheModelAndBlanksLeftoverRows() {
		JScrollPane pane = new JScrollPane();
		JVTable table = new JVTable(pane);
		DefaultTableModel big = new DefaultTableModel(8, 4);
		big.setValueAt("message 7", 7, 1);
		table.setMod(big);
		assertEquals("message 7", table.getValueAt(7, 1));
		assertEquals(JScrollPane.VERTICAL_SCROLLBAR_ALWAYS, pane.getVerticalScrollBarPolicy());
		DefaultTableModel small = new DefaultTableModel(new Object[][] {{"E", "one", "f.java", "3"}}, new Object[] {"", "", "", ""});
		table.setMod(small);
		assertEquals("one", table.getValueAt(0, 1));
		assertEquals(" ", table.getValueAt(7, 1));
		assertEquals(JScrollPane.VERTICAL_SCROLLBAR_NEVER, pane.getVerticalScrollBarPolicy());
	}

	@Test
	void stringCodecRoundTrip() {
		StringCodec codec = new StringCodec();
		String text = "a\\b\nc";
		assertEquals("a\\\\b\\nc", codec.encodeString(text));
		assertEquals(text, codec.decodeString(codec.encodeString(text)));
	}

	@Test
	void archiveCommentWriteReadAppend() throws Exception {
		File zip = new File(dir, "a.zip");
		try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
			out.putNextEntry(new ZipEntry("x.txt"));
			out.write("x".getBytes());
		}
		ArchiveComment comment = new ArchiveComment(zip.getPath());
		assertNull(comment.read());
		comment.write("first");
		assertEquals("first", comment.read());
		comment.append(", second");
		assertEquals("first, second", comment.read());
		try (ZipFile file = new ZipFile(zip)) {
			assertEquals("first, second", file.getComment());
		}
	}

	@Test
	void integerFrameKeystrokesReachTheBlock() {
		Block block = new Block();
		IntegerFrame frame = new IntegerFrame(IntegerFrame.INPUT, 5, block);
		assertEquals("5", block.getValue());
		frame.field.setText("42");
		frame.keyReleased(new KeyEvent(frame.field, KeyEvent.KEY_RELEASED, 0, 0, KeyEvent.VK_2, '2'));
		assertEquals("42", block.getValue());
		frame.setParameters(" 7 8");
		assertEquals("7", block.getValue());
		assertEquals(7, frame.getObject(0));
	}
}
