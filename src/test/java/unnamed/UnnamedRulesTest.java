/*
 * Checks small helpers: JVTable showing a model and setting its scroll policy, StringCodec
 * escaping, ArchiveComment on a zip's comment, and IntegerFrame passing values on to a Block.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.event.KeyEvent;
import java.io.File;
import java.io.FileOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

import javax.swing.JScrollPane;
import javax.swing.table.DefaultTableModel;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class UnnamedRulesTest {

	@TempDir
	File dir;

	@Test
	void tableShowsTheModelAndBlanksLeftoverRows() {
		JScrollPane pane = new JScrollPane();
		JVTable table = new JVTable(pane);
		// An 8-row model fills the table and turns the vertical scrollbar on.
		DefaultTableModel big = new DefaultTableModel(8, 4);
		big.setValueAt("message 7", 7, 1);
		table.setMod(big);
		assertEquals("message 7", table.getValueAt(7, 1));
		assertEquals(JScrollPane.VERTICAL_SCROLLBAR_ALWAYS, pane.getVerticalScrollBarPolicy());
		DefaultTableModel small = new DefaultTableModel(new Object[][] {{"E", "one", "f.java", "3"}}, new Object[] {"", "", "", ""});
		// A 1-row model leaves row 7 holding a single space and turns the scrollbar off.
		table.setMod(small);
		assertEquals("one", table.getValueAt(0, 1));
		assertEquals(" ", table.getValueAt(7, 1));
		assertEquals(JScrollPane.VERTICAL_SCROLLBAR_NEVER, pane.getVerticalScrollBarPolicy());
	}

	@Test
	void stringCodecRoundTrip() {
		StringCodec codec = new StringCodec();
		String text = "a\\b\nc";
		// A backslash becomes two backslashes and a newline becomes backslash-n. Decoding restores
		// the original.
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
		// A zip written without a comment reads back as null.
		assertNull(comment.read());
		comment.write("first");
		assertEquals("first", comment.read());
		// Non-ASCII text survives the append, and ZipFile reads the same comment from the archive.
		comment.append(", zweite Grüße");
		assertEquals("first, zweite Grüße", comment.read());
		try (ZipFile file = new ZipFile(zip)) {
			assertEquals("first, zweite Grüße", file.getComment());
		}
	}

	@Test
	void integerFrameKeystrokesReachTheBlock() {
		final String[] value = new String[1];
		Block block = new Block() {
			public void setValue(String v) { value[0] = v; }
		};
		// The constructor passes the initial 5 on to the block as text.
		IntegerFrame frame = new IntegerFrame(IntegerFrame.INPUT, 5, block);
		assertEquals("5", value[0]);
		frame.field.setText("42");
		// A key release sends the field's whole text, 42, not just the key pressed.
		frame.keyReleased(new KeyEvent(frame.field, KeyEvent.KEY_RELEASED, 0, 0, KeyEvent.VK_2, '2'));
		assertEquals("42", value[0]);
		// The parameter string " 7 8" yields 7, which getObject(0) returns as an int.
		frame.setParameters(" 7 8");
		assertEquals("7", value[0]);
		assertEquals(7, frame.getObject(0));
	}
}
