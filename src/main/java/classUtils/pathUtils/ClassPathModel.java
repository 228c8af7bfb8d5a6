/*
 * Builds a read-only Swing tree model of the JVM's class path and native library path properties
 * by scanning the file system once, at construction. The static helpers split each property on the
 * platform path separator and make one node per entry. Class path directories are mirrored
 * recursively, while library path directories list only their .dll and .so files. The TreeModel
 * methods cast each node to ClassPathNode and delegate to it.
 */
package classUtils.pathUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.StringTokenizer;

import javax.swing.event.EventListenerList;
import javax.swing.event.TreeModelListener;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;

public class ClassPathModel implements TreeModel {
    private ClassPathContainer _root;

    /**
     * Adds a single level only: regular files whose lower-cased names end in .dll or .so, sorted
     * by FileComparator. Subdirectories are skipped, not descended into. A null array, as
     * listFiles returns for a non-directory, adds nothing.
     */
    public static void collectLibraryPathEntries(ClassPathContainer parent, File[] unsortedFiles) {
        if (unsortedFiles == null) return;

        // Only add files with a name ending with .dll or .so
        ArrayList files = new ArrayList();
        for (int i=0; i<unsortedFiles.length; i++) {
            File file = unsortedFiles[i];
            String fileNameLower = file.getName().toLowerCase();
            if (!file.isDirectory() && (fileNameLower.endsWith(".dll") || fileNameLower.endsWith(".so"))) {
                files.add(file);
            }
        }

        // Sort collections
        Collections.sort(files, new FileComparator());

        // add to the parent container
        Iterator it = files.iterator();
        while (it.hasNext()) {
            File file = (File) it.next();
            FilePathNode node = new FilePathNode(file);
            parent.addChild(node);
        }
    }

    /**
     * Mirrors a directory recursively, adding its sorted folders first and then its sorted files.
     * Each folder node is filled by a recursive call on that folder's own listing. A null listing
     * ends that branch.
     */
    public static void collectClassPathEntries(ClassPathContainer parent, File[] unsortedFiles) {
        if (unsortedFiles == null) return;

        // Divide into folders and files
        ArrayList folders = new ArrayList();
        ArrayList files   = new ArrayList();
        for (int i=0; i<unsortedFiles.length; i++) {
            File file = unsortedFiles[i];
            if (file.isDirectory()) {
                folders.add(file);
            } else {
                files.add(file);
            }
        }

        // Sort collections
        Collections.sort(folders, new FileComparator());
        Collections.sort(files, new FileComparator());

        // add to the parent container
        Iterator it = folders.iterator();
        while (it.hasNext()) {
            File folder = (File) it.next();
            FolderPathNode node = new FolderPathNode(folder);
            parent.addChild(node);
            collectClassPathEntries(node, folder.listFiles());
        }

        it = files.iterator();
        while (it.hasNext()) {
            File file = (File) it.next();
            FilePathNode node = new FilePathNode(file);
            parent.addChild(node);
        }
    }


    /**
     * The result is a container titled with the property name, holding one child per path entry in
     * the order the entries appear.
     */
    public static ClassPathNode createClassPathNode(String title, String classPath) {
        ClassPathContainer root = new ClassPathContainer(title);
        // Property may be undefined on this JVM
        if (classPath == null) return root;

        // StringTokenizer skips empty tokens, so on Unix "a::b" yields two entries, not three.
        StringTokenizer st = new StringTokenizer(classPath, File.pathSeparator);
        while (st.hasMoreTokens()) {
            String classPathEntry = st.nextToken();
            File file = new File(classPathEntry);

            String fileNameLower = file.getName().toLowerCase();
            // An existing directory becomes a folder. A missing entry not named .jar or .zip is
            // also shown as a folder: a missing "out/classes" becomes an empty folder node,
            // because listFiles returns null for it. A missing "x.jar" becomes a file node. Every
            // existing non-directory file takes the else branch.
            if (file.isDirectory() || (!file.exists() && !fileNameLower.endsWith(".jar") && !fileNameLower.endsWith(".zip"))) {
                FolderPathNode node = new FolderPathNode(classPathEntry, file, true);
                root.addChild(node);
                collectClassPathEntries(node, file.listFiles());
            } else {
                FilePathNode node = new FilePathNode(classPathEntry, file, true);
                root.addChild(node);
            }
        }

        return root;
    }

    /**
     * Each entry becomes a folder node, even one that is not a directory. Its listFiles result is
     * then null, so that node stays empty.
     */
    public static ClassPathNode createLibraryPathNode(String title, String libraryPath) {
        ClassPathContainer root = new ClassPathContainer(title);
        // Property may be undefined on this JVM
        if (libraryPath == null) return root;

        StringTokenizer st = new StringTokenizer(libraryPath, File.pathSeparator);
        while (st.hasMoreTokens()) {
            String libraryPathEntry = st.nextToken();
            File file = new File(libraryPathEntry);

            FolderPathNode node = new FolderPathNode(libraryPathEntry, file, true);
            root.addChild(node);
            collectLibraryPathEntries(node, file.listFiles());
        }

        return root;
    }

    public ClassPathModel() {
        init();
    }

    /**
     * Replaces the root with a new container holding six children in a fixed order: four class
     * path trees, then two library path trees. Calling this again rebuilds the whole tree but
     * fires no events.
     */
    public void init() {
        // Create a container
        _root = new ClassPathContainer("root");

        // Add java.class.path
        _root.addChild(createClassPathNode("java.class.path", System.getProperty("java.class.path")));
        // Add java.ext.dirs
        _root.addChild(createClassPathNode("java.ext.dirs", System.getProperty("java.ext.dirs")));
        // Add java.endorsed.dirs
        _root.addChild(createClassPathNode("java.endorsed.dirs", System.getProperty("java.endorsed.dirs")));
        // Add sun.boot.class.path
        _root.addChild(createClassPathNode("sun.boot.class.path", System.getProperty("sun.boot.class.path")));
        // Add java.library.path
        _root.addChild(createLibraryPathNode("java.library.path", System.getProperty("java.library.path")));
        // Add sun.boot.library.path
        _root.addChild(createLibraryPathNode("sun.boot.library.path", System.getProperty("sun.boot.library.path")));
    }


    public Object getRoot() {
        return _root;
    }

    /**
     * All TreeModel queries assume the tree's nodes are ClassPathNode instances. Any other object
     * makes the cast throw ClassCastException.
     */
    public Object getChild(Object parent, int index) {
        ClassPathNode node = (ClassPathNode) parent;
        return node.getChild(index);
    }

    public int getChildCount(Object parent) {
        ClassPathNode node = (ClassPathNode) parent;
        return node.getChildCount();
    }

    public boolean isLeaf(Object parent) {
        ClassPathNode node = (ClassPathNode) parent;
        return node.isLeaf();
    }

    public int getIndexOfChild(Object parent, Object child) {
        ClassPathNode node = (ClassPathNode) parent;
        return node.getIndexOfChild(child);
    }

    /**
     * Edits from a tree view are ignored, so the tree's contents cannot be changed through this
     * model.
     */
    public void valueForPathChanged(TreePath path, Object newValue) {
       // Do nothing
    }

    // Two event handling routine. The model will never change
    EventListenerList eventListenerList = new EventListenerList();

    /**
     * Listeners are only stored here. No method in this class fires tree model events.
     */
    public void addTreeModelListener(TreeModelListener l) {
        eventListenerList.add(TreeModelListener.class, l);
    }

    public void removeTreeModelListener(TreeModelListener l) {
        eventListenerList.remove(TreeModelListener.class, l);
    }
}
