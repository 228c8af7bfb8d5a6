/*
 * Writes three channel arrays to a file as binary PPM ("P6"): a text header with the width, height
 * and maximum value 255, then three bytes per pixel, red, green and blue, row by row.
 */
package ralravan.vs;

import java.io.BufferedOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class WritePPM {
	int width;
	int height;
  
    /**
     * The stream is closed in finally even when writing fails. The exception is printed and then
     * rethrown to the caller.
     */
    public static void DoIt(short [] r, short [] g, short [] b, int imageWidth, int imageHeight, String fname)
    		throws Exception
    	{
    		WritePPM encode = new WritePPM (imageWidth, imageHeight);
    		OutputStream output = null;				
    		try{
    			output = new BufferedOutputStream(new FileOutputStream(fname));
    			encode.header(output);
    			encode.image(output, r, g, b);
    		}
    		catch(Exception e) {
				System.out.println("Save PPM Exception - 2!");
				throw e;
			}			
    		finally {
    			if (output != null)
    				output.close();
    		}
   	}

    public WritePPM(int imageWidth, int imageHeight) {
    	width = imageWidth;
    	height = imageHeight;

    }

    void header(OutputStream out) throws IOException {
		writeString(out, "P6\n");
		writeString(out, width + " " + height + "\n");
		writeString(out, "255\n");
    }

    static void writeString(OutputStream out, String str) throws IOException {
		int len = str.length();
		byte buf[] = new byte[len];

		// This getBytes overload keeps the low 8 bits of each char, which is enough for the ASCII
		// header.
		str.getBytes(0, len, buf, 0);
		out.write(buf);
    }

	 void image(OutputStream out, short []  r,  short []  g,  short []  b) throws IOException {
	 	int i;
	 	int j;
	 	int row;
	 	int col;
		i=0;
		// One row buffer of width*3 bytes is reused for every row, while i walks the channel
		// arrays in row-major order.
		byte [] ppmPixels = new byte [width*3];
		for (row=0; row<height; row++) {
			j=0;
			for (col=0; col<width; col++) {
								
				// The cast keeps the low 8 bits, so 200 is stored as -56, whose written byte is
				// 200 again.
				ppmPixels[j++] = (byte)r[i];
				ppmPixels[j++] = (byte)g[i];
				ppmPixels[j++] = (byte)b[i++];
			}
			out.write(ppmPixels);
		}
	}
}
