/*
 * Writes a small Analyze volume (a 348-byte little-endian header plus 16-bit voxels) into a
 * temporary directory. The test then loads it twice into SequenceViewer frames of the shared main
 * window: once through the File menu and once downloaded from a local HTTP server. Every voxel is
 * checked after it is scaled to a grey level. A missing file pair must raise a read and a download
 * error message and leave the viewer with no slices.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Window;
import java.io.File;
import java.net.InetSocketAddress;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;

import javax.swing.JInternalFrame;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.sun.net.httpserver.HttpServer;

import serialPort.Console;

/** Analyze volumes opened and downloaded from the main window's File menu. */
class AnalyzeTest {

	static MainFrame frame;
	@TempDir
	static File dir;
	static File hdr, img;
	// 4 x 3 x 2 voxels; the file holds the rows of each slice bottom-up
	static final int X = 4, Y = 3, Z = 2;

	@BeforeAll
	static void start() throws Exception {
		frame = MainFrameTest.frame();
		ByteBuffer header = ByteBuffer.allocate(348).order(ByteOrder.LITTLE_ENDIAN);
		// The first field is the header size. The dim array starts at byte 40: 3 dimensions, then
		// X, Y, Z and one time point.
		header.putInt(0, 348);
		short[] dim = {3, X, Y, Z, 1, 0, 0, 0};
		for (int i = 0; i < 8; i++) header.putShort(40 + 2 * i, dim[i]);
		ByteBuffer voxels = ByteBuffer.allocate(2 * X * Y * Z).order(ByteOrder.LITTLE_ENDIAN);
		for (int z = 0; z < Z; z++)
			for (int row = 0; row < Y; row++)
				for (int x = 0; x < X; x++) voxels.putShort((short) (1000 * z + 100 * row + x));
		hdr = new File(dir, "vol.hdr");
		img = new File(dir, "vol.img");
		Files.write(hdr.toPath(), header.array());
		Files.write(img.toPath(), voxels.array());
	}

	static SequenceViewer viewer(String title) {
		for (JInternalFrame f : frame.desktop.getAllFrames()) if (f instanceof SequenceViewer && f.getTitle().equals(title)) return (SequenceViewer) f;
		return null;
	}

	/** Waits for the volume and checks where its voxels landed, grey levels scaled to 0 .. 1203. */
	static void assertVolumeShown(SequenceViewer viewer) throws InterruptedException {
		Console.waitFor(() -> viewer.getSlice(0) != null);
		assertEquals(X, viewer.getSlice(0).getWidth());
		assertEquals(Y, viewer.getSlice(0).getHeight());
		for (int z = 0; z < Z; z++)
			for (int y = 0; y < Y; y++)
				for (int x = 0; x < X; x++) {
					// The file holds rows bottom-up, so image row y is file row Y-1-y. Grey levels
					// scale with integer division: 100 gives 255*100/1203 = 21, and 1203 gives
					// 255.
					int value = 1000 * z + 100 * (Y - 1 - y) + x;
					assertEquals(255 * value / 1203, viewer.getSlice(z).getRaster().getSample(x, y, 0));
				}
	}

	@Test
	void opensAVolumeFromTheFileMenu() throws Exception {
		Console.answer(img.getPath());
		MainFrameTest.item("Open Analyze Volume...").doClick();
		assertVolumeShown(viewer("vol.img"));
	}

	@Test
	void downloadsAVolumeFromALocalServer() throws Exception {
		// Port 0 lets the system pick a free port, which is read back for the address.
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", exchange -> {
			// Any file in the temp directory is served by its path, so the volume's image data can
			// be fetched beside vol.hdr.
			byte[] body = Files.readAllBytes(new File(dir, exchange.getRequestURI().getPath().substring(1)).toPath());
			exchange.sendResponseHeaders(200, body.length);
			exchange.getResponseBody().write(body);
			exchange.close();
		});
		server.start();
		try {
			String address = "http://127.0.0.1:" + server.getAddress().getPort() + "/vol.hdr";
			Console.answer(address);
			MainFrameTest.item("Download Analyze Volume...").doClick();
			// The viewer is titled with the address and appears after the click returns, so the
			// test waits for it.
			Console.waitFor(() -> viewer(address) != null);
			assertVolumeShown(viewer(address));
		} finally {
			server.stop(0);
		}
	}

	@Test
	void aMissingPairIsReportedAndLeavesTheViewerEmpty() throws Exception {
		int m = Console.mark();
		SequenceViewer viewer = new SequenceViewer("missing");
		viewer.openSequence(new File(dir, "none").getPath());
		Console.await(m, "FileNotFoundException");
		// failed reads and downloads are told in a message
		Console.waitFor(() -> message("Read Error") != null);
		assertNull(viewer.getSlice(0));
		// run is called on this thread, and the error message is checked as soon as it returns.
		new AnalyzeDownloader(new File(dir, "none.img").toURI().toString(), null, 0, viewer).run();
		assertNotNull(message("Download Error"));
		assertNull(viewer.getSlice(0));
	}

	static NeatMessage message(String title) {
		for (Window w : Window.getWindows()) if (w instanceof NeatMessage && w.isShowing() && ((NeatMessage) w).getTitle().equals(title)) return (NeatMessage) w;
		return null;
	}
}
