package classUtils.pathUtils;

import javax.swing.JFrame;
import javax.swing.JScrollPane;
import javax.swing.JTree;

/**
 * Example: shows the JVM's class and library paths in a JTree.
 */
public class ClassPathTreeExample {
    public static void main(String[] args) {
        JFrame frame = new JFrame("Class path");
        frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
        // The scroll pane adds scroll bars once the tree outgrows the 400 by 500 frame.
        frame.getContentPane().add(new JScrollPane(new JTree(new ClassPathModel())));
        frame.setSize(400, 500);
        frame.setVisible(true);
    }
}
