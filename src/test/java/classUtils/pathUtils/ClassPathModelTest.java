/*
 * Checks that ClassPathModel turns path strings into trees of ClassPathNode. A class path gives
 * one child per separator-split entry, folders are expanded recursively, and jars and missing
 * entries get no children. A library path keeps only native library files. The last test reads the
 * running JVM's paths through the model's getRoot, getChild, getChildCount, getIndexOfChild and
 * isLeaf.
 */
package classUtils.pathUtils;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ClassPathModelTest {

    @TempDir
    File dir;

    @Test
    void buildsTreeOfClassPathEntries() throws Exception {
        File classes = new File(dir, "classes");
        new File(classes, "pkg").mkdirs();
        new File(classes, "pkg/A.class").createNewFile();
        new File(classes, "B.class").createNewFile();
        File jar = new File(dir, "lib.jar");
        jar.createNewFile();
        // Neither gone nor gone.jar is created, so the last two entries name paths that don't
        // exist.
        String missing = new File(dir, "gone").getPath();
        String missingJar = new File(dir, "gone.jar").getPath();
        String path = classes.getPath() + File.pathSeparator + jar.getPath() + File.pathSeparator + missing
                + File.pathSeparator + missingJar;

        ClassPathNode node = ClassPathModel.createClassPathNode("java.class.path", path);
        assertEquals("java.class.path", node.toString());
        // Four entries give four children, so a missing entry still gets its node.
        assertEquals(4, node.getChildCount());

        ClassPathNode folder = node.getChild(0);
        assertEquals(classes.getPath(), folder.toString());
        // The asserts fix the order inside the folder: pkg at index 0, then its A.class, then
        // B.class at index 1.
        assertFalse(folder.isLeaf());
        assertEquals("pkg", folder.getChild(0).toString());
        assertEquals("A.class", folder.getChild(0).getChild(0).toString());
        assertEquals("B.class", folder.getChild(1).toString());
        assertTrue(folder.getChild(1).isLeaf());

        assertEquals(jar.getPath(), node.getChild(1).toString());
        assertTrue(node.getChild(1).isLeaf());
        assertEquals(missing, node.getChild(2).toString());
        // The missing entry is a node with no children, not a dropped one.
        assertEquals(0, node.getChild(2).getChildCount());
        assertTrue(node.getChild(3).isLeaf());
        assertEquals(1, node.getIndexOfChild(node.getChild(1)));
    }

    @Test
    void libraryPathListsNativeLibrariesOnly() throws Exception {
        new File(dir, "sub").mkdir();
        new File(dir, "libz.so").createNewFile();
        new File(dir, "A.DLL").createNewFile();
        new File(dir, "notes.txt").createNewFile();
        ClassPathNode node = ClassPathModel.createLibraryPathNode("java.library.path", dir.getPath());
        ClassPathNode folder = node.getChild(0);
        assertEquals(dir.getPath(), folder.toString());
        // Only libz.so and A.DLL are kept, so the upper-case suffix still counts, while the folder
        // sub and notes.txt are left out; the test expects A.DLL first.
        assertEquals(2, folder.getChildCount());
        assertEquals("A.DLL", folder.getChild(0).toString());
        assertEquals("libz.so", folder.getChild(1).toString());
    }

    @Test
    void modelServesTheJvmPaths() {
        ClassPathModel model = new ClassPathModel();
        Object root = model.getRoot();
        // The root holds six property nodes, and java.class.path comes first and is expected to
        // have entries under the test runner.
        assertEquals(6, model.getChildCount(root));
        Object classPath = model.getChild(root, 0);
        assertEquals("java.class.path", classPath.toString());
        assertTrue(model.getChildCount(classPath) > 0);
        assertEquals(0, model.getIndexOfChild(root, classPath));
        assertFalse(model.isLeaf(root));
    }
}
