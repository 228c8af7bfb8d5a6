/*
 * Shows one vertical or horizontal scan of an RGB image in an internal frame, with a ScanCanvas on
 * top and five check boxes below. The boxes and the shared toolbar in JVControls are kept in step
 * both ways. A box change is pushed into the canvas, which updates the toolbar while this frame is
 * selected. Toolbar commands arriving in actionPerformed go to the canvas and are then copied back
 * into the boxes. Activation registers the frame with the controls and deactivation unregisters
 * it, while closing asks the owning ImageViewerPanel to hide the scan for this frame's direction.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.FileDialog;
import java.awt.Frame;
import java.awt.Image;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.io.File;

import javax.media.jai.JAI;
import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JInternalFrame;
import javax.swing.JPanel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.InternalFrameAdapter;
import javax.swing.event.InternalFrameEvent;

public class ScanFrame extends JInternalFrame implements UserInterface,
		ChangeListener,ActionListener {

	/**
	 * Set only in the constructor and used by later methods without a null check, so the direction
	 * given there must be VERTICAL or HORIZONTAL.
	 */
	private ScanCanvas scanCanvas=null;
	private ImageViewerPanel parent;
	int w,h;

	private FileDialog savebox;
	private JCheckBox antiAlias;
	private JCheckBox intensity;
	private JCheckBox red;
	private JCheckBox green;
	private JCheckBox blue;
	/**
	 * Copy of the constructor's direction, read by close and windowClosing to pick which scan the
	 * parent hides.
	 */
	private int type;
	public static final int VERTICAL=0;
	public static final int HORIZONTAL=1;
	private JVControls controls;

	/**
	 * Null until the first saveAs, after which save writes straight back to whatever file
	 * saveImage returned.
	 */
	private File contentFile;
	public void setObject(int index,Object object){};
	public void setOwner(Block block){};			
	public void saveAs(){
		// Wraps the canvas's AWT image as a JAI image before saving.
		contentFile=JVisionUtilities.saveImage(JAI.create("AWTImage",scanCanvas.getImage()));
	}
	public void close()
	{	
		if (type==VERTICAL) parent.hideVerticalScan();
		if (type==HORIZONTAL) parent.hideHorizontalScan();
	}

	public void hideUI()
	{
		setVisible(false);
	}
	
	/**
	 * Hands the shared toolbar back when this frame loses focus.
	 */
	void deactivated()
	{
		controls.frame.setTitle("NeatVision 2.1");
		controls.unregisterFrame(this);
	}

	/**
	 * If direction matches neither constant, scanCanvas stays null and the setControls call below
	 * throws.
	 */
	public ScanFrame(int direction,ImageViewerPanel imageViewPanel,RGBImage image,JVControls controls){

		this.controls=controls;
		this.parent = imageViewPanel;
		setFrameIcon(JVisionUtilities.getImageIcon("img/icons/graph.gif"));

		if (direction==VERTICAL)
		{
			type=VERTICAL;
			setTitle("Vertical Scan");
			scanCanvas=new ScanCanvas(VERTICAL,this,image);
		}
		if (direction==HORIZONTAL)
		{
			type=HORIZONTAL;
			setTitle("Horizontal Scan");
			scanCanvas=new ScanCanvas(HORIZONTAL,this,image);
		}

		// The canvas needs the controls before activation calls updateControls on it.
		scanCanvas.setControls(controls);
		getContentPane().setLayout(new BorderLayout());
		getContentPane().add(scanCanvas,BorderLayout.NORTH);

		JPanel controlPanel;
		controlPanel=new JPanel(new BorderLayout());
		JPanel buttonPanel;
		JPanel checklistPanel;
		buttonPanel = new JPanel();
		checklistPanel=new JPanel();
		antiAlias = new JCheckBox("Anti-Alias",false);
		// Every box sends its changes to stateChanged.
		antiAlias.addChangeListener(this);
		intensity = new JCheckBox("Intensity",true);
		intensity.addChangeListener(this);
		red = new JCheckBox("Red",true);
		red.addChangeListener(this);
		green = new JCheckBox("Green",true);
		green.addChangeListener(this);
		blue = new JCheckBox("Blue",true);
		blue.addChangeListener(this);

		buttonPanel.add(antiAlias);
		buttonPanel.add(intensity);		
		checklistPanel.add(red);
		checklistPanel.add(green);
		checklistPanel.add(blue);
		controlPanel.add(buttonPanel,BorderLayout.NORTH);
		controlPanel.add(checklistPanel,BorderLayout.SOUTH);
		controlPanel.setBorder(BorderFactory.createTitledBorder("Controls"));
		getContentPane().add(controlPanel,BorderLayout.SOUTH);
		setClosable(true);
		setMaximizable(false);
		setIconifiable(false);
		setResizable(false);
		addInternalFrameListener(new InternalFrameListenerImplementation());
		savebox=new FileDialog(new Frame(),"Save",FileDialog.SAVE);
		// Together with the setClosed override, the close button only asks the parent to hide the
		// scan.
		setDefaultCloseOperation(HIDE_ON_CLOSE);
		// room for the controls below the canvas
		pack();
	}

	/**
	 * All five box states are pushed on any change, whichever box fired. This keeps the canvas
	 * matching every box; refresh() then redraws it once. The shared toolbar shows them while this
	 * frame is selected.
	 */
	public void stateChanged(ChangeEvent e){
		scanCanvas.setAntiAliasEnabled(antiAlias.isSelected());
		scanCanvas.setIntensityEnabled(intensity.isSelected());
		scanCanvas.setRedEnabled(red.isSelected());
		scanCanvas.setGreenEnabled(green.isSelected());
		scanCanvas.setBlueEnabled(blue.isSelected());
		scanCanvas.refresh();
		// Only the selected frame owns the shared toolbar, so an unselected frame leaves it alone.
		if (isSelected()) scanCanvas.updateControls();
	}
	public void windowClosing(WindowEvent e)
	{
		if (type==VERTICAL) parent.hideVerticalScan();
		if (type==HORIZONTAL) parent.hideHorizontalScan();
	}

	/**
	 * Selecting on show fires internalFrameActivated and so runs activated(); hiding deselects and
	 * runs deactivated(). A veto is printed and ignored.
	 */
	public void setVisible(boolean visible){
		super.setVisible(visible);
		try
		{
			setSelected(visible);
		}
		catch (java.beans.PropertyVetoException e){System.out.println(e.toString());}
	}
	void activated()
	{
		controls.frame.setTitle("NeatVision 2.1 - [Scan viewer]");
		controls.registerFrame(this);
		// The toolbar takes on this canvas's current settings.
		scanCanvas.updateControls();
	}

	public void setRGBImageReference(RGBImage image){
		scanCanvas.setRGBImageReference(image);
	}

	/**
	 * Adds the insets and a fixed 24 to the height. With width 300, height 200, insets left 4,
	 * right 4, top 30 and bottom 4, the frame becomes 308 by 258.
	 */
	public void requestResize(int width,int height){
		w=width;
		h=height;
		setSize(getInsets().left+getInsets().right+w,getInsets().top+getInsets().bottom+h+24);
	}

	public void update(){

	}
	/**
	 * "Save" and "ac_saveAs" are handled here. Every other command goes to the canvas, and the
	 * boxes then show the toolbar's toggles.
	 */
	public void actionPerformed(ActionEvent e)
	{
		String s=e.getActionCommand();
		if (s.equals("Save"))
		{
			save();
		}
		else
			if (s.equals("ac_saveAs"))
			{
				saveAs();
			}
			else {
				scanCanvas.actionPerformed(e);
				// Each setSelected that changes a box fires stateChanged, which pushes these
				// toolbar values back into the canvas; the toolbar's black toggle drives the
				// intensity box.
				antiAlias.setSelected(controls.toolbar.antiAlias.isSelected());
				intensity.setSelected(controls.toolbar.black.isSelected());
				red.setSelected(controls.toolbar.red.isSelected());
				green.setSelected(controls.toolbar.green.isSelected());
				blue.setSelected(controls.toolbar.blue.isSelected());
			}
	}
	public void closeUI()
	{
		try
		{
			// Calls the superclass directly, skipping the override below, so the frame really
			// closes.
			super.setClosed(true);		
		}
		catch (java.beans.PropertyVetoException e){System.out.println(e.toString());}
	}

	
	/**
	 * Any close request through this method only asks the parent to hide the scan.
	 */
	public void setClosed ( boolean b ) {

        close() ;
	
	}
	
	private void save()
	{
		Image image;
		image=scanCanvas.getImage();
		// The first save has no file yet, so it goes through saveAs.
		if (contentFile==null)
		{
			saveAs();
			return;
		};
		JVisionUtilities.saveImage(JAI.create("AWTImage",image),contentFile);
	}
	
		
	/**
	 * Routes activation, deactivation and closing to the frame; the other events do nothing.
	 */
	class InternalFrameListenerImplementation extends InternalFrameAdapter {

			public void internalFrameActivated(InternalFrameEvent e) {
				activated();
			}		
					
			public void internalFrameClosed(InternalFrameEvent e) {
			}
			public void internalFrameDeactivated(InternalFrameEvent e) {
				deactivated();
			}
			public void internalFrameClosing(InternalFrameEvent e) {
				close();
			}
			public void internalFrameDeiconified(InternalFrameEvent e) {
			}
			public void internalFrameIconified(InternalFrameEvent e) {
			}
			public void internalFrameOpened(InternalFrameEvent e) {
			}
	}

	public void setParameters(String param){};
	public String getParameters(){return null;};
	public void showUI()
	{
		setVisible(true);
	}
	public void updateProfile(int type,boolean enable)
	{
		scanCanvas.updateProfile(type,enable);
	}
	public Object getObject(int index)
	{
		return null;
	}
}
