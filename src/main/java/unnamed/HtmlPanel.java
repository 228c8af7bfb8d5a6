/*
 * Shows help pages and web pages in a read-only HTML editor pane inside an internal frame, with
 * back and forward history kept as a vector of URLs plus an index into it. Typed addresses,
 * clicked links, dropped class names and the back, forward and reload actions all end in loadlink,
 * which refreshes the shared toolbar and address field and then fetches the page on a new thread.
 * Paths that add to history first advance historyIndex, then cut the vector back to that length,
 * then store the URL; back and forward only move the index. Activation registers the frame with
 * the shared controls, deactivation unregisters it, and closing only hides the frame.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.Insets;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DropTarget;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.dnd.DropTargetEvent;
import java.awt.dnd.DropTargetListener;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyVetoException;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Properties;
import java.util.Vector;

import javax.swing.JInternalFrame;
import javax.swing.JScrollPane;
import javax.swing.JViewport;
import javax.swing.SwingUtilities;
import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;
import javax.swing.event.InternalFrameAdapter;
import javax.swing.event.InternalFrameEvent;
import javax.swing.text.Document;

public class HtmlPanel extends JInternalFrame implements HyperlinkListener, ActionListener, DropTargetListener {

	/**
	 * A separate cursor from historyIndex, read and moved only by historyGoBackOne and
	 * historyGoForwardOne.
	 */
	int linkIndex;
	JVEditorPane html;
	/**
	 * A value of -1 means the history is empty; the first push makes it 0, and back and forward
	 * keep it within 0 to history.size() - 1.
	 */
	private int historyIndex = -1;
	/**
	 * Holds URL entries; it starts with room for 10 and grows by 10.
	 */
	private Vector history;
	private static final Insets ZEROINSETS = new Insets(0, 0, 0, 0);
	private JVControls controls;
	private JScrollPane scrollPane;
	JViewport viewport;
	/**
	 * Maps a class name to its help page under hlp/, as listed in hlp/registery.properties beside
	 * the pages; an unknown name throws, so that getHelpFor falls back to hlp/default.html.
	 */
	static Map<String, String> registery = new HashMap<String, String>() {
		public String get(Object className) {
			String page = super.get(className);
			if (page == null) throw new IllegalArgumentException("No help page for " + className);
			return page;
		}
	};
	static {
		// Runs once when the class loads; if the resource is missing, load throws, the error is
		// printed and the map stays empty, so every lookup falls back to the default page.
		Properties pages = new Properties();
		try {
			pages.load(HtmlPanel.class.getResourceAsStream("/hlp/registery.properties"));
		} catch (Exception e) {
			System.out.println(e.toString());
		}
		// Copies each listed class name and its page name into the registry.
		Iterator classNames = pages.stringPropertyNames().iterator();
		while (classNames.hasNext()) {
			String className = (String) classNames.next();
			registery.put(className, pages.getProperty(className));
		}
	}

	/**
	 * The controls must not be null, because updateControls, loadlink and the link handlers reach
	 * into its toolbar, menubar and status bar.
	 */
	public HtmlPanel(JVControls controls) {

		this.controls = controls;


		getContentPane().setLayout(new BorderLayout());

		history = new Vector(10, 10);

		addInternalFrameListener(new InternalFrameListenerImplementation());

		getAccessibleContext().setAccessibleName("HTML panel");
		getAccessibleContext().setAccessibleDescription("A panel for viewing HTML documents, and following their links");

		try {

			URL url = null;


			try {

				url = new URL("file:D:\\JV_Help\\index.html");

			} catch (MalformedURLException e) {

				System.err.println(

						"Attempted to open example.html with a bad URL: " + url);

				url = null;
			}

			// The pane goes inside the scroll pane's viewport, so long pages scroll.
			html = new JVEditorPane();

			html.setEditable(false);

			html.addHyperlinkListener(this);

			scrollPane = new JScrollPane();

			viewport = scrollPane.getViewport();

			viewport.add(html);

			getContentPane().add(scrollPane, BorderLayout.CENTER);

		} catch (Exception e) {

			System.out.println("Malformed URL: " + e);
		}

		// Registers this frame as the drop listener on the pane, so dropped text reaches drop().
		DropTarget dt = new DropTarget(html, this);
		dt.setActive(true);
		dt.setDefaultActions(DnDConstants.ACTION_MOVE);
		html.setDropTarget(dt);

		setTitle("Help");
		setFrameIcon(JVisionUtilities.getImageIcon("img/tree/help.gif"));

		setClosable(true);
		setMaximizable(true);
		setIconifiable(true);
		setResizable(true);

		// Together with setClosed below, closing only hides the frame, so the same instance and
		// its history are shown again later.
		setDefaultCloseOperation(JInternalFrame.HIDE_ON_CLOSE);

	}

	/**
	 * Any command that matches none of the fixed actions is treated as an address the user typed.
	 */
	public void actionPerformed(ActionEvent e) {

		String s = e.getActionCommand();

		if (s.equals("ac_back")) {

			back();

		} else if (s.equals("ac_forward")) {

			forward();

		} else if (s.equals("ac_stop")) {

			stop();

		} else if (s.equals("ac_reload")) {

			reload();

		} else if (s.equals("ac_home")) {

			home();

		} else if (s.equals("ac_copy")) {

			html.copy();

		} else if (s.equals("ac_selectAll")) {

			html.selectAll();

		} else {

			handleTypedRequest(s);

		}

	}

	/**
	 * Returns a fixed code that does not depend on the page shown.
	 */
	public int getContentType() {

		return 3;

	}

	/**
	 * Shows a fixed HTML notice, whatever stream is passed in.
	 */
	public void getHelpFor(InputStream help) {

		html.setContentType("text/html");
		html.setText("<HTML>For help please refer to.....<BR><BR><CENTER><H2>Machine Vision Algorithms in Java<BR>Techniques and Implementations</H2><I>Springer - Verlag<BR>(due 2000)</I></CENTER></HTML>");

	}

	private void handleTypedRequest(String url) {

		// An address without a scheme becomes a file URI if it names an existing local file, for
		// example index.html in the working directory; otherwise it gets the http scheme in front.
		if (!url.startsWith("file:") && !url.startsWith("http:") && !url.startsWith("https:")) {

			File file = new File(url);

			if (file.exists()) {

				url = file.toURI().toString();

			} else {

				url = "http://" + url;
			}

		}

		// substring(5) strips "file:"; for example "file:/tmp/docs", where /tmp/docs is a
		// directory, becomes "file:/tmp/docs/".
		if (url.startsWith("file:") && new File(url.substring(5)).isDirectory()) {

			if (!url.trim().endsWith("/") && !url.trim().endsWith("\\")) {

				url = url + "/";
			}

		}

		System.out.println(url);

		try {

			// The URL is built before history changes, so a malformed address throws here and
			// leaves the history as it was.
			URL u = new URL(url);

			System.out.println("good url");

			historyIndex++;

			// setSize drops any forward entries; with history [A, B, C] and index 0, typing D
			// gives index 1, the vector becomes [A, B] and then [A, D].
			history.setSize(historyIndex + 1);

			history.set(historyIndex, u);

			loadlink(u);

			// The address is added to the toolbar's list only after the load has been started.
			controls.toolbar.addURL(u.toString());

		} catch (Exception e) {

			System.out.println(e.toString());
		}

	}

	/**
	 * Showing the frame also selects it, which refreshes the toolbar through setSelected; a veto
	 * is printed and otherwise ignored.
	 */
	public void setVisible(boolean visible) {

		super.setVisible(visible);

		try {

			setSelected(visible);

		} catch (PropertyVetoException e) {

			System.out.println(e.toString());
		}

	}

	/**
	 * Only a request to reopen reaches the superclass; a request to close just hides the frame.
	 */
	public void setClosed(boolean closed) {

		if (closed) {

			setVisible(false);

		} else {

			try {

				super.setClosed(closed);

			} catch (PropertyVetoException e) {

				System.out.println(e.toString());
			}

		}
	}

	/**
	 * Each time the frame is selected, the shared buttons are brought in line with this frame's
	 * history.
	 */
	public void setSelected(boolean value) throws PropertyVetoException {

		super.setSelected(value);

		if (value) {

			updateControls();
		}

	}

	/**
	 * With history size 3 and index 1, both buttons are enabled and their tooltips name entries 0
	 * and 2; when empty, index -1 equals size - 1, so forward is disabled.
	 */
	public void updateControls() {

		if (historyIndex <= 0) {

			controls.toolbar.back.setEnabled(false);
			controls.toolbar.back.setToolTipText(null);

		} else {

			controls.toolbar.back.setEnabled(true);
			controls.toolbar.back.setToolTipText("Back to " + history.get(historyIndex - 1).toString());
		}

		if (historyIndex == history.size() - 1) {

			controls.toolbar.forward.setEnabled(false);
			controls.toolbar.forward.setToolTipText(null);

		} else {

			controls.toolbar.forward.setEnabled(true);
			controls.toolbar.forward.setToolTipText("Forward to " + history.get(historyIndex + 1).toString());
		}

		controls.menubar.copy.setEnabled(true);
		controls.menubar.selectAll.setEnabled(true);

	}

	/**
	 * Puts the browser name in the main window's title and registers this frame with the shared
	 * controls.
	 */
	void activated() {

		controls.frame.setTitle("NeatVision 2.1 - [Browser]");
		controls.registerFrame(this);

		System.out.println("registered");

	}

	/**
	 * Restores the plain title and unregisters the frame.
	 */
	void deactivated() {

		controls.frame.setTitle("NeatVision 2.1");
		controls.unregisterFrame(this);

		System.out.println("unregistered");

	}

	/**
	 * Moves the index without cutting the vector, so the forward entries stay available.
	 */
	private void back() {

		if (historyIndex > 0) {

			historyIndex--;

			loadlink((URL) history.get(historyIndex));

		}

		updateControls();

	}

	private void forward() {

		if (historyIndex < history.size() - 1) {

			historyIndex++;

			loadlink((URL) history.get(historyIndex));

		}

		updateControls();
	}

	/**
	 * Steps linkIndex back and loads that entry, but only while it is above 0.
	 */
	private void historyGoBackOne() {

		if (linkIndex > 0) {

			loadlink((URL) history.get(--linkIndex));
		}

	}

	private void historyGoForwardOne() {

		loadlink((URL) history.get(++linkIndex));

	}

	private void stop() {}

	/**
	 * JEditorPane.setPage does nothing if the URL matches the document's stream description, so
	 * the text and that property are cleared to force a fresh load of the same page.
	 */
	private void reload() {

		URL loc = html.getPage();

		if (loc == null) return;

		html.setText("");

		html.getDocument().putProperty(Document.StreamDescriptionProperty, null);

		loadlink(loc);

	}

	private void home() {}

	/**
	 * Hovering over a link shows its URL in the status bar, leaving it resets the bar, and
	 * clicking it pushes the link onto the history.
	 */
	public void hyperlinkUpdate(HyperlinkEvent e) {

		HyperlinkEvent.EventType type = e.getEventType();

		if (type.equals(HyperlinkEvent.EventType.ENTERED)) {

			linkEntered(e);
		}

		if (type.equals(HyperlinkEvent.EventType.EXITED)) {

			linkExited(e);
		}

		if (type.equals(HyperlinkEvent.EventType.ACTIVATED)) {

			linkActivated(e);
		}

	}

	private void linkEntered(HyperlinkEvent e) {

		controls.statusbar.info.setText(e.getURL().toString());

	}

	private void linkExited(HyperlinkEvent e) {

		controls.statusbar.info.setText(" ");

	}

	private void linkActivated(HyperlinkEvent e) {

		historyAddHyperlink(e.getURL());
	}

	public void save() {

	}

	/**
	 * Pushes onto history like a typed request, but with no scheme handling and no toolbar entry,
	 * and malformed URLs are dropped silently.
	 */
	public void ll(String s) {

		try {

			URL u = new URL(s);

			historyIndex++;

			history.setSize(historyIndex + 1);

			history.set(historyIndex, u);

			loadlink(u);

		} catch (MalformedURLException ex) {}

	}

	/**
	 * Leaves history alone; callers that push must move historyIndex before calling, because
	 * updateControls runs here, before the page arrives.
	 */
	public void loadlink(URL url) {

		System.out.println("loadlink");

		updateControls();

		controls.setURL(url.toString());

		// send request to GET content thread
		new Thread(new ploader(url)).start();

	}

	private void loadClickedLink(URL url) {

	}

	public void dragEnter(DropTargetDragEvent c) {}

	public void dragOver(DropTargetDragEvent c) {}

	public void dropActionChanged(DropTargetDragEvent c) {}

	public void dragExit(DropTargetEvent e) {}

	/**
	 * Treats the dropped text as a class name; if the transfer fails, for example when the data is
	 * not text, the drop is reported as not completed.
	 */
	public void drop(DropTargetDropEvent c) {

		try {

			c.acceptDrop(DnDConstants.ACTION_COPY);

			Transferable trans = c.getTransferable();

			String s = trans.getTransferData(DataFlavor.stringFlavor).toString();

			getHelpFor(s);

			c.dropComplete(true);

		} catch (Exception ex) {

			c.dropComplete(false);
		}
	}

	/**
	 * Builds a jar URL into the application archive; for example, a registry page name of
	 * filters/blur gives "jar:file:" + path + "!/hlp/filters/blur.html". An unknown class name or
	 * any other failure loads hlp/default.html instead, and if that fails too, nothing is shown.
	 * This path does not add to history.
	 */
	public void getHelpFor(String className) {

		try {

			String absolutePath = JVisionUtilities.getAbsoluteClassPathFromArchiveName("neatvision.jar");

			String helpClassPath = registery.get(className);

			String jarHelpClassPath = "jar:file:" + absolutePath + "!/hlp/" + helpClassPath + ".html";

			System.out.println(jarHelpClassPath);

			loadlink(new URL(jarHelpClassPath));

		} catch (Exception ex) {

			try {

				System.out.println(ex.toString());

				String absolutePath = JVisionUtilities.getAbsoluteClassPathFromArchiveName("neatvision.jar");

				String jarHelpClassPath = "jar:file:" + absolutePath + "!/hlp/default.html";

				System.out.println(jarHelpClassPath);

				loadlink(new URL(jarHelpClassPath));

			} catch (Exception ex2) {

			}

		}

	}

	private void historyAddHyperlink(URL address) {

		historyIndex++;

		history.setSize(historyIndex + 1);

		history.set(historyIndex, address);

		loadlink(address);

	}

	/**
	 * Calls setPage on the worker thread started by loadlink; a load error opens a message window
	 * naming the URL.
	 */
	class ploader implements Runnable{

		URL url;

		ploader(URL url) {

			this.url = url;

		}

		public void run() {

			if (url!=null) {

				try {

					// get content here

					html.setPage(url);

				} catch (Exception ex) {

					(new NeatMessage("Web Error", "There was an error loading the page:\n" + url.toString())).setVisible(true);
				}

			}

		}

	}

	/**
	 * Runs twice: the first run loads the page, restoring the previous document and beeping on
	 * IOException, then sets url to null and requeues itself on the event thread, where the second
	 * run restores the saved cursor and repaints.
	 */
	class PageLoader implements Runnable {

		URL url;

		Cursor cursor;

		PageLoader(URL newUrl, Cursor newCursor) {

			url = newUrl;
			cursor = newCursor;

		}

		public void run() {

			if (url == null) {

				html.setCursor(cursor); // turn off the wait cursor
				html.getParent().repaint();

			} else {

				Document doc = html.getDocument();

				try {

					html.setPage(url);

				} catch (IOException ioe) {

					html.setDocument(doc);

					getToolkit().beep();

				} finally {

					// schedule the cursor to revert after the paint has happened.
					url = null;

					SwingUtilities.invokeLater(this);
				}

			}

		}

	}

	/**
	 * Passes frame activation and deactivation on to activated() and deactivated(); the other
	 * frame events are ignored.
	 */
	class InternalFrameListenerImplementation extends InternalFrameAdapter {

		public void internalFrameActivated(InternalFrameEvent e) {

			activated();

		}

		public void internalFrameClosed(InternalFrameEvent e) {}

		public void internalFrameDeiconified(InternalFrameEvent e) {}

		public void internalFrameOpened(InternalFrameEvent e) {}

		public void internalFrameIconified(InternalFrameEvent e) {}

		public void internalFrameDeactivated(InternalFrameEvent e) {

			deactivated();

		}

		public void internalFrameClosing(InternalFrameEvent e) {

		}

	}

}
