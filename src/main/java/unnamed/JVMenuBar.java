/*
 * Builds the File, Edit, View, Tools and Help menus, each item a JVMenuItem that shows its
 * description in the status bar. Application items send their commands straight to the application
 * listener. Save, Save As and the Edit items send theirs to this bar, which forwards them to the
 * frame last passed to setSelectedTool. Recent files are inserted into the File menu between its
 * two adjacent separators, and the Edit items start disabled until the setters at the end enable
 * them.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JInternalFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;

/**
 * The main window's menus. Commands on a window (Save, Save As, the Edit menu) go to the window
 * registered with JVControls; the others go to the application.
 */
public class JVMenuBar extends JMenuBar implements ActionListener {
	public JVMenuItem copy, selectAll;
	private JVMenuItem save, saveAs, undo, redo, cut, paste, delete;
	private JMenu fileMenu, editMenu;
	private JVStatusBar statusbar;
	private ActionListener application;
	/**
	 * The frame commands are forwarded to; it is null until setSelectedTool is given one.
	 */
	private JInternalFrame selected;

	public JVMenuBar(JVStatusBar statusbar, ActionListener application) {
		this.statusbar = statusbar;
		this.application = application;
		fileMenu = add(new JMenu("File"));
		item(fileMenu, "Open Image...", "ac_open", "Open an image file", application);
		item(fileMenu, "Open Analyze Volume...", "ac_openAnalyze", "Open an Analyze volume (.hdr and .img)", application);
		item(fileMenu, "Download Analyze Volume...", "ac_downloadAnalyze", "Download an Analyze volume from an address", application);
		fileMenu.addSeparator();
		save = item(fileMenu, "Save", "Save", "Save the selected window", this);
		saveAs = item(fileMenu, "Save As...", "ac_saveAs", "Save the selected window to a new file", this);
		// The two adjacent separators bound the recent-files block that setLast fills.
		fileMenu.addSeparator();
		fileMenu.addSeparator();
		item(fileMenu, "Exit", "ac_exit", "Quit the program", application);
		editMenu = add(new JMenu("Edit"));
		undo = item(editMenu, "Undo", "ac_undo", "Undo the last change", this);
		redo = item(editMenu, "Redo", "ac_redo", "Redo the last change undone", this);
		editMenu.addSeparator();
		cut = item(editMenu, "Cut", "ac_cut", "Move the selection to the clipboard", this);
		copy = item(editMenu, "Copy", "ac_copy", "Copy the selection to the clipboard", this);
		paste = item(editMenu, "Paste", "ac_paste", "Insert the clipboard", this);
		delete = item(editMenu, "Delete", "ac_delete", "Delete the selection", this);
		editMenu.addSeparator();
		selectAll = item(editMenu, "Select All", "ac_selectAll", "Select the whole page", this);
		JMenu view = add(new JMenu("View"));
		item(view, "Histogram", "ac_histogram", "Show the histogram of the selected image", application);
		item(view, "Cumulative Histogram", "ac_cumulative", "Show the cumulative histogram of the selected image", application);
		item(view, "Vertical Scan", "ac_verticalScan", "Show the profile along a column of the selected image", application);
		item(view, "Horizontal Scan", "ac_horizontalScan", "Show the profile along a row of the selected image", application);
		JMenu tools = add(new JMenu("Tools"));
		item(tools, "Options...", "ac_options", "Change the appearance and the JPG settings", application);
		JMenu help = add(new JMenu("Help"));
		item(help, "Help Browser", "ac_help", "Show the help pages", application);
		item(help, "About", "ac_about", "About this program", application);
		// Must run after save and saveAs exist, because it enables or disables them; with null
		// both start disabled.
		setSelectedTool(null);
		JVMenuItem[] disabled = {undo, redo, cut, copy, paste, delete, selectAll};
		for (int i = 0; i < disabled.length; i++) {
			disabled[i].setEnabled(false);
		}
	}

	private JVMenuItem item(JMenu menu, String text, String command, String description, ActionListener listener) {
		JVMenuItem item = new JVMenuItem(statusbar, text);
		item.setActionCommand(command);
		item.setDescription(description);
		item.addActionListener(listener);
		menu.add(item);
		return item;
	}

	/** Hands a window command to the registered window. */
	public void actionPerformed(ActionEvent e) {
		// With no frame, or a frame that does not listen for actions, the command is dropped.
		if (selected instanceof ActionListener) ((ActionListener) selected).actionPerformed(e);
	}

	/**
	 * Items already built were given the earlier bar in their constructor; only later items, such
	 * as recent files from setLast, get this one.
	 */
	public void setStatusbar(JVStatusBar statusbar) {
		this.statusbar = statusbar;
	}

	/** The window that commands go to; Save and Save As are for the image and plot windows. */
	public void setSelectedTool(JInternalFrame frame) {
		selected = frame;
		// Any frame except the help browser can be saved, and Save As always follows Save.
		save.setEnabled(frame != null && !(frame instanceof HtmlPanel));
		saveAs.setEnabled(save.isEnabled());
	}

	/** Adds a file to the recent files of the File menu; choosing it opens it again. */
	public void setLast(String file) {
		// Any item whose text equals the path stops the insert, so a repeated file is listed once.
		for (int i = 0; i < fileMenu.getItemCount(); i++) {
			// JMenu.getItem returns null for a separator, hence the null test.
			if (fileMenu.getItem(i) != null && file.equals(fileMenu.getItem(i).getText())) return;
		}
		JVMenuItem item = new JVMenuItem(statusbar, file);
		item.setActionCommand("ac_last");
		item.setDescription("Open " + file);
		// MainFrame reads the item's text as the path to open for "ac_last".
		item.addActionListener(application);
		// With the nine built items the first file goes in at index 7, between the separators; the
		// menu then has ten items, so the next goes in at 8, below the first.
		fileMenu.insert(item, fileMenu.getItemCount() - 2);
	}

	/** Menus open at once when true, after the usual delay when false. */
	public void setAutoPopupState(boolean state) {
		// The delay is in milliseconds, so 0 opens a menu at once and 200 waits briefly.
		for (int i = 0; i < getMenuCount(); i++) getMenu(i).setDelay(state ? 0 : 200);
	}

	public void setEditVisible(boolean visible) {
		editMenu.setVisible(visible);
	}

	public void regenerate() {
		revalidate();
		repaint();
	}

	public void setUndoEnabled(boolean state) { undo.setEnabled(state); }
	public void setRedoEnabled(boolean state) { redo.setEnabled(state); }
	public void setCutEnabled(boolean state) { cut.setEnabled(state); }
	public void setCopyEnabled(boolean state) { copy.setEnabled(state); }
	public void setPasteEnabled(boolean state) { paste.setEnabled(state); }
	public void setDeleteEnabled(boolean state) { delete.setEnabled(state); }
}
