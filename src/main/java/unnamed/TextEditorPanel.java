package unnamed;

import javax.swing.JInternalFrame;

/**
 * The text editor window; the status bar tells it apart from the other windows.
 */
public class TextEditorPanel extends JInternalFrame {
}
