/*
 * Paints a fixed 450 by 150 white box that names one loaded Java package at a time while start()
 * counts down the list. It shows the splash image once javax.swing has been named, so init must
 * have loaded it first.
 */
package unnamed;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;

import javax.swing.JPanel;

public class SplashPanel extends JPanel{

	private final int width=450;
	private final int height=150;
	Thread t;
	/**
	 * Package index, written by start and read by each paint.
	 */
	int p;
	boolean jai,swing,threed;
	private Image jai1,jai0;
	private Image threed1,threed0;
	private Image swing1,swing0;

	public void paint(Graphics g2){
		Graphics2D g=(Graphics2D)g2;
		g.setBackground(Color.white);
		g.clearRect(0,0,width,height);
        Package packages[]=Package.getPackages();
		if (swing)	g.drawImage(swing1,20,40,null);
		// The swing flag is set below, so the image first appears on the paint after the one that
		// names javax.swing.
		g.drawString("Scanning: "+packages[p].getName().toString(),20,20);
		
		if (packages[p].getName().equals("javax.media.jai"))jai=true;
		if (packages[p].getName().equals("javax.swing"))swing=true;
		if (packages[p].getName().equals("javax.media.j3d"))threed=true;		
		g.setColor(Color.black);
		g.drawRect(0,0,getWidth()-1,getHeight()-1);

	};
	
	public void start(){
		try{
       		Package packages[] = Package.getPackages();
			System.out.println("len = "+packages.length);
			// Steps from the last index down to 1, one repaint per 100 ms, blocking the caller. An
			// interrupt ends early.
			p=packages.length-1;
			t=new Thread();
			t.start();
			Thread.sleep(200);
			while(p>0){
				Thread.sleep(100);
				repaint();	
				p--;
			}
			Thread.sleep(200);
		}catch(InterruptedException e){return;}
	};
	
	/**
	 * Fixed size, matching the area paint clears.
	 */
	public int getHeight(){
		return height;
	};

	public void init(){
		swing1=JVisionUtilities.getImageIcon("img/splashscreen/splash.gif").getImage();
	};
	public int getWidth(){
		return width;
	}
};
