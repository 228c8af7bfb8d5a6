package unnamed;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;

import javax.swing.JPanel;

/**
 * Shows an image at its own size in the top-left corner.
 */
public class ImagePanel extends JPanel {
	private Image image;

	public ImagePanel(Image image) {
		this.image = image;
		// The preferred size is the image's own, so a surrounding scroll pane scrolls rather than
		// shrinking it.
		setPreferredSize(new Dimension(image.getWidth(null), image.getHeight(null)));
	}

	protected void paintComponent(Graphics g) {
		super.paintComponent(g);
		g.drawImage(image, 0, 0, this);
	}
}
