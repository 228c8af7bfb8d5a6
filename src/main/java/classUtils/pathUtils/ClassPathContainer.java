package classUtils.pathUtils;

/**
 * A node that holds other nodes, such as a path property or a folder.
 */
public class ClassPathContainer extends ClassPathNode {

    public ClassPathContainer(String title) {
        super(title);
    }

    public void addChild(ClassPathNode node) {
        children.add(node);
    }

    /**
     * A container is never a leaf, even before any child is added.
     */
    public boolean isLeaf() {
        return false;
    }
}
