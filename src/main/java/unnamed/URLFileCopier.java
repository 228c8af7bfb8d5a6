package unnamed;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.URL;
import java.net.URLConnection;

/**
 * Downloads files to the temporary folder (SystemProperties.TEMPDIR when set, else the JVM's),
 * through the proxy when one is named. Every file that one copier downloads gets the same base
 * name, with the suffix given, so that the two files of a pair stay together.
 */
public class URLFileCopier {
	private String proxyServer;
	private int proxyPort;
	private SequenceViewer owner;
	private String baseName;

	public URLFileCopier(String proxyServer, int proxyPort, SequenceViewer owner) {
		this.proxyServer = proxyServer;
		this.proxyPort = proxyPort;
		this.owner = owner;
	}

	/** Copies the address to the base name plus suffix and gives back the base name. */
	public String copyData(String address, String prefix, String suffix) {
		try {
			// Only the first call picks the base name; later calls reuse it. For example,
			// /tmp/a123.hdr gives /tmp/a123, and ".img" then writes /tmp/a123.img.
			if (baseName == null) {
				File dir = new File(SystemProperties.TEMPDIR != null ? SystemProperties.TEMPDIR : System.getProperty("java.io.tmpdir"));
				File first = File.createTempFile(prefix, suffix, dir);
				baseName = first.getPath().substring(0, first.getPath().length() - suffix.length());
			}
			URL url = new URL(address);
			URLConnection connection = proxyServer == null ? url.openConnection()
					: url.openConnection(new Proxy(Proxy.Type.HTTP, new InetSocketAddress(proxyServer, proxyPort)));
			// The length is -1 when unknown. Progress is then not shown, which also avoids
			// dividing by zero. 4096 of 8192 bytes gives 50.
			long length = connection.getContentLengthLong();
			InputStream in = connection.getInputStream();
			OutputStream out = new FileOutputStream(baseName + suffix);
			byte[] buffer = new byte[8192];
			long done = 0;
			for (int n; (n = in.read(buffer)) > 0;) {
				out.write(buffer, 0, n);
				done += n;
				if (length > 0) owner.statusBar.setProgressValue((int) (100 * done / length));
			}
			out.close();
			in.close();
		} catch (Exception e) {
			new NeatMessage("Download Error", "There was an error downloading:\n" + address).setVisible(true);
			System.out.println(e.toString());
		}
		// This is the base name even when the download failed, and null when no temporary file was
		// created.
		return baseName;
	}
}
