/*
 * Shows one opened image in an internal frame and opens, on demand, its histogram, cumulative
 * histogram and two scan windows. Each of these windows is built on its first show call and then
 * reused by later show and hide calls. Pointer moves over the image are passed to whichever scan
 * windows exist, as the column and row to profile. Activating this frame registers it with the
 * shared JVControls and deactivating unregisters it, so menu and toolbar commands reach it only
 * while it is active.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.io.File;

import javax.media.jai.JAI;
import javax.swing.JInternalFrame;
import javax.swing.JScrollPane;
import javax.swing.event.InternalFrameAdapter;
import javax.swing.event.InternalFrameEvent;

/**
 * Shows an opened image, with its histograms and scans. The scans follow the pointer over the
 * image.
 */
public class ImageViewerPanel extends JInternalFrame implements ActionListener {
	private BufferedImage picture;
	private RGBImage image;
	private JVControls controls;
	/**
	 * The target of a plain Save; it is null until the first save that was not cancelled.
	 */
	private File contentFile;
	private HistogramFrame histogram, cumulative;
	private ScanFrame verticalScan, horizontalScan;

	public ImageViewerPanel(final BufferedImage picture, String title, JVControls controls) {
		super(title, true, true, true, true);
		this.picture = picture;
		this.image = new RGBImage(picture);
		this.controls = controls;
		ImagePanel view = new ImagePanel(picture);
		MouseAdapter pointer = new MouseAdapter() {
			public void mouseMoved(MouseEvent e) {
				// The view can be larger than the picture inside the scroll pane; beyond the
				// picture's right or bottom edge this is false, and the scans keep their last
				// line.
				boolean inside = e.getX() < picture.getWidth() && e.getY() < picture.getHeight();
				// The vertical scan profiles the column under the pointer, so it takes x; the
				// horizontal scan profiles the row, so it takes y.
				if (verticalScan != null) verticalScan.updateProfile(e.getX(), inside);
				if (horizontalScan != null) horizontalScan.updateProfile(e.getY(), inside);
			}
		};
		view.addMouseMotionListener(pointer);
		getContentPane().add(new JScrollPane(view));
		pack();
		addInternalFrameListener(new InternalFrameAdapter() {
			public void internalFrameActivated(InternalFrameEvent e) {
				ImageViewerPanel.this.controls.registerFrame(ImageViewerPanel.this);
			}

			public void internalFrameDeactivated(InternalFrameEvent e) {
				ImageViewerPanel.this.controls.unregisterFrame(ImageViewerPanel.this);
			}
		});
	}

	/** "Save" writes to the file chosen last, asking for one the first time; "ac_saveAs" asks. */
	public void actionPerformed(ActionEvent e) {
		// Save with a remembered file writes at once; a first Save falls through to the dialog as
		// Save As does.
		if (e.getActionCommand().equals("Save") && contentFile != null) {
			JVisionUtilities.saveImage(JAI.create("AWTImage", picture), contentFile);
		} else if (e.getActionCommand().equals("Save") || e.getActionCommand().equals("ac_saveAs")) {
			File file = JVisionUtilities.saveImage(JAI.create("AWTImage", picture));
			// A cancelled dialog returns null and leaves the earlier target in place.
			if (file != null) contentFile = file;
		}
	}

	/** New windows open beside the viewer, each a little lower than the one before. */
	private void place(JInternalFrame frame, int index) {
		// Needs a desktop, so the viewer must already be added to one.
		getDesktopPane().add(frame);
		// The index shifts each window 20 pixels right and down; with index 1, a viewer at x 100,
		// width 300, y 50 puts the frame at (420, 70).
		frame.setLocation(getX() + getWidth() + 20 * index, getY() + 20 * index);
	}

	private HistogramFrame show(HistogramFrame frame, int type) {
		if (frame == null) {
			frame = new HistogramFrame(type, this, controls);
			frame.setGrayImageReference(image);
			place(frame, type);
		}
		frame.showUI();
		return frame;
	}

	private ScanFrame show(ScanFrame frame, int direction) {
		if (frame == null) {
			frame = new ScanFrame(direction, this, image, controls);
			place(frame, 2 + direction);
		}
		frame.showUI();
		return frame;
	}

	/**
	 * The field takes the returned frame, so only the first call builds one.
	 */
	public void showHistogram() { histogram = show(histogram, HistogramFrame.NORMAL); }
	public void showCumulative() { cumulative = show(cumulative, HistogramFrame.CUMULATIVE); }
	public void showVerticalScan() { verticalScan = show(verticalScan, ScanFrame.VERTICAL); }
	public void showHorizontalScan() { horizontalScan = show(horizontalScan, ScanFrame.HORIZONTAL); }
	/**
	 * Each hide method needs its show method to have run first; until then the field is null.
	 */
	public void hideHistogram() { histogram.hideUI(); }
	public void hideCumulative() { cumulative.hideUI(); }
	public void hideVerticalScan() { verticalScan.hideUI(); }
	public void hideHorizontalScan() { horizontalScan.hideUI(); }
}
