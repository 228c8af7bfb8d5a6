/*
 * Starts the program and carries out menu commands that are not for one window. main initialises
 * system properties, records the first run, shows a splash window until its start returns, then
 * opens the main window. The constructor links the status bar, menus, toolbar and JVControls, and
 * stores itself as SystemProperties.MAINFRAME, which JVisionUtilities.getMainFrame returns as
 * owner for dialogs. actionPerformed dispatches on the command string: open commands add viewers
 * to the desktop, and View commands go to the selected image viewer.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;

import javax.imageio.ImageIO;
import javax.swing.JButton;
import javax.swing.JDesktopPane;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JInternalFrame;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.JWindow;
import javax.swing.filechooser.FileNameExtensionFilter;

/**
 * The main window: menus, toolbar, status bar and a desktop for the internal frames, joined by
 * JVControls. It carries out the commands that are not for one window.
 */
public class MainFrame extends JFrame implements ActionListener {
	JDesktopPane desktop = new JDesktopPane();
	JVControls controls;
	HtmlPanel help;

	public static void main(String[] args) {
		// Runs first, since the constructor reads the screen size from SystemProperties.
		SystemProperties.initialise();
		recordFirstRun();

		SplashPanel splash = new SplashPanel();
		splash.init();
		JWindow window = new JWindow();
		window.getContentPane().add(splash);
		window.setSize(splash.getWidth(), splash.getHeight());
		window.setLocationRelativeTo(null);
		window.setVisible(true);
		splash.start();
		// The splash window is disposed as soon as start returns.
		window.dispose();

		new MainFrame().setVisible(true);
	}

	/** Keeps the first run's date; About shows the days since. */
	static void recordFirstRun() {
		if (JVisionProperties.getProperty("firstRun") == null) {
			JVisionProperties.setProperty("firstRun", new Long(System.currentTimeMillis()));
		}
		long firstRun = ((Long) JVisionProperties.getProperty("firstRun")).longValue();
		// Whole days by truncating division: 3.5 days is 302400000 ms, and dividing by 86400000
		// gives 3.
		JVisionProperties.setSessionProperty("timeSinceInstall", new Integer((int) ((System.currentTimeMillis() - firstRun) / 86400000L)));
	}

	public MainFrame() {
		// Set before anything below is built, so dialogs made from here on have this frame as
		// owner.
		SystemProperties.MAINFRAME = this;
		JVStatusBar statusbar = new JVStatusBar();
		JVMenuBar menubar = new JVMenuBar(statusbar, this);
		// The toolbar gets the menubar as listener, so its commands take the menubar's route to
		// the selected window.
		JVToolBar toolbar = new JVToolBar(menubar);
		controls = new JVControls(menubar, toolbar, statusbar, this);
		setJMenuBar(menubar);
		getContentPane().add(toolbar, BorderLayout.NORTH);
		getContentPane().add(desktop, BorderLayout.CENTER);
		getContentPane().add(statusbar, BorderLayout.SOUTH);
		help = new HtmlPanel(controls);
		help.setSize(600, 450);
		desktop.add(help);
		setDefaultCloseOperation(EXIT_ON_CLOSE);
		// At most 1024 by 768, smaller on a smaller screen.
		setSize(Math.min(1024, SystemProperties.SCREENWIDTH), Math.min(768, SystemProperties.SCREENHEIGHT));
		setLocationRelativeTo(null);
	}

	public void actionPerformed(ActionEvent e) {
		String cmd = e.getActionCommand();
		JInternalFrame selected = desktop.getSelectedFrame();
		// When the selected frame is not an image viewer this is null, and the View commands below
		// do nothing.
		ImageViewerPanel viewer = selected instanceof ImageViewerPanel ? (ImageViewerPanel) selected : null;
		if (cmd.equals("ac_open")) {
			JFileChooser chooser = new JFileChooser();
			chooser.setFileFilter(new FileNameExtensionFilter("Images", ImageIO.getReaderFileSuffixes()));
			if (chooser.showOpenDialog(this) == JFileChooser.APPROVE_OPTION) openImage(chooser.getSelectedFile());
		} else if (cmd.equals("ac_openAnalyze")) {
			JFileChooser chooser = new JFileChooser();
			chooser.setFileFilter(new FileNameExtensionFilter("Analyze volumes", "hdr", "img"));
			if (chooser.showOpenDialog(this) == JFileChooser.APPROVE_OPTION) {
				String name = chooser.getSelectedFile().getPath();
				// The suffix is cut so the base names both halves of the volume; "/data/brain.hdr"
				// and "/data/brain.img" both give "/data/brain".
				sequenceViewer(chooser.getSelectedFile().getName()).openSequence(name.substring(0, name.lastIndexOf('.')));
			}
		} else if (cmd.equals("ac_downloadAnalyze")) {
			String address = JOptionPane.showInputDialog(this, "Address of the .hdr or .img file");
			if (address != null) {
				// The download runs on its own thread with the viewer already on the desktop; the
				// proxy port is 80 when "http.proxyPort" is not set.
				new Thread(new AnalyzeDownloader(address, System.getProperty("http.proxyHost"),
						Integer.getInteger("http.proxyPort", 80).intValue(), sequenceViewer(address))).start();
			}
		} else if (cmd.equals("ac_last")) {
			// Recent-file items carry the path as their text.
			openImage(new File(((JMenuItem) e.getSource()).getText()));
		} else if (cmd.equals("ac_exit")) {
			System.exit(0);
		} else if (cmd.equals("ac_histogram") && viewer != null) {
			viewer.showHistogram();
		} else if (cmd.equals("ac_cumulative") && viewer != null) {
			viewer.showCumulative();
		} else if (cmd.equals("ac_verticalScan") && viewer != null) {
			viewer.showVerticalScan();
		} else if (cmd.equals("ac_horizontalScan") && viewer != null) {
			viewer.showHorizontalScan();
		} else if (cmd.equals("ac_options")) {
			showOptions();
		} else if (cmd.equals("ac_help")) {
			help.setVisible(true);
			// The help page is chosen by this class's name.
			help.getHelpFor(getClass().getName());
		} else if (cmd.equals("ac_about")) {
			new AboutFrame().setVisible(true);
		}
	}

	private SequenceViewer sequenceViewer(String title) {
		SequenceViewer viewer = new SequenceViewer(title);
		desktop.add(viewer);
		viewer.setVisible(true);
		return viewer;
	}

	/** Shows the image of the file in a viewer and adds the file to the recent files. */
	void openImage(File file) {
		try {
			BufferedImage image = ImageIO.read(file);
			// ImageIO.read returns null when no reader knows the file; throwing sends that case to
			// the same message as a failed read.
			if (image == null) throw new IOException("not an image that can be read");
			ImageViewerPanel viewer = new ImageViewerPanel(image, file.getName(), controls);
			desktop.add(viewer);
			viewer.setVisible(true);
			// Selecting the viewer activates it, and its frame listener registers it with the
			// controls.
			viewer.setSelected(true);
			controls.setLast(file);
		} catch (Exception ex) {
			new NeatMessage("Open Error", "The image could not be opened:\n" + file + "\n" + ex.getMessage()).setVisible(true);
		}
	}

	/** AppearancePanel and JPGOptions in one dialog; OK, Apply and Cancel go to both. */
	private void showOptions() {
		final AppearancePanel appearance = new AppearancePanel();
		final JPGOptions jpg = new JPGOptions();
		final JDialog dialog = new JDialog(this, "Options");
		JTabbedPane tabs = new JTabbedPane();
		tabs.add("Appearance", appearance);
		tabs.add(jpg.toString(), jpg);
		JPanel buttons = new JPanel();
		String[][] commands = {{"OK", "ac_ok"}, {"Apply", "ac_apply"}, {"Cancel", "ac_cancel"}};
		for (int i = 0; i < commands.length; i++) {
			JButton button = new JButton(commands[i][0]);
			button.setActionCommand(commands[i][1]);
			// Each panel gets the same event and reads ac_ok, ac_apply or ac_cancel from it; OK
			// and Cancel close the dialog, Apply keeps it open.
			button.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent event) {
					appearance.actionPerformed(event);
					jpg.actionPerformed(event);
					if (!event.getActionCommand().equals("ac_apply")) dialog.dispose();
				}
			});
			buttons.add(button);
		}
		dialog.getContentPane().add(tabs, BorderLayout.CENTER);
		dialog.getContentPane().add(buttons, BorderLayout.SOUTH);
		dialog.pack();
		dialog.setLocationRelativeTo(this);
		dialog.setVisible(true);
	}
}
