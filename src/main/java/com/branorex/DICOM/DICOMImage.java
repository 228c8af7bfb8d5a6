/*
 * Holds one image's samples in a flat int array and renders them as an ARGB BufferedImage. The
 * constructor fixes size, layout and the rescale slope and intercept. setSampleArray must follow,
 * since it rescales every sample in place, and the sample accessors and getAsBufferedImage all
 * read the array it stores. The rendering path depends on photometric code and samples per pixel:
 * inverted min-max gray for code 0, a fixed window for code 1, and packed RGB for code 3 with
 * three samples.
 */
package com.branorex.DICOM;

import java.awt.image.BufferedImage;
import java.awt.image.ImageProducer;

public class DICOMImage {

	private int rows;
	private int height;
	private int columns;
	private int width;
	private int samplesPerPixel;
	private int planarConfiguration;
	private int photometricInterpretation;
	private int[] sampleArray;
	/**
	 * Display window used only for photometric code 1; with these defaults it spans -1400 to 0.
	 */
	private int windowCenter = -700;
	private int windowWidth  = 1400;
	
	// Hounsfield density map
	private double rescaleIntercept = -1024.f; 
	private double rescaleSlope     = 1.0002441; 
	
	private ImageProducer source;
	
	/**
	 * Sets the sample of one plane: interleaved when planarConfiguration is 0, plane after plane when 1.
	 */
	public void setSample(int plane, int x, int y, int sample) {
		sampleArray[getSampleIndex(plane, x, y)] = sample;
	}
	
	/**
	 * Example with width 4, height 2 and three samples, for plane 1 at (2,1): planar gives
	 * 1*8+4+2=14, and interleaved gives (4+2)*3+1=19.
	 */
	private int getSampleIndex(int plane, int x, int y) {
		if (planarConfiguration == 1)
			return (plane*width*height) + (y*width) + x;
		return (((y*width) + x)*samplesPerPixel) + plane;
	}
	
	/**
	 * Indexes y*width+x with no plane term, so it matches the stored layout only when there is one
	 * sample per pixel.
	 */
	public int getSample(int x, int y) {
		return sampleArray[(y*width) + x];
	}
	
	
	public void setSample(int x, int y, int sample) {
		sampleArray[(y*width) + x] = sample; 
	}
	
	

		
	public DICOMImage(int width, int height, int photometricInterpretation, int samplesPerPixel, int planarConfiguration, float rescaleIntercept, float rescaleSlope ) {
		this.width  = width;
		this.columns = width;
		this.height = height;
		this.rows = height;
		this.samplesPerPixel = samplesPerPixel;
		this.planarConfiguration = planarConfiguration;
		this.photometricInterpretation = photometricInterpretation;
		this.rescaleIntercept = rescaleIntercept;
		this.rescaleSlope     = rescaleSlope; 		
	}
	
	
	public BufferedImage getAsBufferedImage() throws Exception {
		
		int idx = 0; 
		
		// MONOCHROME1
		if(photometricInterpretation == 0 && samplesPerPixel == 1) 
		{
			int min = 100000;
			int max = -100000;
			
			for(int s=0;s<sampleArray.length;++s)
			{
				if(sampleArray[s] < min) min = sampleArray[s];
				if(sampleArray[s] > max) max = sampleArray[s];
			}
			
			System.out.println("max:"+max);
			System.out.println("min:"+min);
			
			// Min maps to 255 and max to 0 after the inversion below. For min -1000 and max 1000,
			// factor is 0.1275, and a sample of 0 gives 255-127=128.
			int range = (max-min);			
			int offset = -min;
			double factor = 255.0/range;
			
			BufferedImage bi = new BufferedImage(width,height,BufferedImage.TYPE_INT_ARGB);
			
			for(int y=0;y<height;++y)
			{
				for( int x=0;x<width;++x)
				{
					int pix = 255 - (int)((sampleArray[idx++] + offset)*factor);
					
					bi.setRGB(x,y,0xFF000000 | (pix<<16) | (pix<<8) | pix );
				}
			}
			
			return bi; 
			
		}
		else 
		// MONOCHROME2
		if(photometricInterpretation == 1 && samplesPerPixel == 1) 
		{
			// With the default window, lo is -1400 and hi is 0. A sample of -700 gives
			// (-700+1400)*255/1400=127.5, truncated to 127.
			int lo = windowCenter - (windowWidth / 2);
			int hi = windowCenter + (windowWidth / 2);
			int offset = -lo;
			double factor = 255.0/windowWidth;
			
			BufferedImage bi = new BufferedImage(width,height,BufferedImage.TYPE_INT_ARGB);
			
			for(int y=0;y<height;++y)
			{
				for( int x=0;x<width;++x)
				{
					int HU = sampleArray[idx++];
					if(HU < lo) HU = lo; 
					if(HU > hi) HU = hi;
					
					int pix = (int)((HU + offset)*factor);
					bi.setRGB(x,y,0xFF000000 | (pix<<16) | (pix<<8) | pix );
				}
			}
			
			return bi; 
			
		}	
		else
		// RGB
		if(photometricInterpretation == 3 && samplesPerPixel == 3) 
		{
			if(planarConfiguration == 0) 
			{
				BufferedImage image = new BufferedImage(width,height,BufferedImage.TYPE_INT_ARGB);
				
				for(int y=0;y<height;++y)
				{
					for( int x=0;x<width;++x)
					{
						int r = sampleArray[idx++];
						int g = sampleArray[idx++];
						int b = sampleArray[idx++];
						
						int rgb = 0xFF000000 | (r<<16) | (g<<8) | b;
						image.setRGB(x,y,rgb);
					}
				}
				
				return image;
			}
			else 
			if(planarConfiguration == 1)
			{
				BufferedImage image = new BufferedImage(width,height,BufferedImage.TYPE_INT_ARGB);
				
				for(int y=0;y<height;++y)
				{
					for( int x=0;x<width;++x)
					{
						// Planar layout: each colour plane is a third of the array, so green and
						// blue sit at fixed offsets from the red index.
						int r = sampleArray[idx  ];
						int g = sampleArray[idx + sampleArray.length/3  ];
						int b = sampleArray[idx + ((sampleArray.length/3)*2)  ];
						idx++;
						int rgb = 0xFF000000 | (r<<16) | (g<<8) | b;
						image.setRGB(x,y,rgb);
					}
				}
				
				return image;				
			}
		}

		// Any other photometric code, sample count or planar value yields null rather than an
		// image.
		return null; 
	}

	public int getHeight() {
		return height;
	}

	/**
	 * Keeps the given array itself, not a copy, and overwrites each raw value with
	 * slope*value+intercept, truncated toward zero. With slope 1 and intercept -1024, raw 1000
	 * becomes -24.
	 */
	public void setSampleArray(int[] array) {
		sampleArray = array; 
		
		for(int s=0; s<array.length;++s) {
			
			int sample = sampleArray[s];
			int HU = (int)((rescaleSlope  * sample) + rescaleIntercept); 
		
			sampleArray[s] = HU;
		}
		
	}


	public int getWidth() {
		return width;
	}


	/**
	 * Gives the sample of one plane, laid out as in setSample.
	 */
	public int getSample(int plane, int x, int y) {
		
		return sampleArray[getSampleIndex(plane, x, y)];
	}

}
