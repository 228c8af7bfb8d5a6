package unnamed;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.geom.AffineTransform;
import java.awt.image.BufferedImage;
import java.awt.image.RenderedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;
import java.util.StringTokenizer;
import java.util.TreeSet;

import javax.imageio.IIOImage;
import javax.imageio.ImageIO;
import javax.imageio.ImageTypeSpecifier;
import javax.imageio.ImageWriteParam;
import javax.imageio.ImageWriter;
import javax.imageio.metadata.IIOMetadata;
import javax.imageio.stream.ImageOutputStream;
import javax.swing.ImageIcon;
import javax.swing.JFileChooser;
import javax.swing.filechooser.FileNameExtensionFilter;

import org.w3c.dom.Node;

/**
 * Helpers shared by the windows: the main frame, resources on the class path, and saving images.
 */
public class JVisionUtilities {
	private static final String JPEG_METADATA = "javax_imageio_jpeg_image_1.0";

	public static MainFrame getMainFrame() {
		return SystemProperties.MAINFRAME;
	}

	/** An image on the class path, such as "img/tree/help.gif". */
	public static ImageIcon getImageIcon(String path) {
		// The leading slash makes the path start at the class path root, not at this package.
		return new ImageIcon(JVisionUtilities.class.getResource("/" + path));
	}

	/** The bytes of a resource on the class path of the loader, or of this program when it is null. */
	public static byte[] getByteArray(String name, ClassLoader loader) {
		InputStream in = (loader == null ? JVisionUtilities.class.getClassLoader() : loader).getResourceAsStream(name);
		// Null when the resource does not exist.
		if (in == null) return null;
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			// Reads in 4096-byte pieces until read returns -1 at the end of the stream.
			for (int n; (n = in.read(buffer)) > 0;) out.write(buffer, 0, n);
			in.close();
			return out.toByteArray();
		} catch (IOException e) {
			System.out.println(e.toString());
			// A read error is printed and gives null, as a missing resource does.
			return null;
		}
	}

	/** The absolute path of the class path entry whose file name is archiveName, or null. */
	public static String getAbsoluteClassPathFromArchiveName(String archiveName) {
		StringTokenizer entries = new StringTokenizer(System.getProperty("java.class.path"), File.pathSeparator);
		while (entries.hasMoreTokens()) {
			File entry = new File(entries.nextToken());
			// Only the last name is compared, so the first entry with that file name wins.
			if (entry.getName().equals(archiveName)) return entry.getAbsolutePath();
		}
		return null;
	}

	/**
	 * Asks for a file, one filter for each format that can be written, and writes the image in the
	 * format of the chosen filter. Returns the file, or null when the user cancels.
	 */
	public static File saveImage(RenderedImage image) {
		final JVFileChooser chooser = new JVFileChooser();
		chooser.setAcceptAllFileFilterUsed(false);
		// TreeSet drops duplicate suffixes and sorts the rest, so filter i matches suffixes[i].
		String[] suffixes = (String[]) new TreeSet(Arrays.asList(ImageIO.getWriterFileSuffixes())).toArray(new String[0]);
		for (int i = 0; i < suffixes.length; i++) {
			chooser.addChoosableFileFilter(new FileNameExtensionFilter(suffixes[i].toUpperCase() + " image (*." + suffixes[i] + ")", suffixes[i]));
		}
		// The filters are listed in the order added, so the index of "png" in suffixes picks the
		// PNG filter; this relies on a png writer, which standard Java provides.
		chooser.setFileFilter(chooser.getChoosableFileFilters()[Arrays.asList(suffixes).indexOf("png")]);
		// the name typed so far takes the suffix of the chosen filter
		chooser.addFileFilterListener(new FileFilterListener() {
			public void fileFilterChanged() {
				File file = chooser.getSelectedFile();
				// While choosing, any old suffix is replaced: "photo.jpg" becomes "photo.png" when
				// the PNG filter is picked.
				if (file != null) chooser.setSelectedFile(withSuffix(file, chooser, false));
			}
		});
		if (chooser.showSaveDialog(getMainFrame()) != JFileChooser.APPROVE_OPTION) return null;
		// On approval a writable suffix is kept even if it differs from the filter: "a.jpg" stays
		// under PNG, "a.txt" becomes "a.png".
		File file = withSuffix(chooser.getSelectedFile(), chooser, true);
		saveImage(image, file);
		return file;
	}

	/** The file with the suffix of the chosen filter, unless keepWritable and it has one that can be written. */
	private static File withSuffix(File file, JFileChooser chooser, boolean keepWritable) {
		String name = file.getName();
		int dot = name.lastIndexOf('.');
		// With dot > 0, a leading dot belongs to the name and is not treated as a suffix.
		if (dot > 0 && keepWritable && Arrays.asList(ImageIO.getWriterFileSuffixes()).contains(name.substring(dot + 1).toLowerCase())) return file;
		if (dot > 0) name = name.substring(0, dot);
		// Accept-all is off, so every filter is a FileNameExtensionFilter with exactly one
		// extension.
		return new File(file.getParentFile(), name + "." + ((FileNameExtensionFilter) chooser.getFileFilter()).getExtensions()[0]);
	}

	/**
	 * Writes the image in the format that the file's suffix names. A JPG is written with the
	 * quality (0..100) and JFIF header that JPGOptions stores.
	 */
	public static void saveImage(RenderedImage image, File file) {
		String name = file.getName();
		// With no dot, lastIndexOf gives -1 and the whole name is taken as the suffix.
		String suffix = name.substring(name.lastIndexOf('.') + 1).toLowerCase();
		try {
			if (suffix.equals("jpg") || suffix.equals("jpeg")) {
				// JPG has no alpha, so the image is flattened onto white first.
				writeJPG(opaque(image), file);
			} else if (!ImageIO.write(image, suffix, file) && !ImageIO.write(opaque(image), suffix, file)) {
				throw new IOException("No writer for " + suffix);
			}
		} catch (IOException e) {
			// Failures are reported in a dialog and not passed to the caller.
			new NeatMessage("Save Error", "The image could not be saved:\n" + file + "\n" + e.getMessage()).setVisible(true);
		}
	}

	private static BufferedImage opaque(RenderedImage image) {
		BufferedImage rgb = new BufferedImage(image.getWidth(), image.getHeight(), BufferedImage.TYPE_INT_RGB);
		Graphics2D g = rgb.createGraphics();
		// White shows wherever the source is transparent.
		g.setColor(Color.white);
		g.fillRect(0, 0, rgb.getWidth(), rgb.getHeight());
		g.drawRenderedImage(image, new AffineTransform());
		g.dispose();
		return rgb;
	}

	private static void writeJPG(BufferedImage image, File file) throws IOException {
		Object quality = JVisionProperties.getProperty("JPGQuality");
		Object header = JVisionProperties.getProperty("JPGWriteJFIFHeader");
		ImageWriter writer = (ImageWriter) ImageIO.getImageWritersByFormatName("jpeg").next();
		ImageWriteParam param = writer.getDefaultWriteParam();
		param.setCompressionMode(ImageWriteParam.MODE_EXPLICIT);
		// the defaults are those that JPGOptions shows
		param.setCompressionQuality((quality == null ? 50 : ((Integer) quality).intValue()) / 100f);
		IIOMetadata metadata = writer.getDefaultImageMetadata(new ImageTypeSpecifier(image), param);
		// Only an explicit false removes the JFIF header; unset keeps the writer's default.
		if (header != null && !((Boolean) header).booleanValue()) {
			Node tree = metadata.getAsTree(JPEG_METADATA);
			// The first child of the native JPEG tree is JPEGvariety, which holds the JFIF marker;
			// emptying it drops the header.
			Node variety = tree.getFirstChild();
			while (variety.hasChildNodes()) variety.removeChild(variety.getFirstChild());
			metadata.setFromTree(JPEG_METADATA, tree);
		}
		// The file is deleted first because the output stream writes over the file without
		// truncating it, so a shorter image would leave old bytes behind.
		file.delete();
		ImageOutputStream out = ImageIO.createImageOutputStream(file);
		writer.setOutput(out);
		writer.write(null, new IIOImage(image, null, metadata), param);
		out.close();
		writer.dispose();
	}
}
