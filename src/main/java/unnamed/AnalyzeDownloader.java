/*
 * Downloads an Analyze header and image pair through a proxy when run, then opens the result in
 * the owning viewer. From the URL of either file it builds both URLs, and copies the header first
 * and then the image with one URLFileCopier. It reports each step in the owner's status bar and
 * passes the local header file name to openSequence.
 */
package unnamed;

public class AnalyzeDownloader implements Runnable {

    private String URLString = null;
    private String proxyServer;
	private int proxyPort;
    private SequenceViewer owner;

    public AnalyzeDownloader(String URLString, String proxyServer, int proxyPort, SequenceViewer owner) {

		this.URLString = URLString;
		this.proxyServer = proxyServer;
		this.proxyPort = proxyPort;
		this.owner = owner;
	}

	public void run() {

		String headerURL = null, imageURL = null, fileName = null;
		int lastDot;

		// The URL must contain a dot; for ".../brain.img" the part before the last dot gives
		// ".../brain.hdr" and ".../brain.img".
		lastDot = URLString.lastIndexOf(".");
		headerURL = URLString.substring(0,lastDot) + ".hdr";
		imageURL = URLString.substring(0,lastDot) + ".img";

		URLFileCopier urlCopier = new URLFileCopier(proxyServer, proxyPort, owner);

		// copy header file, then image file

		owner.statusBar.setField1Text("Downloading Header File (1/2)...");
		fileName = urlCopier.copyData(headerURL, "temp", ".hdr");
		owner.statusBar.setField1Text("Downloading Image File (2/2)...");
		urlCopier.copyData(imageURL, "temp", ".img");
		owner.openSequence(fileName);
	}

}
