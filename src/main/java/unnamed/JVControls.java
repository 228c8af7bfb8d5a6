/*
 * Groups the menu bar, tool bar and status bar of one main window, so one call updates an edit
 * action in whichever bars have the matching setter. The constructor hands the status bar to the
 * menu bar and tool bar. registerFrame tells all three bars which internal frame is current and
 * remembers it, and unregisterFrame clears the selection only when the frame being removed is that
 * remembered one.
 */
package unnamed;

import java.io.File;

import javax.swing.JFrame;
import javax.swing.JInternalFrame;

public class JVControls {
	public JVMenuBar menubar;
	public JVToolBar toolbar;
	public JVStatusBar statusbar;
	
	public JFrame frame;
	
	/**
	 * The last frame given to registerFrame; it becomes null when unregisterFrame clears the
	 * current frame.
	 */
	private JInternalFrame app;

	public void setAutoPopupState(boolean state) {
		menubar.setAutoPopupState(state);
	}
	
	public JVControls(JVMenuBar menubar, JVToolBar toolbar, JVStatusBar statusbar, JFrame frame) {
		this.menubar = menubar;
 		this.toolbar = toolbar;
		this.frame = frame;
		menubar.setStatusbar(statusbar);
		toolbar.setStatusbar(statusbar);
		this.statusbar = statusbar;
	}
	
	public void setUndoEnabled(boolean state) {
		menubar.setUndoEnabled(state);
		toolbar.setUndoEnabled(state);	
	}
	
	public void setEditVisible(boolean visible) {
		menubar.setEditVisible(visible);
		toolbar.setEditVisible(visible);
	}
  
	public void registerFrame(JInternalFrame frame) {
		toolbar.setSelectedTool(frame);
		menubar.setSelectedTool(frame);
		statusbar.setSelectedTool(frame);
		app = frame;
	}

	public void setLast(File file) {
		// file must not be null; its toString form is passed on.
		menubar.setLast(file.toString());
	}
	
	public void setRedoEnabled(boolean state) {
		menubar.setRedoEnabled(state);	
		toolbar.setRedoEnabled(state);
	}
	
	public void setCutEnabled(boolean state) {
		menubar.setCutEnabled(state);
		toolbar.setCutEnabled(state);
	}
	
	public void setBrowserVisible(boolean visible) {
	}
	
	public void setURL(String loc) {
		toolbar.setURL(loc);
	}
	
	public void setCopyEnabled(boolean state) {
		menubar.setCopyEnabled(state);
		toolbar.setCopyEnabled(state);
	}
	
	public void setPasteEnabled(boolean state) {
		menubar.setPasteEnabled(state);
		toolbar.setPasteEnabled(state);
	}
	
	public void setDeleteEnabled(boolean state) {
		// Only the menu bar receives the delete state.
		menubar.setDeleteEnabled(state);
	}
	
	public void setModel(int type) {
		// Only type 2 shows the edit controls; 1, 3, 4 and every other value hide them. Both bars
		// regenerate afterwards in every case.
		if(type == 2) {
			setEditVisible(true);
		}
		else if(type == 1) {
			setEditVisible(false);
		}
		else if(type == 3) {
			setEditVisible(false);
		}
		else if(type == 4) {
			setEditVisible(false);
		}
		else {
			setEditVisible(false);
		}
		menubar.regenerate();
		toolbar.regenerate();
	}

	public void unregisterFrame(JInternalFrame frame) {
		// Passing null to registerFrame clears the selection in each bar, and the status bar then
		// empties its labels.
		if(app != null && app.equals(frame)) {
			registerFrame(null);
		}
	}
}
