/*
 * Stand-in for the Java Advanced Imaging library (JAI), which no package registry here serves:
 * only the "AWTImage" operation that the program uses, giving a RenderedImage of an AWT image.
 */
package javax.media.jai;

import java.awt.Image;
import java.awt.image.BufferedImage;
import java.awt.image.RenderedImage;

import javax.swing.ImageIcon;

public class JAI {

	/**
	 * The operation name is ignored here, unlike JAI, which dispatches on it.
	 */
	public static RenderedImage create(String operation, Object image) {
		if (image instanceof BufferedImage) return (BufferedImage) image;
		// ImageIcon waits until the image is loaded
		Image loaded = new ImageIcon((Image) image).getImage();
		BufferedImage rendered = new BufferedImage(loaded.getWidth(null), loaded.getHeight(null), BufferedImage.TYPE_INT_ARGB);
		rendered.getGraphics().drawImage(loaded, 0, 0, null);
		return rendered;
	}
}
