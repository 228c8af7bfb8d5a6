/*
 * Extends the file chooser so registered listeners hear of each change of the selected file
 * filter, in the order they registered, after the chooser has applied it.
 */
package unnamed;

import java.util.Vector;

import javax.swing.JFileChooser;
import javax.swing.filechooser.FileFilter;

public class JVFileChooser extends JFileChooser {
	
	private Vector fileFilterListeners = new Vector();
	
	public void setFileFilter(FileFilter filter) {
		super.setFileFilter(filter);
		// Field initializers run after the superclass constructor, and that constructor may
		// already call this override while the list is still null.
		if(fileFilterListeners != null) {
			for(int i = 0; i < fileFilterListeners.size(); i++) {
				((FileFilterListener) fileFilterListeners.get(i)).fileFilterChanged();
			}
		}
	}
	
	public void addFileFilterListener(FileFilterListener lis) {
		fileFilterListeners.add(lis);
	}
	
}
