/*
 * Shows an image in a frame and changes it through menu commands and keys, keeping the pixels in
 * two forms that must stay in step: imageData holds packed 0xAARRGGBB ints in row-major order, and
 * imageData_R/G/B hold one channel value per pixel. Open goes through getImage, then
 * grabImageDisplayFrame, then grabPixels to fill both forms and add an ImageScroller. Each later
 * operation (FFT, IFFT, edge enhancement, the 'r' and 'z' keys) replaces imageData, derives the
 * channel arrays again, rebuilds an Image through MemoryImageSource and swaps the scroller. IFFT
 * and Execute Filter read the coefficients that imgFFT returns after a forward FFT, and the keys
 * read ang, which the Translation dialog edits.
 */
package ralravan.vs;

import ralravan.gui.ClosableFrame;
import ralravan.ipl.ProcessPlane;

import java.awt.Color;
import java.awt.Component;
import java.awt.Event;
import java.awt.FileDialog;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.Menu;
import java.awt.MenuBar;
import java.awt.MenuItem;
import java.awt.Toolkit;
import java.awt.image.ColorModel;
import java.awt.image.MemoryImageSource;
import java.awt.image.PixelGrabber;

public class VSImage extends ClosableFrame {
	
	// Attributes 
	private ProcessPlane pp;
	private MenuBar		mbar;
	private MenuItem	openItem, saveAsGIF, saveAsPPM;
	private MenuItem	convRGB2HSV, convHSV2RGB;
	private MenuItem	convRGB2HLS, convHLS2RGB;
	private MenuItem	convRGB2CMY, convCMY2RGB;
	private MenuItem	doTranslate, doHistogram;    
	private MenuItem	doFFT, doIFFT, doLogPSD, doNoLogPSD;  
	private MenuItem	doExecuteFilter, doEnhanceEdges;
	private MenuItem	quitItem, aboutItem;
	private MenuItem    doTestFFT;
	
	/**
	 * Shared with the Translation dialog, which edits it. keyDown reads it as the rotation angle
	 * on 'r' and as the zoom percent on 'z'.
	 */
	ObservableDouble ang = new ObservableDouble();
	
	ColorUtils		CU = new ColorUtils();
	ImageUtils		iUtil = new ImageUtils();
	/**
	 * Forward FFT runs through this object. IFFT and Execute Filter read its coefficient getters,
	 * and the two PSD menu items only toggle its DisplayLogPSD flag.
	 */
	vsFFT			imgFFT = new vsFFT();
	
	// Scroller showing the current image (removed and replaced on each redisplay)
	ImageScroller	imgScroll = null;
		
	Image 	img;
	int 	imageWidth;
	int 	imageHeight;
	int		numPixels;
	/**
	 * Packed pixels, imageWidth ints per row, so pixel (row i, column j) is at i*imageWidth+j.
	 */
	int 	[] imageData;
	/**
	 * Each channel array is derived again after every change to imageData, so histograms and PPM
	 * saving see the current pixels.
	 */
	short	[] imageData_R;
	short	[] imageData_G;
	short	[] imageData_B;
	
	// Converted arrays - HSV and HLS
	float 	[] redHLS_HSV;
	float 	[] greenHLS_HSV;
	float 	[] blueHLS_HSV;
	
	/**
	 * The default constructor builds only the menus and no image. reshape(x, y, w, h) places the
	 * frame at 500,500 with size 250x250.
	 */
	public static void main(String args[]){
		
		VSImage frame = new VSImage();
        frame.reshape(500,500,250,250);
        frame.show();
        
    }

	/** Wait for image loading to complete **/
	public static void waitForImage(Component caller_component, Image image) {
        // Toolkit images load asynchronously, and getWidth returns -1 until the size is known.
        // Waiting on ID 0 blocks until loading ends, whether it succeeded or failed.
        MediaTracker tracker = new MediaTracker(caller_component);
        try {
            tracker.addImage(image, 0);
            tracker.waitForID(0);
        } catch(InterruptedException e) {
            vsAssert.notNull(null);
        }
    }

	/** Ask the user for an image file and return its full path, or null when the dialog is cancelled **/
	public static String openFile() {
		Frame f = new Frame();
		FileDialog dialog = new FileDialog(f, "Select file");
		dialog.setFile("*.gif;*.jpg;*.jpeg;*.ppm");
		dialog.show();
		String file_name = dialog.getFile();
		String path_name = dialog.getDirectory();
		// getFile returns null when the dialog is cancelled. Otherwise directory and name are
		// joined, for example "/pics/" + "a.gif" gives "/pics/a.gif".
		String file_string = (file_name == null) ? null : path_name + file_name;
		System.out.println("Opening file: " + file_string);
		dialog.dispose();
		f.dispose();
		return file_string;
	}

	/**
	 * Loads a user-chosen file and sizes the frame to it. Only the PPM branch sets imageWidth,
	 * imageHeight and the channel arrays. Other formats get them later from grabPixels. Returns
	 * null, leaving the image as it was, when the dialog is cancelled or the file can't be read.
	 */
	public Image getImage(){
    	
        String file_string = openFile();
        if (file_string == null) return null;

		if (file_string.endsWith(".ppm")) {
			System.out.println("PPM image selected");
			try{
				// The width and height are read from ReadPPM's static fields straight after DoIt,
				// so they describe the file just decoded.
				imageData = ReadPPM.DoIt(file_string);
				imageWidth  = ReadPPM.width;
				imageHeight = ReadPPM.height;
			}
			catch(Exception e) {
				System.out.println("Read PPM Exception!");
				return null;
			}			
			
			// Process data
			imageData_R = CU.getRedArray (imageData);
			imageData_G = CU.getGreenArray (imageData);
			imageData_B = CU.getBlueArray (imageData);
			
			// With the default RGB model each int is read as 0xAARRGGBB, starting at offset 0 with
			// a scan width of one image row.
			img = getToolkit().createImage(new MemoryImageSource(imageWidth, imageHeight, 
            	ColorModel.getRGBdefault(), imageData ,0, imageWidth));

		}
		else {
			img = Toolkit.getDefaultToolkit().getImage(file_string);
			waitForImage(this, img);
			// A width still below zero after waiting means the load failed, so the current image
			// is kept.
			if (img.getWidth(this) < 0) return null;
		}
        reshape(100, 100, img.getWidth(this), img.getHeight(this));
        show();
        return img;
    }
   
    /**
     * The image must already be fully loaded, because its width and height size both the pixel
     * grab and the frame.
     */
    public VSImage(Image img) {
        super("Image Manipulator");
        init();
        this.img = img;
        grabImageDisplayFrame();
	    reshape(100, 100, img.getWidth(this), img.getHeight(this));
        show();
    }

    /**
     * No menus are built and the frame is not shown. The constructor only grabs the image's pixels
     * into the fields.
     */
    public VSImage(Image img, String name) {
        super(name);
        this.img = img;
        grabPixels();
    }
 
   	// Default constructor
	public VSImage() { 
        super("Image Manipulator");
        init();
    }    
	
	/**
	 * Reuses an existing menu bar if there is one. The items are kept in fields because
	 * handleEvent matches them by reference.
	 */
	public void init() {

		MenuBar mbar = getMenuBar();
		if (mbar==null) {
			mbar = new MenuBar();
		} 

		Menu fileMenu = new Menu("File", true);  
		fileMenu.add(openItem = new MenuItem("Open")); 
		fileMenu.add(saveAsPPM = new MenuItem("Save as PPM")); 
		fileMenu.add(saveAsGIF = new MenuItem("Save as GIF")); 
		fileMenu.addSeparator();
		fileMenu.add(quitItem = new MenuItem("Quit"));
		mbar.add(fileMenu);  
        setMenuBar(mbar);

		Menu procMenu = new Menu("Function", true);  

		procMenu.add(convRGB2HSV = new MenuItem("RGBtoHSV"));  
		procMenu.add(convHSV2RGB = new MenuItem("HSVtoRGB"));  
		procMenu.add(convRGB2HLS = new MenuItem("RGBtoHLS"));  
		procMenu.add(convHLS2RGB = new MenuItem("HLStoRGB"));  
		procMenu.add(convRGB2CMY = new MenuItem("RGBtoCMY"));  
		procMenu.add(convCMY2RGB = new MenuItem("CMYtoRGB"));        		

        procMenu.addSeparator(); 
        
		procMenu.add(doTranslate = new MenuItem("Translation"));  
		procMenu.add(doHistogram = new MenuItem("Histogram"));  
				
        procMenu.addSeparator(); 

		procMenu.add(doFFT = new MenuItem("FFT"));  
		procMenu.add(doIFFT = new MenuItem("IFFT"));  
		procMenu.add(doLogPSD = new MenuItem("Use Log PSD"));  
		procMenu.add(doNoLogPSD = new MenuItem("Use Only PSD"));  
		
		procMenu.addSeparator(); 
		
		procMenu.add(doExecuteFilter = new MenuItem("Execute Filter"));  
		procMenu.add(doEnhanceEdges  = new MenuItem("Enhance Edges")); 
		
		mbar.add(procMenu);  
        setMenuBar(mbar);

		Menu helpMenu = new Menu("Help", true);  
		helpMenu.add(aboutItem = new MenuItem("About")); 
		helpMenu.add(doTestFFT = new MenuItem("1D FFT Test")); 
		mbar.add(helpMenu);  

        setMenuBar(mbar);
	}

    /**
     * Dispatches by comparing the event target with the stored MenuItem fields. Every matched item
     * consumes the event and About does nothing further. Other targets and events go to the
     * superclass.
     */
    public boolean handleEvent(Event evt) {
    	
        if (evt.target instanceof MenuItem) {
            MenuItem item = (MenuItem) evt.target;
            System.out.println(item.getLabel());
            if (item == openItem) {
                menuSelectedOpen();
                return true;
            }
            else
            if (item == saveAsPPM) {
                menuSelectedSavePPM();
                return true;
            }
            else
            if (item == saveAsGIF) {
                menuSelectedSaveGIF();
                return true;
            }
            else
            if(item == doTranslate){
				// The dialog returns at once without waiting. Its value is used only when 'r' or
				// 'z' is pressed later.
				new vsDoubleDialog("Translation dialog", "Enter factor:", ang);
                return true;
            }
            else
            if(item == doHistogram){
            	// Both sizes stay at their default 0 until pixels have been grabbed or a PPM file
            	// read. Four windows open: one per channel and one for intensity from all three
            	// channels.
            	if((imageHeight == 0) || (imageWidth == 0)) {
            		System.out.println("No histogram computed - an image needs to be loaded!");
            	}
            	else {
	            	new vsHistogram(imageData_R, "Red Component", imageWidth, imageHeight, Color.red);
	            	new vsHistogram(imageData_G, "Green Component", imageWidth, imageHeight, Color.green);
	            	new vsHistogram(imageData_B, "Blue Component", imageWidth, imageHeight, Color.blue);
      				new vsHistogram(imageData_R, imageData_G, imageData_B, "Intensity", imageWidth, imageHeight, Color.black);	
            	}
                return true;
            }
            else
            if (item == doFFT) {
                menuSelectedFFT();
                return true;
            }
            else
            if (item == doIFFT) {
                menuSelectedIFFT();
                return true;
            }
            else
            if (item == doLogPSD) {
                imgFFT.DisplayLogPSD = true;
                return true;
            }
            else
            if (item == doNoLogPSD) {
                imgFFT.DisplayLogPSD = false;
                return true;
            }
            else
            if (item == doExecuteFilter) {
                menuSelectedFilter();
                return true;
            }
            else
            if (item == doEnhanceEdges) {
                menuEnhanceEdges();
                return true;
            }
            else
            if (item == quitItem) {
                dispose();
                return true;
            }
            else
            if (item == aboutItem) {
                return true;
            }
            else
            if (item == doTestFFT) {
                menuSelectedTestFFT();
                return true;
            }

        }
        return super.handleEvent(evt);
    }
    
    /**
     * Both keys replace imageData with the ImageUtils result and rebuild the display at the
     * current width and height. Any other key is ignored, and the method returns true either way.
     */
    public boolean keyDown(Event e, int key_pressed){
 
        switch (key_pressed) {
            case 'r':{
					double beta = ang.getValue();
            		System.out.println("Angle: "+beta);
           			imageData = iUtil.rotateImage(imageData, imageWidth, imageHeight, beta);
           		
           			// Process data
					imageData_R = CU.getRedArray (imageData);
					imageData_G = CU.getGreenArray (imageData);
					imageData_B = CU.getBlueArray (imageData);
            		Image nimg= getToolkit().createImage(new MemoryImageSource(imageWidth, imageHeight, 
            			ColorModel.getRGBdefault(), imageData, 0, imageWidth));
	            	// A one-cell grid makes the single scroller fill the frame. The old scroller
	            	// is removed first so only one child remains.
	            	setLayout(new GridLayout(1,1));
	            	if(imgScroll != null) this.remove(imgScroll);
					imgScroll = new ImageScroller(nimg);
					add(imgScroll);
		 			show();
                	break;
               }        
            case 'z':{
            	// The cast truncates, so 150.7 gives a zoom of 150 percent.
            	int percent = (int) ang.getValue();
            	System.out.println("Zoom percentage: "+percent);
            	imageData = iUtil.zoomImage(imageData, imageWidth, imageHeight, percent);
           		
           			// Process data
					imageData_R = CU.getRedArray (imageData);
					imageData_G = CU.getGreenArray (imageData);
					imageData_B = CU.getBlueArray (imageData);
            		Image nimg= getToolkit().createImage(new MemoryImageSource(imageWidth, imageHeight, 
            			ColorModel.getRGBdefault(), imageData, 0, imageWidth));
	            	setLayout(new GridLayout(1,1));
	            	if(imgScroll != null) this.remove(imgScroll);
					imgScroll = new ImageScroller(nimg);
					add(imgScroll);
		 			show();
                	break;
               }        
           default:break;
        }   
        return true;
    }                

    private void menuSelectedOpen() {
        // A cancelled dialog or failed load leaves the current image and display unchanged.
        if (getImage() == null) return;
        grabImageDisplayFrame();
    }

	/**
	 * Sizes the buffer to width*height and copies the image row by row with a scan size of
	 * imageWidth, then splits the channels. A grab that reports failure ends the program with
	 * status 1.
	 */
	private void grabPixels() {
		
		imageWidth  = img.getWidth(this);
		imageHeight = img.getHeight(this);
		numPixels   = imageWidth* imageHeight;
		
		System.out.println("Width: " + imageWidth);
		System.out.println("Height: " + imageHeight);
		System.out.println("Numpixels: " + numPixels);


		// Grab pixel data
		imageData = new int[numPixels];
		PixelGrabber grabber = new PixelGrabber(img, 0, 0, imageWidth, imageHeight, imageData, 0, imageWidth);

		try {
			if (!grabber.grabPixels()) {
				System.err.println("Error while grabbing pixels");
				System.exit(1);
			}
		}
		catch(InterruptedException e) {
			System.out.println("PixelGrabber Exception!");
		}   
					
		// Process data
		
		imageData_R = CU.getRedArray (imageData);
		imageData_G = CU.getGreenArray (imageData);
		imageData_B = CU.getBlueArray (imageData);
		
	}
	
	/**
	 * Pixels are grabbed before the scroller is built so the fields match the image being
	 * displayed.
	 */
	private void grabImageDisplayFrame() {
	
		grabPixels();
				
		setLayout(new GridLayout(1,1));
		if(imgScroll != null) this.remove(imgScroll);
		imgScroll = new ImageScroller(img);
		add(imgScroll);
 		show();
	}
	
    /** To test image filtering functions only **/
    private void menuSelectedFilter() {
    	
        // Loads a second image through the file dialog. The local image and sizes shadow the
        // fields, so the current image's fields and the frame are untouched. The new image is used
        // only as a mask on the FFT coefficients.
        String file_string = openFile();
        if (file_string == null) return;
        Image img;
        if (file_string.endsWith(".ppm")) {
			try{
				int [] maskData = ReadPPM.DoIt(file_string);
				img = getToolkit().createImage(new MemoryImageSource(ReadPPM.width, ReadPPM.height, 
					ColorModel.getRGBdefault(), maskData, 0, ReadPPM.width));
			}
			catch(Exception e) {
				System.out.println("Read PPM Exception!");
				return;
			}
        }
        else {
			img = Toolkit.getDefaultToolkit().getImage(file_string);
			waitForImage(this, img);
			if (img.getWidth(this) < 0) return;
        }
		int imageWidth  = img.getWidth(this);
		int imageHeight = img.getHeight(this);
		int numPixels   = imageWidth* imageHeight;
		
		System.out.println("Filter width: " + imageWidth);
		System.out.println("Filter height: " + imageHeight);
		System.out.println("Filter numpixels: " + numPixels);


		// Grab pixel data
		int [] tempImageData = new int[numPixels];
		PixelGrabber grabber = new PixelGrabber(img, 0, 0, imageWidth, imageHeight, tempImageData, 0, imageWidth);

		try {
			if (!grabber.grabPixels()) {
				System.err.println("Error while grabbing pixels");
				System.exit(1);
			}
		}
		catch(InterruptedException e) {
			System.out.println("PixelGrabber Exception!");
		}
		

		// Process data
		short [] imageData_R = CU.getRedArray (tempImageData);
		short [] imageData_G = CU.getGreenArray (tempImageData);
		short [] imageData_B = CU.getBlueArray (tempImageData);
		
		float [][] cR_r = imgFFT.getRedReal();
		float [][] cR_i = imgFFT.getRedImaginary();
		float [][] cG_r = imgFFT.getGreenReal();
		float [][] cG_i = imgFFT.getGreenImaginary();
		float [][] cB_r = imgFFT.getBlueReal();
		float [][] cB_i = imgFFT.getBlueImaginary();
				
		// For each mask pixel whose red value is below 10, all six coefficient arrays are zeroed
		// at the same [row][column]. For example, red 5 at row 2, column 3 clears cR_r[2][3]
		// through cB_i[2][3]. The mask's coordinates index the coefficients directly.
		for (int i=0; i<imageHeight; i++){
			for (int j=0; j<imageWidth; j++){
				if (imageData_R[i*imageWidth+j] < 10){
					cR_r[i][j] = 0;
					cR_i[i][j] = 0;
					cG_r[i][j] = 0;
					cG_i[i][j] = 0;
					cB_r[i][j] = 0;
					cB_i[i][j] = 0; 
				}
			}
		}
    }
        
    /** Enhance edges in the loaded image **/
    void menuEnhanceEdges() {
		
		// Thresholds each pixel to opaque white or black. Bits 0-7 are blue, 8-15 green and 16-23
		// red, and all three must exceed 30. 0xff204060 has red 32, green 64 and blue 96, so it
		// becomes white. A red value of exactly 30 makes it black.
		for (int i=0; i<numPixels; i++) {
			
			if (((imageData[i] & 0xff) > 30) && (((imageData[i] >> 8) & 0xff) > 30) && (((imageData[i] >> 16) & 0xff) > 30)){
				imageData[i] = 0xffffffff;
			}
			else imageData[i] = 0xff000000; 
		}
		// Process data
		imageData_R = CU.getRedArray (imageData);
		imageData_G = CU.getGreenArray (imageData);
		imageData_B = CU.getBlueArray (imageData);
				
		Image nimg= getToolkit().createImage(new MemoryImageSource(imageWidth, imageHeight, 
      			ColorModel.getRGBdefault(), imageData, 0, imageWidth));
	    setLayout(new GridLayout(1,1));
	    if(imgScroll != null) this.remove(imgScroll);
		imgScroll = new ImageScroller(nimg);
		add(imgScroll);
		show();		

    }

    /**
     * Writes the three channel arrays. A name not ending in ".ppm" is only reported, and nothing
     * is written. vsTimer brackets the write to time it.
     */
    private void menuSelectedSavePPM() {
	    FileDialog fd = new FileDialog(this, "Save PPM Image", FileDialog.SAVE);
        fd.setFile("*.ppm");
		fd.show();
		String fname = fd.getFile();
		if (fname != null) {
			String fqname;
 			// A name ending in ".*.*" loses its last four characters, so "pic.ppm.*.*" becomes
 			// "pic.ppm".
 			if (fname.endsWith(".*.*"))
 				fqname = fd.getDirectory()+ fname.substring(0, fname.length()-4);
 			else
	 			fqname = fd.getDirectory() + fname;
 			System.out.println("Saving File: "+fqname);
 			if (fqname.endsWith(".ppm")) {
				vsTimer t1 = new vsTimer();
				t1.mark();
	 			try{
	 				WritePPM.DoIt(imageData_R, imageData_G, imageData_B, imageWidth, imageHeight, fqname);
	 			}
	 			catch(Exception e) {
	 				System.out.println("Save PPM Exception!");
	 			}			
		        t1.record();
		        t1.report();
                fd.dispose();
           	} else {
	    		System.out.println("Invalid filename: " + fqname);
   			}
   		}
   	}

    /**
     * WriteGIF takes an Image, so one is built from imageData at the current size before writing.
     */
    private void menuSelectedSaveGIF() {
	    FileDialog fd = new FileDialog(this, "Save GIF Image", FileDialog.SAVE);
        fd.setFile("*.gif");
		fd.show();
		String fname = fd.getFile();
		if (fname != null) {
			String fqname;
 			if (fname.endsWith(".*.*"))
 				fqname = fd.getDirectory()+ fname.substring(0, fname.length()-4);
 			else
	 			fqname = fd.getDirectory() + fname;
 			System.out.println("Saving File: "+fqname);
 			if (fqname.endsWith(".gif")) {
	            Image imageToWrite = getToolkit().createImage(new MemoryImageSource(imageWidth, imageHeight, 
    	        	ColorModel.getRGBdefault(), imageData ,0, imageWidth));
	            vsTimer t1 = new vsTimer();
				t1.mark();
	 			try {
	 				WriteGIF.DoIt(imageToWrite, fqname);
	 			}
	 			catch(Exception e) {
	 				System.out.println("Save GIF Exception!");
	 			}			
	            t1.record();
	            t1.report();
                fd.dispose();
           	} else {
	    		System.out.println("Invalid filename: " + fqname);
   			}
   		}
   	}

    private void menuSelectedFFT() {
    	
    	// Runs only for square, non-empty images. The result replaces imageData, so after this the
    	// display, histograms and saves all show the spectrum image.
    	if (imageHeight==imageWidth && imageHeight!=0){
    		imageData = imgFFT.forward2dFFT(imageData_R, imageData_G, imageData_B, imageWidth, imageHeight);
			imageData_R = CU.getRedArray (imageData);
			imageData_G = CU.getGreenArray (imageData);
			imageData_B = CU.getBlueArray (imageData);
			
        	Image nimg= getToolkit().createImage(new MemoryImageSource(imageWidth, imageHeight, 
        		ColorModel.getRGBdefault(), imageData, 0, imageWidth));
	
			setLayout(new GridLayout(1,1));
			if(imgScroll != null) this.remove(imgScroll);
			imgScroll = new ImageScroller(nimg);
			add(imgScroll);
 			show();
 		}
 		else System.out.println("No image loaded, or image not size not supported!");
   	}

    private void menuSelectedIFFT() {
		float [][] cR_r = imgFFT.getRedReal();
		float [][] cR_i = imgFFT.getRedImaginary();
		float [][] cG_r = imgFFT.getGreenReal();
		float [][] cG_i = imgFFT.getGreenImaginary();
		float [][] cB_r = imgFFT.getBlueReal();
		float [][] cB_i = imgFFT.getBlueImaginary();
		
		// All six arrays are non-null only once a forward FFT has supplied coefficients. The size
		// stays as the FFT left it.
		if ((cR_r != null) && (cR_i != null) && (cG_r != null) && (cG_i != null)  && (cB_r != null) && (cB_i !=null) ){
		 
	    	imageData = imgFFT.reverse2dFFT();
			imageData_R = CU.getRedArray (imageData);
			imageData_G = CU.getGreenArray (imageData);
			imageData_B = CU.getBlueArray (imageData);
			
        	Image nimg= getToolkit().createImage(new MemoryImageSource(imageWidth, imageHeight, 
        		ColorModel.getRGBdefault(), imageData, 0, imageWidth));
	
			setLayout(new GridLayout(1,1));
			if(imgScroll != null) this.remove(imgScroll);
			imgScroll = new ImageScroller(nimg);
			add(imgScroll);
 			show(); 				
		}
		else System.out.println("No image loaded, or image not size not supported!");
   	}
   	
    private void menuSelectedTestFFT() {
    	imgFFT.TestFFT();
    	vsFFT1D oneD = new vsFFT1D ();
    	oneD.TestFFT ();
    }

}
