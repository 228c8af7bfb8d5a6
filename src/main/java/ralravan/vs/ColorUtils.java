/*
 * Extracts one 8-bit channel of each packed pixel into a new short array of the same length.
 */
package ralravan.vs;

/**
 * Splits packed ARGB pixels into channel arrays (0..255).
 */
public class ColorUtils {

	public short[] getRedArray(int[] argb) {
		return getChannel(argb, 16);
	}

	public short[] getGreenArray(int[] argb) {
		return getChannel(argb, 8);
	}

	public short[] getBlueArray(int[] argb) {
		return getChannel(argb, 0);
	}

	private short[] getChannel(int[] argb, int shift) {
		short[] channel = new short[argb.length];
		for (int i=0; i<argb.length; i++) {
			// The mask drops the alpha bits that the signed shift copies down, so 0xff80ff00 >> 16
			// & 0xff gives red 128.
			channel[i] = (short) ((argb[i] >> shift) & 0xff);
		}
		return channel;
	}
}
