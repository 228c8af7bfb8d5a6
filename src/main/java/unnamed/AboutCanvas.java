/*
 * Paints the image built from the bytes that JVisionUtilities returns for "about.jpg" at the
 * canvas's top-left corner.
 */
package unnamed;

import java.awt.Canvas;
import java.awt.Graphics;
import java.awt.Image;

import javax.swing.ImageIcon;

public class AboutCanvas extends Canvas {

	private Image aboutImage = new ImageIcon(JVisionUtilities.getByteArray("about.jpg", null)).getImage();

	public void paint(Graphics g) {

		g.drawImage(aboutImage, 0, 0, this);
	}

}
