/*
 * Abstract image loader, by file name or relative to a URL; resizing hook is optional.
 */
package unnamed;

import java.awt.Dimension;
import java.awt.Image;
import java.net.URL;

abstract class ImageFileLoader {

    public abstract Image LoadImage(String filename);

    public abstract Image LoadImage(URL appURL, String filename);

    public void setDimensions(Dimension newSize) {}

}
