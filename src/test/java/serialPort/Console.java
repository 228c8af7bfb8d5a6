package serialPort;

import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assertions.fail;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.FileDialog;
import java.awt.Window;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.OutputStream;
import java.io.PrintStream;
import java.util.function.BooleanSupplier;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

/** Test helper: records what is printed, and answers the dialogs that gui.In shows, as a user would. */
public class Console {
	private static final ByteArrayOutputStream printed = new ByteArrayOutputStream();

	static {
		final PrintStream out = System.out;
		// Tees output: each byte is kept and still printed. Other threads print too, so writes are
		// synchronized.
		System.setOut(new PrintStream(new OutputStream() {
			public void write(int b) {
				synchronized (printed) { printed.write(b); }
				out.write(b);
			}
		}, true));
	}

	/** Everything printed from now on. */
	public static int mark() {
		// The mark counts bytes but since() cuts by characters, so the two agree only while output
		// is single-byte.
		synchronized (printed) { return printed.size(); }
	}

	public static String since(int mark) {
		synchronized (printed) { return printed.toString().substring(mark); }
	}

	/** Waits until the text has been printed since the mark. */
	public static String await(int mark, String text) throws InterruptedException {
		// 250 tries of 20 ms wait up to 5 s.
		for (int i = 0; i < 250; i++) {
			if (since(mark).contains(text)) return since(mark);
			Thread.sleep(20);
		}
		fail("not printed: " + text + "\nprinted: " + since(mark));
		return null;
	}

	/** Waits up to 5 s for the condition to hold. */
	public static void waitFor(BooleanSupplier condition) throws InterruptedException {
		for (int i = 0; i < 250 && !condition.getAsBoolean(); i++) Thread.sleep(20);
		assertTrue(condition.getAsBoolean());
	}

	/**
	 * Answers the next dialogs in turn: chooses the file in a file chooser or AWT file dialog ("Cancel"
	 * cancels the latter), types the text and presses OK where the dialog asks for text, else presses
	 * the button of that name.
	 */
	public static void answer(String... answers) {
		// Runs on its own thread because the modal dialogs block whoever opens them. It waits for
		// each dialog to close before answering the next.
		new Thread(() -> {
			for (String a : answers) {
				Dialog dialog = null;
				// Looks for a showing modal dialog for up to 10 s, and drops the remaining answers
				// when none appears.
				for (int i = 0; i < 500 && dialog == null; i++) {
					sleep();
					for (Window w : Window.getWindows()) if (w instanceof Dialog && w.isShowing() && ((Dialog) w).isModal()) dialog = (Dialog) w;
				}
				if (dialog == null) return;
				Dialog d = dialog;
				// the option pane clears its value when it has been shown: answer after that
				for (int i = 0; i < 15; i++) sleep();
				// A null file makes the AWT dialog report a cancel.
				if (d instanceof FileDialog) {
					((FileDialog) d).setDirectory(new File(a).getParent() + File.separator);
					((FileDialog) d).setFile(a.equals("Cancel") ? null : new File(a).getName());
					d.setVisible(false);
				} else SwingUtilities.invokeLater(() -> {
					JFileChooser chooser = find(d, JFileChooser.class, null);
					JTextField field = find(d, JTextField.class, null);
					if (chooser != null) {
						chooser.setSelectedFile(new File(a));
						chooser.approveSelection();
					} else {
						if (field != null) field.setText(a);
						// With a text field the answer is typed and OK pressed; otherwise the
						// answer names the button.
						find(d, AbstractButton.class, field != null ? "OK" : a).doClick();
					}
				});
				while (d.isShowing()) sleep();
			}
		}).start();
	}

	private static void sleep() {
		// An interrupt ends the answering thread.
		try { Thread.sleep(20); } catch (InterruptedException e) { throw new RuntimeException(e); }
	}

	/** The first component of that type inside c, with that text when text is not null. */
	public static <T extends Component> T find(Container c, Class<T> type, String text) {
		for (Component child : c.getComponents()) {
			// Text may be given only when type is a button, since the match casts to
			// AbstractButton.
			if (type.isInstance(child) && (text == null || text.equals(((AbstractButton) child).getText()))) return type.cast(child);
			if (child instanceof Container) {
				T found = find((Container) child, type, text);
				if (found != null) return found;
			}
		}
		return null;
	}
}
