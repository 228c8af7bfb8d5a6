package ralravan.vs;

/**
 * Geometric operations on packed ARGB pixels. Each gives a new array of the same width and
 * height, turning or scaling about the image centre; pixels that come from outside the image are
 * opaque black.
 */
public class ImageUtils {

	/** Rotates the image by the given angle in degrees, counter-clockwise on the screen. */
	public int[] rotateImage(int[] argb, int w, int h, double degrees) {
		double a = Math.toRadians(degrees);
		double cos = Math.cos(a), sin = Math.sin(a);
		// Between two pixels for even sizes: w 4 gives cx 1.5.
		double cx = (w - 1) / 2.0, cy = (h - 1) / 2.0;
		int[] out = new int[w*h];
		for (int y=0; y<h; y++) {
			for (int x=0; x<w; x++) {
				// source of each target pixel: the inverse rotation
				double dx = x - cx, dy = y - cy;
				out[y*w + x] = sample(argb, w, h, cx + dx*cos - dy*sin, cy + dx*sin + dy*cos);
			}
		}
		return out;
	}

	/** Scales the image by percent (100 leaves it as it is, 200 doubles it). */
	public int[] zoomImage(int[] argb, int w, int h, int percent) {
		// Sampling uses the inverse factor: at 200 percent f is 0.5, so target x 10 in width 11
		// reads 7.5, rounded to 8.
		double f = 100.0 / percent;
		double cx = (w - 1) / 2.0, cy = (h - 1) / 2.0;
		int[] out = new int[w*h];
		for (int y=0; y<h; y++) {
			for (int x=0; x<w; x++) {
				out[y*w + x] = sample(argb, w, h, cx + (x - cx)*f, cy + (y - cy)*f);
			}
		}
		return out;
	}

	private int sample(int[] argb, int w, int h, double x, double y) {
		// Nearest neighbour: the closest pixel, halves rounding up.
		int sx = (int) Math.round(x), sy = (int) Math.round(y);
		if (sx < 0 || sy < 0 || sx >= w || sy >= h) return 0xff000000;
		return argb[sy*w + sx];
	}
}
