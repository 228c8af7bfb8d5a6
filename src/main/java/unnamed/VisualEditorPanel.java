package unnamed;

import javax.swing.JInternalFrame;

/**
 * The visual workspace window; the status bar tells it apart from the other windows.
 */
public class VisualEditorPanel extends JInternalFrame {
}
