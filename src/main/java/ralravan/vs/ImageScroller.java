package ralravan.vs;

import java.awt.Canvas;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.ScrollPane;

/**
 * Shows an image with scroll bars. It registers no listener, so key and menu events still reach
 * the frame's handleEvent and keyDown.
 */
public class ImageScroller extends ScrollPane {

	public ImageScroller(final Image image) {
		add(new Canvas() {
			public Dimension getPreferredSize() {
				// getWidth and getHeight give -1 while the size is unknown; the minimum keeps it 1
				// by 1.
				return new Dimension(Math.max(image.getWidth(this), 1), Math.max(image.getHeight(this), 1));
			}

			public void paint(Graphics g) {
				g.drawImage(image, 0, 0, this);
			}
		});
	}
}
