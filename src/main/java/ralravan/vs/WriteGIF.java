/*
 * Grabs the image's pixels as ints and writes them, with alpha dropped, through ImageIO's GIF
 * writer.
 */
package ralravan.vs;

import java.awt.Image;
import java.awt.image.BufferedImage;
import java.awt.image.PixelGrabber;
import java.io.File;
import java.io.IOException;

import javax.imageio.ImageIO;

/**
 * Writes an image to a GIF file.
 */
public class WriteGIF {

	public static void DoIt(Image image, String fname) throws Exception {
		// A width and height of -1 take the image's full size, and true asks for default RGB ints,
		// so getPixels gives an int array.
		PixelGrabber grabber = new PixelGrabber(image, 0, 0, -1, -1, true);
		if (!grabber.grabPixels()) throw new IOException("Could not grab the pixels to write");
		int w = grabber.getWidth(), h = grabber.getHeight();
		BufferedImage bi = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
		bi.setRGB(0, 0, w, h, (int[]) grabber.getPixels(), 0, w);
		if (!ImageIO.write(bi, "gif", new File(fname))) throw new IOException("No GIF writer");
	}
}
