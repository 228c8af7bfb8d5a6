package classUtils.pathUtils;

import java.io.File;

/**
 * A file, a leaf; an entry of a path property shows as written there, a nested file by its name.
 */
public class FilePathNode extends ClassPathNode {
    public FilePathNode(File file) {
        this(file.getName(), file, false);
    }

    public FilePathNode(String entry, File file, boolean pathEntry) {
        // A path entry keeps the text written in the property; otherwise the file name.
        super(pathEntry ? entry : file.getName());
    }
}
