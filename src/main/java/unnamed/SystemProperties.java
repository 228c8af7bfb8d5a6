package unnamed;

import java.awt.Dimension;
import java.awt.Toolkit;
import java.io.IOException;
import java.io.RandomAccessFile;

/**
 *	This class manages system wide properties and variables
 *
 */
public class SystemProperties {
	public static int SCREENWIDTH;
	public static int SCREENHEIGHT;
	public static String FILESEPARATOR;
	public static String PATHSEPARATOR;
	public static String USERDIR;
	public static String SYSTEMDIR;
	public static String BLOCKDIR;
	public static String BUTTONDIR;
	public static String CLASSESDIR;
	public static String HELPDIR;
	public static String PANELDIR;
	public static String STARTUPDIR;
	public static String TEMPDIR;
	public static String BROWSER;
	public static String HOMEPAGE;
	public static MainFrame MAINFRAME=null;

	/**
	 * Reads jvision.rc from the working directory. Lines starting with HOMEPAGE, BROWSER or
	 * TEMPDIR, in any case, take the text between the first and last double quote. Each such line
	 * must hold a quoted value. If the file is missing, the IOException is swallowed and the
	 * fields stay as they were. The file is closed once read.
	 */
	private static void setupUserDefinedProperties(){

		try{
			String buffer;
			int start,end;
			RandomAccessFile RAFile=new RandomAccessFile("jvision.rc","r");
			while(RAFile.getFilePointer()<RAFile.length()){
				buffer=RAFile.readLine().trim();
				String upper=buffer.toUpperCase();

				if(upper.startsWith("HOMEPAGE") ){
					start=buffer.indexOf("\"")+1;
					end=buffer.lastIndexOf("\"");
					HOMEPAGE=buffer.substring(start,end);
				}
				if(upper.startsWith("BROWSER")){
					start=buffer.indexOf("\"")+1;
					end=buffer.lastIndexOf("\"");
					BROWSER=buffer.substring(start,end);
				}
				if(upper.startsWith("TEMPDIR")){
					start=buffer.indexOf("\"")+1;
					end=buffer.lastIndexOf("\"");
					// For example, TEMPDIR "tmp" yields tmp followed by the file separator.
					TEMPDIR=buffer.substring(start,end)+
						FILESEPARATOR;
				}
			}
			RAFile.close();
		}
		catch(IOException e){}
	}

	/**
	 * Prints only the packages loaded so far.
	 */
	public static void setupPackageInfo(){
        Package packages[] = Package.getPackages();
        for (int i=0;i<packages.length; i++)
		System.out.println(packages[i].toString());
	}

	public static void setupDirectoryProperties(){
		//file specific
		FILESEPARATOR=System.getProperty("file.separator");
		PATHSEPARATOR=System.getProperty("path.separator");
		//path specific
		USERDIR=System.getProperty("user.dir")+FILESEPARATOR;
		SYSTEMDIR=USERDIR+"system"+FILESEPARATOR;
		BLOCKDIR=SYSTEMDIR+"blocks"+FILESEPARATOR;
		BUTTONDIR=SYSTEMDIR+"buttons"+FILESEPARATOR;
		CLASSESDIR=SYSTEMDIR+"classes"+FILESEPARATOR;
		HELPDIR=SYSTEMDIR+"help"+FILESEPARATOR;
		PANELDIR=SYSTEMDIR+"panels"+FILESEPARATOR;
		STARTUPDIR=SYSTEMDIR+"startup"+FILESEPARATOR;
	}


	/**
	 * The order matters: setupUserDefinedProperties appends FILESEPARATOR to TEMPDIR, so the
	 * directory properties must be set first.
	 */
	public static void initialise(){
		setupScreenProperties();
		setupDirectoryProperties();
		setupUserDefinedProperties();
	}

	public static void setupScreenProperties(){
		Dimension dim=Toolkit.getDefaultToolkit().getScreenSize();
		SCREENHEIGHT=dim.height;
		SCREENWIDTH=dim.width;
	}
}
