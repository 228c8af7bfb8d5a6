package unnamed;

import com.neatvision.operator.medical.VolumeImage;

import java.awt.BorderLayout;
import java.awt.image.BufferedImage;

import javax.swing.ImageIcon;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JSlider;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Shows the slices of an Analyze volume one at a time, picked with the slider, the grey levels
 * scaled to the volume's range. The status bar shows the progress of reading and downloading.
 */
public class SequenceViewer extends JInternalFrame {
	public StatusBar statusBar = new StatusBar();
	private JLabel slice = new JLabel();
	/**
	 * The range is 0 to 0 until a volume arrives, so the slider has no slice to pick before that.
	 */
	private JSlider slider = new JSlider(0, 0, 0);
	private VolumeImage volume;
	private int min, max;

	public SequenceViewer(String title) {
		super(title, true, true, true, true);
		slice.setHorizontalAlignment(JLabel.CENTER);
		slider.addChangeListener(new ChangeListener() {
			public void stateChanged(ChangeEvent e) {
				// This also fires from setValue in setViewVolume; showSlice does nothing while no
				// volume is set.
				showSlice(slider.getValue());
			}
		});
		getContentPane().add(new JScrollPane(slice), BorderLayout.CENTER);
		getContentPane().add(slider, BorderLayout.NORTH);
		getContentPane().add(statusBar, BorderLayout.SOUTH);
		setSize(320, 360);
	}

	/** Reads name.hdr and name.img and shows the volume when it has been read. */
	public void openSequence(String name) {
		statusBar.setField1Text("Reading " + name);
		new AnalyzeReader().readFile(name, this, statusBar);
	}

	/**
	 * Finds the grey range on the caller's thread. min and max are set before invokeLater, so the
	 * event thread sees them.
	 */
	public void setViewVolume(final VolumeImage volume) {
		// These start at the extremes so the first voxel sets both.
		min = Integer.MAX_VALUE;
		max = Integer.MIN_VALUE;
		for (int z = 0; z < volume.getDepth(); z++)
			for (int y = 0; y < volume.getHeight(); y++)
				for (int x = 0; x < volume.getWidth(); x++) {
					min = Math.min(min, volume.getVoxelxyz(x, y, z));
					max = Math.max(max, volume.getVoxelxyz(x, y, z));
				}
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				// The volume is set on the event thread, the same thread the slider events run on.
				SequenceViewer.this.volume = volume;
				statusBar.setField1Text(volume.getWidth() + " x " + volume.getHeight() + " x " + volume.getDepth() + ", values " + min + " to " + max);
				// Slices are numbered from 0. A depth of 5 gives a maximum of 4 and a start at
				// slice 2.
				slider.setMaximum(volume.getDepth() - 1);
				slider.setValue(volume.getDepth() / 2);
				// setValue fires no change event when the value is already depth / 2, so the slice
				// is shown here.
				showSlice(slider.getValue());
			}
		});
	}

	/** The slice z as grey levels, the volume's minimum black and its maximum white; null before a volume is shown. */
	BufferedImage getSlice(int z) {
		if (volume == null) return null;
		BufferedImage image = new BufferedImage(volume.getWidth(), volume.getHeight(), BufferedImage.TYPE_BYTE_GRAY);
		for (int y = 0; y < volume.getHeight(); y++)
			for (int x = 0; x < volume.getWidth(); x++) {
				// The 255L makes the product a long, so large voxel values can't overflow it. With
				// min 100, max 1100 and voxel 600: 255 * 500 / 1000 = 127. A flat volume is all
				// black, with no division by zero.
				int grey = max == min ? 0 : (int) (255L * (volume.getVoxelxyz(x, y, z) - min) / (max - min));
				image.getRaster().setSample(x, y, 0, grey);
			}
		return image;
	}

	private void showSlice(int z) {
		BufferedImage image = getSlice(z);
		if (image == null) return;
		slice.setIcon(new ImageIcon(image));
		// The count shown starts at 1.
		statusBar.setField2Text("slice " + (z + 1) + "/" + volume.getDepth());
	}
}
