package classUtils.pathUtils;

import java.util.ArrayList;

/**
 * A node of the class path tree, a leaf; a container is not a leaf, even without children.
 */
public class ClassPathNode {
    /**
     * A raw list of ClassPathNode; getChild casts, so only nodes may go in.
     */
    protected ArrayList children = new ArrayList();
    private String title;

    public ClassPathNode(String title) {
        this.title = title;
    }

    public ClassPathNode getChild(int index) {
        return (ClassPathNode) children.get(index);
    }

    public int getChildCount() {
        return children.size();
    }

    public boolean isLeaf() {
        return true;
    }

    /**
     * Gives -1 when the object is not a child; matching uses equals.
     */
    public int getIndexOfChild(Object child) {
        return children.indexOf(child);
    }

    public String toString() {
        return title;
    }
}
