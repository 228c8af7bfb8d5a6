package unnamed;

import java.awt.image.BufferedImage;

/**
 * The red, green and blue channels (0..255) of an image, and their mean, the intensity.
 */
public class RGBImage {
	private int width, height;
	private int[] argb;

	public RGBImage(BufferedImage image) {
		width = image.getWidth();
		height = image.getHeight();
		// Packed ARGB pixels in rows, so pixel (x, y) is at y*width + x.
		argb = image.getRGB(0, 0, width, height, null, 0, width);
	}

	public int getWidth() {
		return width;
	}

	public int getHeight() {
		return height;
	}

	/** Channel 1 is red, 2 green, 3 blue. */
	public int getxy(int channel, int x, int y) {
		// The shift is 16 for red, 8 for green and 0 for blue: channel 2 of 0xFF336699 gives 0x66.
		return (argb[y*width + x] >> (24 - 8*channel)) & 0xff;
	}

	/** The intensity, the mean of the three channels. */
	public int getxy(int x, int y) {
		// The integer mean rounds down: 10, 11 and 11 give 10.
		return (getxy(1, x, y) + getxy(2, x, y) + getxy(3, x, y)) / 3;
	}
}
