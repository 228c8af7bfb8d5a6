/*
 * Loads an Analyze volume off the calling thread. readFile stores the base file name, viewer and
 * status bar in fields, then starts run. run parses the dimensions from the ".hdr" file and reads
 * 16-bit little-endian voxels from the ".img" file into a VolumeImage, which it hands to the
 * viewer. Starting a second load on the same instance overwrites those fields. Errors are shown in
 * a message dialog, and both streams are closed in finally.
 */
package unnamed;

import com.neatvision.operator.medical.VolumeImage;

import java.io.DataInputStream;
import java.io.FileInputStream;
import java.io.FilterInputStream;
import java.io.IOException;

public class AnalyzeReader implements Runnable {

	String filename;
	VolumeImage vol;
	SequenceViewer sequenceViewer;
	StatusBar statusBar;

	/**
	 * filename is the path without extension; ".hdr" and ".img" are appended to it.
	 */
	public void readFile(String filename, SequenceViewer sequenceViewer, StatusBar statusBar) {

		this.filename = filename;
		this.sequenceViewer = sequenceViewer;
		this.statusBar = statusBar;

		Thread x = new Thread(this);
		x.setPriority(Thread.NORM_PRIORITY);
		x.start();
	}

	public void run() {

		FileInputStream fis = null;
		FileInputStream fis2 = null;
		try {
			// open Analyze header file
			fis = new FileInputStream(filename+".hdr");
			DataInputStream dis = new DataInputStream(fis);

			// skip sizeof_hdr
			dis.read();dis.read();dis.read();dis.read();

			byte[] data_type = new byte[10];
			dis.read(data_type);

			byte[] db_name = new byte[18];
			dis.read(db_name);

			// skip extents, session_error, regular and hkey_un0

			dis.read(); // extents
			dis.read();dis.read();dis.read();
			dis.read(); // session error
			dis.read();
			dis.read(); // regular
			dis.read(); // hkey_un0

			// get dimensions of image (little-endian shorts)

			short[] dim = new short[8];
			// The bytes skipped so far (4+10+18+4+2+1+1) put this read at byte 40. dim[0] holds
			// the dimension count and dim[1..3] hold x, y and z. Bytes 0x00 then 0x01 give 256.
			for (int i=0; i<8; i++) {
				int b0 = dis.read();
				int b1 = dis.read();
				dim[i] = (short)(b1 << 8 | b0);
			}

			// Skips 20 bytes, so pixdim starts at byte 76.
			dis.read();dis.read();dis.read();dis.read(); // vox_units
			dis.read();dis.read();dis.read();dis.read();dis.read();dis.read();dis.read();dis.read(); // cal_units
			dis.read();dis.read(); // unused1
			dis.read();dis.read(); // datatype
			dis.read();dis.read(); // bitpix
			dis.read();dis.read(); // dim_un0

			float[] pixdim = new float[8];

			for (int i=0; i<8; i++) {
				int b0 = dis.read();
				int b1 = dis.read();
				int b2 = dis.read();
				int b3 = dis.read();
				// Four bytes are joined low byte first into the IEEE float bit pattern.
				pixdim[i] = Float.intBitsToFloat(b3 << 24 | b2 << 16 | b1 << 8 | b0);
			}

			// read image file

			fis2 = new FileInputStream(filename+".img");
			FilterInputStream fis3 = new DataInputStream(fis2);

			// Counts rows (y times z), and progress moves once per row; with 256x256x100, row
			// 12800 of 25600 shows 50%.
			int total_pixels = dim[2]*dim[3];
			int done_pixels = 0;
			int progress;
			int b0, b1;

			vol = new VolumeImage(dim[1], dim[2], dim[3]);

			for (int z=0; z<dim[3]; z++) {
				// y runs from the last row down to 0, so the first row in the file is stored at
				// the bottom, flipping each slice vertically.
				for (int y=dim[2]-1; y>=0; y--) {
					done_pixels += 1;
					progress = (100 * done_pixels) / total_pixels;
					statusBar.setField3Text(progress+"%");
					statusBar.setProgressValue(progress);
					for (int x=0; x<dim[1]; x++) {
						b0 = fis3.read();
						b1 = fis3.read();
						// Each voxel is two bytes, low byte first, giving 0 to 65535.
						vol.setVoxelxyz(x, y, z, b1 << 8 | b0);
					}
				}
			}

			sequenceViewer.setViewVolume(vol);

		} catch (Exception e) {
			// On any failure the volume is not passed to the viewer; the error is printed and
			// shown to the user.
			System.out.println(e.toString());
			(new NeatMessage("Read Error", "There was an error reading the volume:\n" + filename + "\n" + e.toString())).setVisible(true);
		} finally {
			try {
				if (fis != null) fis.close();
				if (fis2 != null) fis2.close();
			} catch (IOException e) {
				System.out.println(e.toString());
			}
		}
	}
}
