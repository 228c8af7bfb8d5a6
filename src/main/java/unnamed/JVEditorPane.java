/*
 * Extends the Swing editor pane so pages load on the calling thread and can come from a raw stream
 * as well as a URL. setPage(URL) loads only when the URL names a different file than the one
 * shown. It then scrolls to the URL's anchor, if there is one, and fires a "page" property change.
 * The stream overload builds a new document from the stream through the current editor kit.
 */
package unnamed;

import java.awt.Rectangle;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

import javax.swing.JEditorPane;
import javax.swing.text.AbstractDocument;
import javax.swing.text.Document;
import javax.swing.text.EditorKit;

public class JVEditorPane extends JEditorPane {
	/**
	 * A failure to open the stream reaches setPage's caller.
	 */
	protected InputStream getStream(URL page) throws IOException {
		System.out.println("");
		return super.getStream(page);
	}
	public void setPage(URL page) throws IOException {
		if(page == null) {
			throw new IOException("invalid url");
		}
		URL loaded = getPage();
		// Scrolls to the top first, so the new content is shown from its beginning.
		scrollRectToVisible(new Rectangle(0,0,1,1));
		// sameFile ignores the anchor, so going from "a.html" to "a.html#x" only scrolls without
		// reading again.
		if(loaded == null || !loaded.sameFile(page)) {
			InputStream in = getStream(page);
			EditorKit kit = getEditorKit();
			if(kit != null) {
				Document doc = kit.createDefaultDocument();
				doc.putProperty(Document.StreamDescriptionProperty, page);
				// The document is only replaced when the kit yields an AbstractDocument.
				if(doc instanceof AbstractDocument) {
					AbstractDocument adoc = (AbstractDocument) doc;
					// A priority of -1 makes read run on this thread instead of a background
					// loader, so the document is complete when setDocument installs it and when
					// scrollToReference runs.
					adoc.setAsynchronousLoadPriority(-1);
					read(in, adoc);
					adoc.setAsynchronousLoadPriority(-1);
					setDocument(adoc);
				}
			}
		}
		String reference = page.getRef();
		if(reference != null) {
			scrollToReference(reference);
		}
		firePropertyChange("page", loaded, page);
	}
	// create a variation to explicitly read from the stream!
	public void setPage(InputStream page) throws IOException {
		InputStream in = page;
		URL loaded = null;
		URL loaded2 = getPage();
		scrollRectToVisible(new Rectangle(0,0,1,1));
		EditorKit kit = getEditorKit();
		if(kit != null) {
			Document doc = kit.createDefaultDocument();
			doc.putProperty(Document.StreamDescriptionProperty, loaded);
			if(doc instanceof AbstractDocument) {
				AbstractDocument adoc = (AbstractDocument) doc;
				adoc.setAsynchronousLoadPriority(-1);
				read(in, adoc);
				adoc.setAsynchronousLoadPriority(-1);
				setDocument(adoc);
			}
		}
		String reference = loaded != null ? loaded.getRef() : null;
		if(reference != null) {
			scrollToReference(reference);
		}
		firePropertyChange("page", loaded2, loaded);
	}

}
