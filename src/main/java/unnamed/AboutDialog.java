package unnamed;

import java.awt.GridLayout;
import java.awt.event.WindowEvent;

public class AboutDialog extends ActiveDialog {
	private AboutCanvas ac = new AboutCanvas();
	
	public AboutDialog()	{
		setTitle("About");
		setLayout(new GridLayout(1,1,0,0));
		add(ac);
		setResizable(false);
	}
	
	
	public void windowClosing(WindowEvent e) {
		dispose();
	}
	
	/**
	 * The content area is kept at 400x250: the window size is that area plus whatever insets the
	 * frame reports.
	 */
	public void setVisible(boolean b)	{
		// size the window to a 400x250 area inside its insets, centred on screen,
		// and set the size again once it has been shown
	
		int width, height;
		
		setSize(getInsets().left + getInsets().right + 400, getInsets().top + getInsets().bottom + 250);
		width = this.getSize().width;
        height = this.getSize().height;
        setLocation((SystemProperties.SCREENWIDTH/2)-(width/2), (SystemProperties.SCREENHEIGHT/2)-(height/2));
		
		super.setVisible(b);
		
		// The size is set again after showing because a window's insets can read as zero before it
		// is displayed.
		setSize(getInsets().left + getInsets().right + 400, getInsets().top + getInsets().bottom + 250);
	}
	
}
