/*
 * Preferences panel for the workspace font's family, size and style, and for anti-aliasing. The
 * constructor sets each control from JVisionProperties when a value is stored, then lays the
 * groups out in one column with a filler panel below them. The style buttons share a ButtonGroup,
 * so at most one is selected. The panel adds itself as action listener to none of its controls, so
 * the "ac_ok" and "ac_apply" commands must reach actionPerformed from a container. Those commands
 * write the control values back through update and repaint the main frame.
 */
package unnamed;

import java.awt.Font;
import java.awt.GraphicsEnvironment;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

public class AppearancePanel extends JPanel implements ActionListener, ItemListener {
	/**
	 * Lists the installed font family names; the box is made editable below, so a family not in
	 * the list can be typed.
	 */
	JComboBox fontComboBox = new JComboBox(GraphicsEnvironment.getLocalGraphicsEnvironment().getAvailableFontFamilyNames());
	JComboBox sizeComboBox;
	JRadioButton boldRadioButton;
	JRadioButton italicRadioButton;
	JRadioButton plainRadioButton;
	JCheckBox antiAliasingCheckBox;
	
	public AppearancePanel() {
		
		// add the font family box
		fontComboBox.setEditable(true);
		fontComboBox.addItemListener(this);
		
		//set combo box to current font family
		if (JVisionProperties.getProperty("workspaceFontName") != null) {
			// Because the box is editable, a stored name that is not in the list can still be set
			// as the selection.
			fontComboBox.setSelectedItem(JVisionProperties.getProperty("workspaceFontName"));
		}
		
		JPanel fontPanel = new JPanel();
		fontPanel.setBorder(BorderFactory.createTitledBorder("Workspace Font Name"));
		fontPanel.add(fontComboBox);
		
		// add the font size box
		sizeComboBox = new JComboBox();
		sizeComboBox.setEditable(true);
		sizeComboBox.addItemListener(this);
	
		// Sizes are held as strings; update parses the selection back into an Integer.
		sizeComboBox.addItem("8");
		sizeComboBox.addItem("9");
		sizeComboBox.addItem("10");
		sizeComboBox.addItem("11");
		sizeComboBox.addItem("12");
		sizeComboBox.addItem("14");
		sizeComboBox.addItem("16");
		sizeComboBox.addItem("18");
		sizeComboBox.addItem("20");
		sizeComboBox.addItem("22");
		sizeComboBox.addItem("24");
		sizeComboBox.addItem("26");
		sizeComboBox.addItem("28");
		sizeComboBox.addItem("36");
		sizeComboBox.addItem("48");
		sizeComboBox.addItem("72");
		
		
		//set combo box to current font size
		if (JVisionProperties.getProperty("workspaceFontSize") != null) {
			// The stored size is an Integer, as update writes it, so it is converted to text to
			// match an item: 12 selects "12".
			sizeComboBox.setSelectedItem(JVisionProperties.getProperty("workspaceFontSize").toString());
		}
		
		JPanel sizePanel = new JPanel();
		sizePanel.setBorder(BorderFactory.createTitledBorder("Workspace Font Size"));
		sizePanel.add(sizeComboBox);
			
		// add a font style group
		boldRadioButton = new JRadioButton("Bold");
		boldRadioButton.setFont(new Font("SansSerif", Font.PLAIN, 12));
		boldRadioButton.setFocusPainted(false);
		
		italicRadioButton = new JRadioButton("Italic");
		italicRadioButton.setFont(new Font("SansSerif", Font.PLAIN, 12));
		italicRadioButton.setFocusPainted(false);
		
		plainRadioButton = new JRadioButton("Plain");
		plainRadioButton.setFont(new Font("SansSerif", Font.PLAIN, 12));
		plainRadioButton.setFocusPainted(false);
		
		ButtonGroup styleButtonGroup = new ButtonGroup();
		styleButtonGroup.add(boldRadioButton);
		styleButtonGroup.add(italicRadioButton);
		styleButtonGroup.add(plainRadioButton);
		
		if (JVisionProperties.getProperty("workspaceFontStyle") != null) {
			// The stored style must be an Integer. Any value other than PLAIN, BOLD or ITALIC,
			// such as BOLD|ITALIC (3), leaves no button selected.
			int style = ((Integer)JVisionProperties.getProperty("workspaceFontStyle")).intValue();
			if (style == Font.PLAIN) {
				plainRadioButton.setSelected(true);
			} else if (style == Font.BOLD) {
				boldRadioButton.setSelected(true);
			} else if (style == Font.ITALIC) {
				italicRadioButton.setSelected(true);
			}
		}
		
		JPanel stylePanel = new JPanel();
		stylePanel.setBorder(BorderFactory.createTitledBorder("Workspace Font Style"));
		stylePanel.add(boldRadioButton);
		stylePanel.add(italicRadioButton);
		stylePanel.add(plainRadioButton);
		
		antiAliasingCheckBox = new JCheckBox("AntiAlias");
		antiAliasingCheckBox.setFont(new Font("SansSerif", Font.PLAIN, 12));
		antiAliasingCheckBox.setFocusPainted(false);
		if (JVisionProperties.getProperty("workspaceAntiAliasing") != null) {
			// The stored value must be a Boolean.
			boolean adv = ((Boolean)JVisionProperties.getProperty("workspaceAntiAliasing")).booleanValue();
			antiAliasingCheckBox.setSelected(adv);
		}
		JPanel displayPanel = new JPanel();
		displayPanel.setBorder(BorderFactory.createTitledBorder("Workspace Display Options"));
		displayPanel.add(antiAliasingCheckBox);
		
		setLayout(new GridBagLayout());
		
		GridBagConstraints c = new GridBagConstraints();
		
		// Each group gets its own row and stretches across the panel's width.
		c.gridwidth = GridBagConstraints.REMAINDER;
		c.weightx = 1.0;
		c.fill = GridBagConstraints.HORIZONTAL;
		
		((GridBagLayout)getLayout()).setConstraints(fontPanel, c);
		add(fontPanel);
		
		((GridBagLayout)getLayout()).setConstraints(sizePanel, c);
		add(sizePanel);
		
		((GridBagLayout)getLayout()).setConstraints(stylePanel, c);
		add(stylePanel);
		
		((GridBagLayout)getLayout()).setConstraints(displayPanel, c);
		add(displayPanel);
		
		// filler panel taking up the remaining space
		JPanel spacePanel = new JPanel();
		
		GridBagConstraints d = new GridBagConstraints();
		d.gridwidth = GridBagConstraints.REMAINDER;
		d.weightx = 1.0;
		// Only the filler has vertical weight, so extra height goes below the groups and they stay
		// packed at the top.
		d.weighty = 1.0;
		d.fill = GridBagConstraints.BOTH;
		((GridBagLayout)getLayout()).setConstraints(spacePanel, d);
		add(spacePanel);
	}
	
	public void itemStateChanged(ItemEvent e) {
		if (e.getSource().equals(fontComboBox)) {
		} else if (e.getSource().equals(sizeComboBox)) {
		}
	}
	
	private void update() {
		
		JVisionProperties.setProperty("workspaceFontName", fontComboBox.getSelectedItem());
		// A typed size also arrives as a String; text that is not a whole number, such as "abc",
		// makes the Integer constructor throw NumberFormatException before any later property is
		// written.
		JVisionProperties.setProperty("workspaceFontSize", new Integer((String)sizeComboBox.getSelectedItem()));
		JVisionProperties.setProperty("workspaceAntiAliasing", new Boolean(antiAliasingCheckBox.isSelected()));
		
		// If no style button is selected, workspaceFontStyle keeps its previous value.
		if (plainRadioButton.isSelected()) {
			JVisionProperties.setProperty("workspaceFontStyle", new Integer(Font.PLAIN));
		} else if (boldRadioButton.isSelected()) {
			JVisionProperties.setProperty("workspaceFontStyle", new Integer(Font.BOLD));
		} else if (italicRadioButton.isSelected()) {
			JVisionProperties.setProperty("workspaceFontStyle", new Integer(Font.ITALIC));
		}
		
		// Repaints so that the main frame's drawing can pick up the new values.
		JVisionUtilities.getMainFrame().repaint();

	}

	
	public void actionPerformed(ActionEvent e) {
	
		String acmd=e.getActionCommand();

		// OK and Apply both store the settings; any other command, including "ac_cancel", changes
		// nothing.
		if (acmd.equals("ac_ok")) {
			update();
		
		} else if (acmd.equals("ac_apply")) {
			update();    
		} else if (acmd.equals("ac_cancel")) {
		}
	}
}
