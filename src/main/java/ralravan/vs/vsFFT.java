package ralravan.vs;

/**
 * The 2-D Fourier transform of the three channels of a square image. The coefficients are kept in
 * the layout of the power spectrum picture, with the zero frequency at the centre (the input is
 * multiplied by (-1)^(x+y)), so that a mask drawn over the picture lines up with them.
 */
public class vsFFT {

	/** Shows log(1 + power) instead of the power on the next forward transform. */
	public boolean DisplayLogPSD = true;

	private int width, height;
	private float[][] redReal, redImaginary, greenReal, greenImaginary, blueReal, blueImaginary;
	private vsFFT1D fft = new vsFFT1D();

	/** Transforms the channels, keeps the coefficients and gives the power spectrum picture. */
	public int[] forward2dFFT(short[] r, short[] g, short[] b, int w, int h) {
		// Kept for load, restore and reverse2dFFT, which all index by these sizes.
		width = w;
		height = h;
		redReal = load(r);
		redImaginary = new float[h][w];
		greenReal = load(g);
		greenImaginary = new float[h][w];
		blueReal = load(b);
		blueImaginary = new float[h][w];
		// In place: afterwards the arrays hold the coefficients the getters and reverse2dFFT use.
		transform(redReal, redImaginary, false);
		transform(greenReal, greenImaginary, false);
		transform(blueReal, blueImaginary, false);
		return pack(spectrum(redReal, redImaginary), spectrum(greenReal, greenImaginary), spectrum(blueReal, blueImaginary));
	}

	/** Rebuilds the pixels from the kept coefficients, which stay as they are. */
	public int[] reverse2dFFT() {
		// Needs a forward2dFFT first; until then the coefficient arrays are null.
		return pack(restore(redReal, redImaginary), restore(greenReal, greenImaginary), restore(blueReal, blueImaginary));
	}

	private float[][] load(short[] c) {
		float[][] re = new float[height][width];
		for (int y=0; y<height; y++)
			for (int x=0; x<width; x++)
				re[y][x] = ((x + y) % 2 == 0) ? c[y*width + x] : -c[y*width + x];
		return re;
	}

	private int[] restore(float[][] re, float[][] im) {
		float[][] r = new float[height][], m = new float[height][];
		for (int y=0; y<height; y++) {
			// Works on copies so the kept coefficients survive for further reverses.
			r[y] = re[y].clone();
			m[y] = im[y].clone();
		}
		transform(r, m, true);
		int[] c = new int[width*height];
		for (int y=0; y<height; y++)
			for (int x=0; x<width; x++)
				c[y*width + x] = (int) Math.max(0, Math.min(255, Math.round(((x + y) % 2 == 0) ? r[y][x] : -r[y][x])));
		return c;
	}

	private void transform(float[][] re, float[][] im, boolean inverse) {
		// Rows first, then each column copied out, transformed and written back.
		for (int y=0; y<height; y++) fft.transform(re[y], im[y], inverse);
		float[] cr = new float[height], ci = new float[height];
		for (int x=0; x<width; x++) {
			for (int y=0; y<height; y++) {
				cr[y] = re[y][x];
				ci[y] = im[y][x];
			}
			fft.transform(cr, ci, inverse);
			for (int y=0; y<height; y++) {
				re[y][x] = cr[y];
				im[y][x] = ci[y];
			}
		}
	}

	/** The power (or its log) scaled to 0..255. */
	private int[] spectrum(float[][] re, float[][] im) {
		double[] p = new double[width*height];
		double max = 0;
		for (int y=0; y<height; y++) {
			for (int x=0; x<width; x++) {
				// Squared in double so large coefficients keep their precision.
				double power = (double) re[y][x]*re[y][x] + (double) im[y][x]*im[y][x];
				p[y*width + x] = DisplayLogPSD ? Math.log(1 + power) : power;
				max = Math.max(max, p[y*width + x]);
			}
		}
		int[] c = new int[p.length];
		// The largest value maps to 255; a channel with zero power everywhere stays 0.
		for (int i=0; i<p.length; i++) c[i] = max == 0 ? 0 : (int) Math.round(255 * p[i] / max);
		return c;
	}

	private int[] pack(int[] r, int[] g, int[] b) {
		int[] argb = new int[r.length];
		for (int i=0; i<argb.length; i++) argb[i] = 0xff000000 | r[i] << 16 | g[i] << 8 | b[i];
		return argb;
	}

	/** Prints the error of a forward and inverse transform of a test pattern. */
	public void TestFFT() {
		int n = 8;
		short[] c = new short[n*n];
		for (int i=0; i<c.length; i++) c[i] = (short) ((i * 37) % 256);
		vsFFT test = new vsFFT();
		test.forward2dFFT(c, c, c, n, n);
		int[] back = test.reverse2dFFT();
		int err = 0;
		// Only the low byte, blue, is compared; all three channels carry the same pattern.
		for (int i=0; i<c.length; i++) err = Math.max(err, Math.abs((back[i] & 0xff) - c[i]));
		System.out.println("2D FFT forward/inverse of an " + n + "x" + n + " pattern, max error: " + err + (err == 0 ? " (OK)" : " (FAILED)"));
	}

	public float[][] getRedReal() { return redReal; }
	public float[][] getRedImaginary() { return redImaginary; }
	public float[][] getGreenReal() { return greenReal; }
	public float[][] getGreenImaginary() { return greenImaginary; }
	public float[][] getBlueReal() { return blueReal; }
	public float[][] getBlueImaginary() { return blueImaginary; }
}
