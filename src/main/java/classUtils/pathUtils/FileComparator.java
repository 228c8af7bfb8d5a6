/*
 * Orders File objects by name, ignoring case. Ties are broken by absolute path, so equal names in
 * different directories sort in a stable order.
 */
package classUtils.pathUtils;

import java.io.File;
import java.util.Comparator;

class FileComparator implements Comparator {
    public int compare(Object obj1, Object obj2) {
        File left  = (File) obj1;
        File right = (File) obj2;

        int result = left.getName().compareToIgnoreCase(right.getName());
        if (result == 0) {
            // For example, "/a/X.dll" and "/b/x.dll" tie on name, so "/a" sorts first.
            result = left.getAbsolutePath().compareToIgnoreCase(right.getAbsolutePath());
        }

        return result;
    }
}
