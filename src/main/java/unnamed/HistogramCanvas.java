/*
 * Plots 256-bin histograms of one image on a panel, with up to four curves: channels 1, 2 and 3 of
 * getxy in red, green and blue, and the two-argument getxy in black as intensity. Each paint
 * recounts every pixel. In cumulative mode the counts become running totals. Each curve is then
 * scaled so its tallest bin touches the top of a 256-row plot and drawn as a polyline.
 * actionPerformed copies the shared toolbar's checkbox states into the curve and anti-alias flags,
 * and updateControls pushes those flags back into the toolbar.
 */
package unnamed;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.RenderingHints;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JPanel;

public class HistogramCanvas extends JPanel implements ActionListener{

  private RGBImage grayImageReference = null;

  private int imageWidth = 0;
  private int imageHeight = 0;
  /**
   * Compared only with HistogramFrame.CUMULATIVE; any other value draws plain per-level counts.
   */
  private int type = 0; /* NORMAL || CUMULATIVE */
  private int profileCoordinate = 0;

  private HistogramFrame owner = null;

  private boolean newImageAvailable = false;

  private java.awt.Graphics offGraphics = null;
  private java.awt.Image offImage = null;
  private final int BLACK = 0;
  private final int WHITE = 255;

  /**
   * Bins run from 0 to 255 inclusive; the cumulative and maximum loops use these bounds.
   */
  private final int MIN_LEVEL = BLACK;
  private final int MAX_LEVEL = WHITE;

  private boolean redEnabled = true;
  private boolean greenEnabled = true;
  private boolean blueEnabled = true;
  private boolean intensityEnabled = true;
  private boolean antiAliasEnabled = true;

  /**
   * gs must not be null, because its size is read at once. The cached width and height bound the
   * pixel loops in paint, so call this again if the image's size changes.
   */
  public void setGrayImageReference(RGBImage gs){
    grayImageReference = gs;
    imageWidth = grayImageReference.getWidth();
    imageHeight = grayImageReference.getHeight();
    newImageAvailable = true;
    repaint();
  }

  JVControls controls = null;
  /**
   * Sets the toolbar from this canvas's flags at once. actionPerformed and updateControls read
   * controls, so both need this call first.
   */
  public void setControls(JVControls controlsIn){
    controls = controlsIn;
    updateControls();
  }



  /**
   * isCum is HistogramFrame.NORMAL or CUMULATIVE and is stored as the drawing mode.
   */
  public HistogramCanvas(int isCum, HistogramFrame parent){
    type = isCum;
    owner = parent;
    setBackground(Color.white);
  }


  public void paint(Graphics g){

    Graphics2D g2d = (Graphics2D) g;
    // The hints are set only when enabled; otherwise the Graphics keeps its default rendering.
    if(antiAliasEnabled){
      g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
                           RenderingHints.VALUE_ANTIALIAS_ON);
      g2d.setRenderingHint(RenderingHints.KEY_RENDERING,
                           RenderingHints.VALUE_RENDER_QUALITY);
    }

    int currentX = 0;
    int currentY = 0;
    int lastX = 0;
    int lastY = 0;
    int maxValue = 0;
    int maxAt = 0;
    int[] list = null;
    int y, x;

    int width = this.getWidth();
    int height = this.getHeight();
    g2d.setColor(Color.white);
    // paint is overridden without calling super, so this fill is what erases the previous curves.
    g2d.fillRect(0,0, width, height);
    g2d.setColor(Color.black);
    if(redEnabled){
      list = new int[256];
      currentX = 0;
      do{ list[currentX] = 0; currentX++; } while (currentX <= 255);
      for (y = 0; y < imageHeight; y++) {
        for (x = 0; x < imageWidth; x++) {
          // The sample value is used directly as the bin index, so getxy must return 0..255 or the
          // array index fails.
          list[grayImageReference.getxy(1, x, y)]++;
        }
      }
      // Running sum: counts 3, 5, 2 become 3, 8, 10, so the last bin equals the pixel count and is
      // the maximum.
      if (type == HistogramFrame.CUMULATIVE) {
        for (currentX = MIN_LEVEL + 1; currentX <= MAX_LEVEL; currentX++) {
          list[currentX] += list[currentX - 1];
        }
      }
      maxValue = 0;
      maxAt = 0;
      // Strict > keeps the first of equal peaks; maxValue sets the vertical scale.
      for (currentX = MIN_LEVEL; currentX <= MAX_LEVEL; currentX++) {
        if (list[currentX] > maxValue) {
          maxValue = list[currentX];
          maxAt = currentX;
        }
      }
      lastX = 0;
      // Row = 255 minus the rounded share of the peak times 255. With peak 400 and count 100,
      // 0.25*255+0.5 = 64.25, giving 64 and row 191. The peak lands on row 0 and an empty bin on
      // row 255.
      lastY = 255 - (int) (((float) list[0] / maxValue) * 255 + .5);
      g2d.setColor(Color.red);
      currentX = 1;
      // Joins level x-1 to level x for x = 1..255, giving 255 segments, one pixel column per
      // level.
      do{
        currentY = 255 - (int) (((float) list[currentX] / maxValue) * 255 + .5);
        g2d.drawLine(currentX-1, lastY, currentX, currentY);
        lastY = currentY;
        currentX++;
      } while (currentX < 256);
    }
    // Same steps for channel 2, drawn in green over the red curve.
    if(greenEnabled){
      list = new int[256];
      currentX = 0;
      do{ list[currentX] = 0; currentX++; } while (currentX <= 255);
      for (y = 0; y < imageHeight; y++) {
        for (x = 0; x < imageWidth; x++) {
          list[grayImageReference.getxy(2, x, y)]++;
        }
      }
      if (type == HistogramFrame.CUMULATIVE) {
        for (currentX = MIN_LEVEL + 1; currentX <= MAX_LEVEL; currentX++) {
          list[currentX] += list[currentX - 1];
        }
      }
      maxValue = 0;
      maxAt = 0;
      for (currentX = MIN_LEVEL; currentX <= MAX_LEVEL; currentX++) {
        if (list[currentX] > maxValue) {
          maxValue = list[currentX];
          maxAt = currentX;
        }
      }
      lastX = 0;
      lastY = 255 - (int) (((float) list[0] / maxValue) * 255 + .5);
      g2d.setColor(Color.green);
      currentX = 1;
      do{
        currentY = 255 - (int) (((float) list[currentX] / maxValue) * 255 + .5);
        g2d.drawLine(currentX-1, lastY, currentX, currentY);
        lastY = currentY;
        currentX++;
      } while (currentX < 256);
    }
    // Same steps for channel 3 in blue.
    if(blueEnabled){
      list = new int[256];
      currentX = 0;
      do{ list[currentX] = 0; currentX++; } while (currentX <= 255);
      for (y = 0; y < imageHeight; y++) {
        for (x = 0; x < imageWidth; x++) {
          list[grayImageReference.getxy(3, x, y)]++;
        }
      }
      if (type == HistogramFrame.CUMULATIVE) {
        for (currentX = MIN_LEVEL + 1; currentX <= MAX_LEVEL; currentX++) {
          list[currentX] += list[currentX - 1];
        }
      }
      maxValue = 0;
      maxAt = 0;
      for (currentX = MIN_LEVEL; currentX <= MAX_LEVEL; currentX++) {
        if (list[currentX] > maxValue) {
          maxValue = list[currentX];
          maxAt = currentX;
        }
      }
      lastX = 0;
      lastY = 255 - (int) (((float) list[0] / maxValue) * 255 + .5);
      g2d.setColor(Color.blue);
      currentX = 1;
      do{
        currentY = 255 - (int) (((float) list[currentX] / maxValue) * 255 + .5);
        g2d.drawLine(currentX-1, lastY, currentX, currentY);
        lastY = currentY;
        currentX++;
      } while (currentX < 256);
    }
    // Intensity uses the two-argument getxy and is drawn last, so the black curve sits on top.
    if(intensityEnabled){
      list = new int[256];
      currentX = 0;
      do{ list[currentX] = 0; currentX++; } while (currentX <= 255);
      for (y = 0; y < imageHeight; y++) {
        for (x = 0; x < imageWidth; x++) {
          list[grayImageReference.getxy(x, y)]++;
        }
      }
      if (type == HistogramFrame.CUMULATIVE) {
        for (currentX = MIN_LEVEL + 1; currentX <= MAX_LEVEL; currentX++) {
          list[currentX] += list[currentX - 1];
        }
      }
      maxValue = 0;
      maxAt = 0;
      for (currentX = MIN_LEVEL; currentX <= MAX_LEVEL; currentX++) {
        if (list[currentX] > maxValue) {
          maxValue = list[currentX];
          maxAt = currentX;
        }
      }
      lastX = 0;
      lastY = 255 - (int) (((float) list[0] / maxValue) * 255 + .5);
      g2d.setColor(Color.black);
      currentX = 1;
      do{
        currentY = 255 - (int) (((float) list[currentX] / maxValue) * 255 + .5);
        g2d.drawLine(currentX-1, lastY, currentX, currentY);
        lastY = currentY;
        currentX++;
      } while (currentX < 256);
    }
  }

  /**
   * Each command reads its checkbox's current state instead of flipping the flag, so flag and
   * checkbox stay equal even if events repeat.
   */
  public void actionPerformed(ActionEvent e) {
    String cmd = e.getActionCommand();
    if (cmd.equals("ac_red")) {
      redEnabled = controls.toolbar.red.isSelected();
      repaint();
    }
    else if (cmd.equals("ac_green")) {
      greenEnabled = controls.toolbar.green.isSelected();
      repaint();
    }
    else if (cmd.equals("ac_blue")) {
      blueEnabled = controls.toolbar.blue.isSelected();
      repaint();
    }
    else if (cmd.equals("ac_black")) {
      intensityEnabled = controls.toolbar.black.isSelected();
      repaint();
    }
    else if (cmd.equals("ac_antiAlias")) {
      antiAliasEnabled = controls.toolbar.antiAlias.isSelected();
      repaint();
    }
    // Every command is printed, including ones that match no branch.
    System.out.println(cmd);
  }

  /**
   * Called on frame activation so the shared toolbar shows this canvas's choices, not another
   * frame's.
   */
  public void updateControls(){
    controls.toolbar.red.setSelected(redEnabled);
    controls.toolbar.green.setSelected(greenEnabled);
    controls.toolbar.blue.setSelected(blueEnabled);
    controls.toolbar.black.setSelected(intensityEnabled);
    controls.toolbar.antiAlias.setSelected(antiAliasEnabled);
  }

  /**
   * Renders into an offscreen image at the panel's current size. createImage returns null while
   * the component is not displayable, so the panel must be shown first.
   */
  public Image getImage(){
    Image img = createImage(getWidth(), getHeight());
    paint(img.getGraphics());
    return img;
  }
  public void updateDisplay(){
    repaint();
  }
}
