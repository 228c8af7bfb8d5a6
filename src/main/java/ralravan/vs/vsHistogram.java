package ralravan.vs;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Insets;

import ralravan.gui.ClosableFrame;

/**
 * A frame, shown at once, drawing the 256-bin histogram of one channel, or of the intensity
 * (the mean of red, green and blue).
 */
public class vsHistogram extends ClosableFrame {

	int[] bins = new int[256];
	private Color color;

	public vsHistogram(short[] c, String title, int w, int h, Color color) {
		super(title);
		// Values must be 0..255; others throw ArrayIndexOutOfBoundsException.
		for (int i=0; i<w*h; i++) bins[c[i]]++;
		display(color);
	}

	public vsHistogram(short[] r, short[] g, short[] b, String title, int w, int h, Color color) {
		super(title);
		// The integer mean rounds down: 10, 11, 11 go to bin 10.
		for (int i=0; i<w*h; i++) bins[(r[i] + g[i] + b[i]) / 3]++;
		display(color);
	}

	private void display(Color color) {
		this.color = color;
		setBackground(Color.white);
		resize(276, 240);
		show();
	}

	public void paint(Graphics g) {
		Insets in = getInsets();
		int height = getSize().height - in.top - in.bottom - 10;
		// Starting at 1 avoids dividing by zero for an empty image.
		int max = 1;
		for (int i=0; i<256; i++) max = Math.max(max, bins[i]);
		g.setColor(color);
		for (int i=0; i<256; i++) {
			// The long product keeps a large count times the height from overflowing.
			int bar = (int) ((long) bins[i] * height / max);
			g.drawLine(in.left + 10 + i, in.top + 5 + height - bar, in.left + 10 + i, in.top + 5 + height);
		}
	}
}
