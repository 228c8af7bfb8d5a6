/*
 * Builds a fixed toolbar of edit buttons, browser navigation, an editable address box and channel
 * toggles for plots. Every button's action, and an address entered in the box, reaches this bar's
 * actionPerformed, which passes it on unchanged to the menubar listener given at construction.
 * setSelectedTool enables each group by the kind of frame that is active. Hovering a button shows
 * its tooltip in the status bar once setStatusbar has been called.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JInternalFrame;
import javax.swing.JToggleButton;
import javax.swing.JToolBar;

/**
 * The main window's toolbar. Its commands, and an address typed in its address box, go through
 * the menu bar to the window registered with JVControls.
 */
public class JVToolBar extends JToolBar implements ActionListener {
	public JButton back, forward;
	public JToggleButton red, green, blue, black, antiAlias;
	JComboBox address = new JComboBox();
	private JButton save, reload, undo, redo, cut, copy, paste;
	private JVStatusBar statusbar;
	private ActionListener menubar;

	public JVToolBar(ActionListener menubar) {
		this.menubar = menubar;
		setFloatable(false);
		// The cast holds because button returns the very button it was given.
		save = (JButton) button(new JButton("Save"), "Save", "Save the selected window");
		addSeparator();
		undo = (JButton) button(new JButton("Undo"), "ac_undo", "Undo the last change");
		redo = (JButton) button(new JButton("Redo"), "ac_redo", "Redo the last change undone");
		cut = (JButton) button(new JButton("Cut"), "ac_cut", "Move the selection to the clipboard");
		copy = (JButton) button(new JButton("Copy"), "ac_copy", "Copy the selection to the clipboard");
		paste = (JButton) button(new JButton("Paste"), "ac_paste", "Insert the clipboard");
		addSeparator();
		// Without a description the tooltip is null, and hovering shows an empty status line.
		back = (JButton) button(new JButton("Back"), "ac_back", null);
		forward = (JButton) button(new JButton("Forward"), "ac_forward", null);
		reload = (JButton) button(new JButton("Reload"), "ac_reload", "Load the page again");
		address.setEditable(true);
		// Enter in the address box hands the address on
		address.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// JComboBox fires "comboBoxEdited" when editing ends with Enter; picking from the
				// list fires only "comboBoxChanged" and is ignored here.
				if (e.getActionCommand().equals("comboBoxEdited")) {
					// The typed address becomes the action command, so later listeners read it
					// from the command string, not from the box.
					JVToolBar.this.actionPerformed(new ActionEvent(address, ActionEvent.ACTION_PERFORMED, String.valueOf(address.getSelectedItem())));
				}
			}
		});
		add(address);
		addSeparator();
		red = (JToggleButton) button(new JToggleButton("R"), "ac_red", "Show the red channel");
		green = (JToggleButton) button(new JToggleButton("G"), "ac_green", "Show the green channel");
		blue = (JToggleButton) button(new JToggleButton("B"), "ac_blue", "Show the blue channel");
		black = (JToggleButton) button(new JToggleButton("I"), "ac_black", "Show the intensity");
		antiAlias = (JToggleButton) button(new JToggleButton("AA"), "ac_antiAlias", "Draw the curves anti-aliased");
		// Edit buttons start disabled; setSelectedTool(null) then disables Save, navigation, the
		// address box and the toggles.
		setUndoEnabled(false);
		setRedoEnabled(false);
		setCutEnabled(false);
		setCopyEnabled(false);
		setPasteEnabled(false);
		setSelectedTool(null);
	}

	private AbstractButton button(final AbstractButton b, String command, String description) {
		b.setActionCommand(command);
		b.setToolTipText(description);
		// Clicking a button leaves keyboard focus where it was.
		b.setFocusable(false);
		b.addActionListener(this);
		// a button describes itself in the status bar, as a menu item does
		b.addMouseListener(new MouseAdapter() {
			public void mouseEntered(MouseEvent e) {
				// The constructor never sets the status bar, so nothing shows until setStatusbar
				// is called.
				if (statusbar != null) statusbar.info.setText(b.getToolTipText() == null ? "" : b.getToolTipText());
			}

			public void mouseExited(MouseEvent e) {
				if (statusbar != null) statusbar.info.setText("");
			}
		});
		add(b);
		return b;
	}

	public void actionPerformed(ActionEvent e) {
		menubar.actionPerformed(e);
	}

	public void setStatusbar(JVStatusBar statusbar) {
		this.statusbar = statusbar;
	}

	/** Each button is enabled for the windows that take it. */
	public void setSelectedTool(JInternalFrame frame) {
		boolean browser = frame instanceof HtmlPanel;
		boolean plot = frame instanceof HistogramFrame || frame instanceof ScanFrame;
		save.setEnabled(frame != null && !browser);
		// This can only keep back and forward as they are or turn them off; turning them on is
		// left to code using the public fields.
		back.setEnabled(browser && back.isEnabled());
		forward.setEnabled(browser && forward.isEnabled());
		reload.setEnabled(browser);
		address.setEnabled(browser);
		red.setEnabled(plot);
		green.setEnabled(plot);
		blue.setEnabled(plot);
		black.setEnabled(plot);
		antiAlias.setEnabled(plot);
	}

	/** Shows the address of the page loaded as the box's own, so that leaving the box enters nothing. */
	public void setURL(String url) {
		address.setSelectedItem(url);
	}

	/** Adds an address typed to the list of the address box. */
	public void addURL(String url) {
		for (int i = 0; i < address.getItemCount(); i++) {
			// An address already in the list is not added again, so the list keeps first-entry
			// order.
			if (address.getItemAt(i).equals(url)) return;
		}
		address.addItem(url);
	}

	/**
	 * Only the edit buttons hide; Save stays visible.
	 */
	public void setEditVisible(boolean visible) {
		undo.setVisible(visible);
		redo.setVisible(visible);
		cut.setVisible(visible);
		copy.setVisible(visible);
		paste.setVisible(visible);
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
}
