package ralravan.vs;

import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Reads a binary P6 file with maximum value 255 into packed ARGB pixels. The header may hold
 * comments from '#' to the end of the line. The size of the last file read is left in width and
 * height.
 */
public class ReadPPM {
	public static int width;
	public static int height;

	public static int[] DoIt(String fname) throws Exception {
		InputStream in = new BufferedInputStream(new FileInputStream(fname));
		try {
			if (!"P6".equals(token(in))) throw new IOException("Not a binary PPM file: " + fname);
			int w = Integer.parseInt(token(in));
			int h = Integer.parseInt(token(in));
			if (Integer.parseInt(token(in)) != 255) throw new IOException("Only maximum value 255 is read");
			byte[] rgb = new byte[w*h*3];
			// readFully throws EOFException when the file holds fewer than w * h * 3 bytes.
			new DataInputStream(in).readFully(rgb);
			int[] pixels = new int[w*h];
			for (int i=0; i<pixels.length; i++) {
				// Opaque pixel from bytes in R, G, B order: 10, 20, 30 give 0xFF0A141E.
				pixels[i] = 0xff000000 | (rgb[3*i] & 0xff) << 16 | (rgb[3*i + 1] & 0xff) << 8 | (rgb[3*i + 2] & 0xff);
			}
			// Set only after a full read, so a failed read leaves the last size.
			width = w;
			height = h;
			return pixels;
		} finally {
			in.close();
		}
	}

	/** The next header token; the single whitespace after it is consumed. */
	private static String token(InputStream in) throws IOException {
		StringBuffer sb = new StringBuffer();
		int c;
		while ((c = in.read()) != -1) {
			// '#' starts a comment only at the start of a token; inside one it is kept.
			if (c == '#' && sb.length() == 0) {
				while ((c = in.read()) != -1 && c != '\n');
			} else if (Character.isWhitespace((char) c)) {
				if (sb.length() > 0) break;
			} else {
				sb.append((char) c);
			}
		}
		return sb.toString();
	}
}
