package ralravan.vs;

/**
 * The 1-D discrete Fourier transform, in place on real and imaginary parts: radix-2 when the
 * length is a power of two, a direct sum otherwise. The inverse divides by the length.
 */
public class vsFFT1D {

	public void transform(float[] re, float[] im, boolean inverse) {
		int n = re.length;
		double sign = inverse ? 1 : -1;
		// n & (n - 1) is 0 only for powers of two: 8 & 7 is 0, 6 & 5 is 4.
		if ((n & (n - 1)) != 0) {
			double[] r = new double[n], m = new double[n];
			for (int k=0; k<n; k++) {
				for (int t=0; t<n; t++) {
					// k * t taken mod n in long keeps the angle small and avoids int overflow.
					double a = sign * 2 * Math.PI * ((long) k * t % n) / n;
					r[k] += re[t]*Math.cos(a) - im[t]*Math.sin(a);
					m[k] += re[t]*Math.sin(a) + im[t]*Math.cos(a);
				}
			}
			for (int k=0; k<n; k++) {
				re[k] = (float) r[k];
				im[k] = (float) m[k];
			}
		} else {
			// bit-reversed order, then butterflies of growing length
			for (int i=1, j=0; i<n; i++) {
				int bit = n >> 1;
				// Adds one to j in reversed bit order, carrying from the top bit down.
				for (; (j & bit) != 0; bit >>= 1) j ^= bit;
				j ^= bit;
				if (i < j) {
					float t = re[i];
					re[i] = re[j];
					re[j] = t;
					t = im[i];
					im[i] = im[j];
					im[j] = t;
				}
			}
			for (int len=2; len<=n; len<<=1) {
				for (int k=0; k<len/2; k++) {
					double wr = Math.cos(sign * 2 * Math.PI * k / len), wi = Math.sin(sign * 2 * Math.PI * k / len);
					for (int i=k; i<n; i+=len) {
						int j = i + len/2;
						double xr = re[j]*wr - im[j]*wi, xi = re[j]*wi + im[j]*wr;
						re[j] = (float) (re[i] - xr);
						im[j] = (float) (im[i] - xi);
						re[i] = (float) (re[i] + xr);
						im[i] = (float) (im[i] + xi);
					}
				}
			}
		}
		// Only the inverse divides by n, so forward then inverse gives the input back.
		if (inverse) {
			for (int k=0; k<n; k++) {
				re[k] /= n;
				im[k] /= n;
			}
		}
	}

	/** Prints the spectrum of a test signal and the error of its forward and inverse transform. */
	public void TestFFT() {
		int n = 16;
		float[] signal = new float[n], re = new float[n], im = new float[n];
		for (int t=0; t<n; t++) {
			// Expected bins: 0 is 16, 2 and 14 are 8, 5 is -4i, 11 is 4i.
			signal[t] = re[t] = (float) (1 + Math.cos(2 * Math.PI * 2 * t / n) + 0.5 * Math.sin(2 * Math.PI * 5 * t / n));
		}
		transform(re, im, false);
		System.out.println("1D FFT of 1 + cos(2 w t) + 0.5 sin(5 w t), " + n + " samples:");
		for (int k=0; k<n; k++) {
			System.out.println("  bin " + k + ": " + Math.round(re[k]*1000)/1000f + " " + Math.round(im[k]*1000)/1000f + "i");
		}
		transform(re, im, true);
		double err = 0;
		for (int t=0; t<n; t++) err = Math.max(err, Math.abs(re[t] - signal[t]) + Math.abs(im[t]));
		System.out.println("1D FFT forward/inverse max error: " + err + (err < 1e-4 ? " (OK)" : " (FAILED)"));
	}
}
