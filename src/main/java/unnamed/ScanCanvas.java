package unnamed;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.RenderingHints;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JPanel;

/**
 * Draws the red, green, blue and intensity profile of an image along one column (VERTICAL) or one
 * row (HORIZONTAL), 0..255 upwards. The line starts at the image's centre and follows
 * updateProfile.
 */
public class ScanCanvas extends JPanel implements ActionListener {
	private int type;
	private ScanFrame owner;
	private RGBImage image;
	private int coordinate;
	private boolean redEnabled = true, greenEnabled = true, blueEnabled = true, intensityEnabled = true;
	private boolean antiAliasEnabled = false;
	private JVControls controls;

	public ScanCanvas(int type, ScanFrame owner, RGBImage image) {
		this.type = type;
		this.owner = owner;
		setBackground(Color.white);
		setRGBImageReference(image);
	}

	/** The number of samples along the line. */
	private int length() {
		return type == ScanFrame.VERTICAL ? image.getHeight() : image.getWidth();
	}

	public void setRGBImageReference(RGBImage image) {
		this.image = image;
		// Starts at the middle column or row: a width of 101 gives 50.
		coordinate = (type == ScanFrame.VERTICAL ? image.getWidth() : image.getHeight()) / 2;
		setPreferredSize(new Dimension(length(), 256));
		// One sample per pixel across, and one pixel per level of 0..255 up.
		owner.requestResize(length(), 256);
		repaint();
	}

	public void setControls(JVControls controls) {
		this.controls = controls;
		updateControls();
	}

	/** Pushes this canvas's flags to the shared toolbar. */
	public void updateControls() {
		// setControls must run first, since controls is null until then.
		controls.toolbar.red.setSelected(redEnabled);
		controls.toolbar.green.setSelected(greenEnabled);
		controls.toolbar.blue.setSelected(blueEnabled);
		controls.toolbar.black.setSelected(intensityEnabled);
		controls.toolbar.antiAlias.setSelected(antiAliasEnabled);
	}

	/** Moves the profile to that column or row when enable is true; when false the last line stays. */
	public void updateProfile(int coordinate, boolean enable) {
		// A false enable keeps the old line but still repaints.
		if (enable) this.coordinate = coordinate;
		repaint();
	}

	public void setAntiAliasEnabled(boolean b) { antiAliasEnabled = b; }
	public void setIntensityEnabled(boolean b) { intensityEnabled = b; }
	public void setRedEnabled(boolean b) { redEnabled = b; }
	public void setGreenEnabled(boolean b) { greenEnabled = b; }
	public void setBlueEnabled(boolean b) { blueEnabled = b; }

	public void refresh() {
		repaint();
	}

	/** The toolbar toggles, as in HistogramCanvas. */
	public void actionPerformed(ActionEvent e) {
		String cmd = e.getActionCommand();
		if (cmd.equals("ac_red")) redEnabled = controls.toolbar.red.isSelected();
		else if (cmd.equals("ac_green")) greenEnabled = controls.toolbar.green.isSelected();
		else if (cmd.equals("ac_blue")) blueEnabled = controls.toolbar.blue.isSelected();
		else if (cmd.equals("ac_black")) intensityEnabled = controls.toolbar.black.isSelected();
		else if (cmd.equals("ac_antiAlias")) antiAliasEnabled = controls.toolbar.antiAlias.isSelected();
		repaint();
	}

	/** The sample of a channel (0 for the intensity) at position i along the line. */
	int sample(int channel, int i) {
		int x = type == ScanFrame.VERTICAL ? coordinate : i;
		int y = type == ScanFrame.VERTICAL ? i : coordinate;
		// Channel 0 is the intensity, and 1..3 are numbered as RGBImage numbers them.
		return channel == 0 ? image.getxy(x, y) : image.getxy(channel, x, y);
	}

	public void paint(Graphics g) {
		Graphics2D g2d = (Graphics2D) g;
		// The hint is set on each paint; when anti-aliasing is off, the Graphics default is used.
		if (antiAliasEnabled) g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		g2d.setColor(Color.white);
		g2d.fillRect(0, 0, getWidth(), getHeight());
		// The index matches the channel numbers of sample: 0 intensity, then red, green, blue.
		boolean[] enabled = {intensityEnabled, redEnabled, greenEnabled, blueEnabled};
		Color[] colors = {Color.black, Color.red, Color.green, Color.blue};
		// The intensity is drawn first, so the colour lines lie over it.
		for (int channel = 0; channel < 4; channel++) {
			if (!enabled[channel]) continue;
			g2d.setColor(colors[channel]);
			// Each sample is joined to the one before it; a line of one sample draws nothing.
			for (int i = 1; i < length(); i++) {
				// 255 minus the value puts 0 on the bottom row and 255 on the top: 200 is drawn at
				// y = 55.
				g2d.drawLine(i - 1, 255 - sample(channel, i - 1), i, 255 - sample(channel, i));
			}
		}
	}

	/** The profile drawn off screen for saving. */
	public Image getImage() {
		// The canvas must be displayable, since createImage gives null before then.
		Image img = createImage(getWidth(), getHeight());
		paint(img.getGraphics());
		return img;
	}
}
