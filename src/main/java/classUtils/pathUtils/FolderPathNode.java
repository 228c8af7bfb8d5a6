package classUtils.pathUtils;

import java.io.File;

/**
 * A folder; an entry of a path property shows as written there, a nested folder by its name.
 */
public class FolderPathNode extends ClassPathContainer {
    public FolderPathNode(File file) {
        this(file.getName(), file, false);
    }

    public FolderPathNode(String entry, File file, boolean pathEntry) {
        // With pathEntry false the entry text is ignored and the folder name shown.
        super(pathEntry ? entry : file.getName());
    }
}
