/*
 * Internal window holding one histogram canvas, plain or cumulative as chosen at construction,
 * sized for a 256-by-256 plot. Save commands are handled here, and every other command goes to the
 * canvas. On activation it registers with the shared controls, retitles the main frame and syncs
 * the toolbar; deactivation undoes the first two. Saving writes a snapshot of the canvas to the
 * remembered file, or asks for one first.
 */
package unnamed;

import java.awt.GridLayout;
import java.awt.Image;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.media.jai.JAI;
import javax.swing.JInternalFrame;
import javax.swing.event.InternalFrameAdapter;
import javax.swing.event.InternalFrameEvent;

public class HistogramFrame extends JInternalFrame implements UserInterface, ActionListener {
  /**
   * Passed to the canvas, which compares its mode with CUMULATIVE.
   */
  public final static int NORMAL      = 0;
  public final static int CUMULATIVE  = 1;

  private int type;

  private HistogramCanvas histCanvas = null;
  private ImageViewerPanel parent;
  private java.awt.FileDialog savebox;
  private JVControls controls;
  private File contentFile;

  /**
   * isCum must be NORMAL or CUMULATIVE; any other value leaves histCanvas null and setControls
   * below throws.
   */
  public HistogramFrame(int isCum, ImageViewerPanel parIn, JVControls control){
    controls = control;
    setFrameIcon(JVisionUtilities.getImageIcon("img/icons/graph.gif"));
    if (isCum == NORMAL) {
      type = NORMAL;
      setTitle("Histogram");
      histCanvas = new HistogramCanvas(NORMAL, this);
    }
    if (isCum == CUMULATIVE) {
      type = CUMULATIVE;
      setTitle("Cumulative Histogram");
      histCanvas = new HistogramCanvas(CUMULATIVE, this);
    }
    histCanvas.setControls(controls);
    getContentPane().setLayout(new GridLayout(1,1,0,0));
    parent = parIn;
    getContentPane().add(histCanvas);
    // Insets plus a 256-pixel plot and fixed margins. Resizing is off because paint always draws
    // 256 columns and rows.
    setSize(getInsets().left + getInsets().right + 256 + 10, getInsets().top + getInsets().bottom + 256 + 34);
    setResizable(false);
    this.addInternalFrameListener(new InternalFrameListenerImplementation());
    savebox = new java.awt.FileDialog(new java.awt.Frame(), "Save", java.awt.FileDialog.SAVE);
    // Closing only hides the frame, so it can be shown again with its state.
    this.setDefaultCloseOperation(this.HIDE_ON_CLOSE);
  }

  /**
   * Showing also selects the frame, and hiding deselects it. A veto is printed, not rethrown.
   */
  public void setVisible(boolean b){
    super.setVisible(b);
    try{super.setSelected(b);
    } catch (java.beans.PropertyVetoException ex){ System.out.println(ex.toString());}
  }

  /**
   * Overrides setClosed so that true only hides and deselects, and false does nothing. closeUI
   * reaches the real close through super.
   */
  public void setClosed(boolean b){
    if(b == true){
      super.setVisible(false);
      try{super.setSelected(false);
      } catch (java.beans.PropertyVetoException ex){ System.out.println(ex.toString());}
    }
  }

  /**
   * Asks the owning panel to hide whichever histogram kind this frame shows.
   */
  public void close(){
    if (type == NORMAL)
      parent.hideHistogram();
    if (type == CUMULATIVE)
      parent.hideCumulative();
  }

  public void update(){}
  public void hideUI(){
    this.setVisible(false);
  }

  public void showUI(){
    this.setVisible(true);
  }

  /**
   * super.setClosed skips this class's hiding override and truly closes the frame.
   */
  public void closeUI(){
    try{super.setClosed(true);
    } catch (java.beans.PropertyVetoException ex){ System.out.println(ex.toString());}
  }

  public void actionPerformed(ActionEvent e){
    String cmd = e.getActionCommand();
    if(cmd.equals("Save")){
      save();
    }
    else if(cmd.equals("ac_saveAs")){
      saveAs();
    }
    else{
      histCanvas.actionPerformed(e);
    }
  }

  /**
   * With no file remembered yet, saveAs prompts for one and stores it for later saves.
   */
  private void save(){
    Image img = histCanvas.getImage();
    if(contentFile==null){
        saveAs();
    }
    else{
        JVisionUtilities.saveImage(JAI.create("AWTImage", img), contentFile);
    }
  }

  /**
   * contentFile takes whatever saveImage returns for the chosen target.
   */
  public void saveAs(){
    contentFile = JVisionUtilities.saveImage(JAI.create("AWTImage", histCanvas.getImage()));
  }

  public void setObject(int n, Object o){}
  /**
   * Holds no objects or parameters; getters return null.
   */
  public Object getObject(int n){
    return null;
  }
  public void setParameters(String s){}
  public String getParameters(){
    return null;
  }

  public void setGrayImageReference(RGBImage gs){
    histCanvas.setGrayImageReference(gs);
  }

  public void setOwner(Block b){}

  /**
   * Runs from the listener below when this frame gains focus; the toolbar then reflects this
   * canvas.
   */
  void activated(){
    controls.frame.setTitle("Neatvision 2.1 - [Histogram viewer]");
    controls.registerFrame(this);
    histCanvas.updateControls();
  }

  void deactivated(){
    controls.frame.setTitle("Neatvision 2.1");
    controls.unregisterFrame(this);
  }

  /**
   * Only activation and deactivation do anything; the other events are ignored.
   */
  class InternalFrameListenerImplementation extends InternalFrameAdapter{
  public void internalFrameOpened(InternalFrameEvent e) { }

  public void internalFrameClosing(InternalFrameEvent e) { }

  public void internalFrameClosed(InternalFrameEvent e) { }

  public void internalFrameIconified(InternalFrameEvent e) { }

  public void internalFrameDeiconified(InternalFrameEvent e) { }

  public void internalFrameActivated(InternalFrameEvent e) { activated(); }

  public void internalFrameDeactivated(InternalFrameEvent e) { deactivated(); }
}

}
