/*
 * Builds a JPEG options panel with a header checkbox and a quality control made of a text field
 * and a 0–100 slider, and stores both in JVisionProperties when an ac_ok action arrives. The
 * slider and the field mirror each other: a slider change rewrites the field, and each key
 * released in the field parses it, clamps it to 0–100 and moves the slider. At the end of the
 * constructor, saved values under JPGQuality and JPGWriteJFIFHeader, when present, set the
 * controls, so the panel reopens with the last committed settings. Properties stay untouched until
 * actionPerformed sees ac_ok.
 */
package unnamed;

import java.awt.Color;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JSlider;
import javax.swing.JTextField;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class JPGOptions extends JPanel implements ActionListener, ChangeListener, KeyListener  {
    private JTextField textField;
    private JSlider slider;
    private JCheckBox writeJFIFHeader;
    private JRadioButton JFIFHeaderOff;
    /**
     * Replaced with a new instance before each component, so no setting carries over from the
     * previous component.
     */
    private GridBagConstraints constraints;

		public String toString() {
			// The panel shows as "JPG" wherever it is turned into a string.
			return "JPG";
		}
    public JPGOptions() {
			JPanel sub = new JPanel(new GridBagLayout());
			sub.setBorder(BorderFactory.createTitledBorder("Header Information"));
			writeJFIFHeader = new JCheckBox("Write JFIF header", true);
			writeJFIFHeader.setFont(new Font("SansSerif", Font.PLAIN, 12));
			writeJFIFHeader.setFocusPainted(false);
			constraints = new GridBagConstraints();
			constraints.anchor =  GridBagConstraints.WEST;
			constraints.fill = GridBagConstraints.HORIZONTAL;
			// REMAINDER ends the row, so the checkbox sits alone across the header box.
			constraints.gridwidth = GridBagConstraints.REMAINDER;
			constraints.weightx = 1;
			constraints.insets = new Insets(0, 5, 5, 5);
			( (GridBagLayout) sub.getLayout()).setConstraints(writeJFIFHeader, constraints);
			sub.add(writeJFIFHeader);
			JPanel pan = new JPanel(new GridBagLayout());
			pan.setBorder(BorderFactory.createTitledBorder("Quality"));
			JLabel temp = new JLabel("Quality Factor");
			temp.setFont(new Font("SansSerif", Font.PLAIN, 12));
			temp.setForeground(Color.black);
			constraints = new GridBagConstraints();
			constraints.anchor =  GridBagConstraints.EAST;
			constraints.fill = GridBagConstraints.NONE;
			// RELATIVE puts the label next to the field that ends the row.
			constraints.gridwidth = GridBagConstraints.RELATIVE;
			constraints.weightx = 1;
			constraints.insets = new Insets(5, 5, 5, 5);
			( (GridBagLayout) pan.getLayout()).setConstraints(temp, constraints);
			pan.add(temp);
			textField = new JTextField(3);
			textField.addKeyListener(this);
			constraints = new GridBagConstraints();
			constraints.anchor =  GridBagConstraints.WEST;
			constraints.fill = GridBagConstraints.NONE;
			constraints.gridwidth = GridBagConstraints.REMAINDER;
			constraints.weightx = 1;
			constraints.insets = new Insets(5, 5, 5, 5);
			( (GridBagLayout) pan.getLayout()).setConstraints(textField, constraints);
			pan.add(textField);
			slider = new JSlider(JSlider.HORIZONTAL);
			slider.setMinimum(0);
			slider.setMaximum(100);
			// The listener is added before any later setValue call, so every slider move,
			// including the one from saved settings, updates the field.
			slider.addChangeListener(this);
			// A default JSlider starts at 50, so the field shows "50" until a saved quality or the
			// user changes it.
			textField.setText(slider.getValue()+"");
			slider.setPaintTicks(true);
			slider.setMajorTickSpacing(10);
			// Client property read by the Metal look and feel to fill the slider track up to the
			// thumb.
			slider.putClientProperty("JSlider.isFilled", Boolean.TRUE);
			constraints = new GridBagConstraints();
			constraints.anchor =  GridBagConstraints.CENTER;
			constraints.fill = GridBagConstraints.HORIZONTAL;
			constraints.gridwidth = GridBagConstraints.REMAINDER;
			constraints.weightx = 1;
			constraints.insets = new Insets(5, 5, 5, 5);
			( (GridBagLayout) pan.getLayout()).setConstraints(slider, constraints);
			pan.add(slider);
			temp = new JLabel("Lower Quality");
			temp.setFont(new Font("SansSerif", Font.PLAIN, 12));
			temp.setForeground(Color.black);
			constraints = new GridBagConstraints();
			constraints.anchor =  GridBagConstraints.WEST;
			constraints.fill = GridBagConstraints.NONE;
			// RELATIVE with WEST, then REMAINDER with EAST, puts the two labels on one row under
			// the left and right ends of the slider.
			constraints.gridwidth = GridBagConstraints.RELATIVE;
			constraints.weightx = 1;
			constraints.insets = new Insets(5, 5, 5, 5);
			( (GridBagLayout) pan.getLayout()).setConstraints(temp, constraints);
			pan.add(temp);
			temp = new JLabel("Higher Quality");
			temp.setFont(new Font("SansSerif", Font.PLAIN, 12));
			temp.setForeground(Color.black);
			constraints = new GridBagConstraints();
			constraints.anchor =  GridBagConstraints.EAST;
			constraints.fill = GridBagConstraints.NONE;
			constraints.gridwidth = GridBagConstraints.REMAINDER;
			constraints.weightx = 1;
			constraints.insets = new Insets(5, 5, 5, 5);
			( (GridBagLayout) pan.getLayout()).setConstraints(temp, constraints);
			pan.add(temp);
	    setLayout(new GridBagLayout());
			constraints = new GridBagConstraints();
			constraints.anchor =  GridBagConstraints.CENTER;
			constraints.gridwidth = GridBagConstraints.REMAINDER;
			constraints.insets = new Insets(5, 5, 5, 5);
			constraints.fill = GridBagConstraints.HORIZONTAL;
			constraints.weightx = 1;
			((GridBagLayout) this.getLayout()).setConstraints(sub, constraints);
			add(sub);
			constraints = new GridBagConstraints();
			constraints.anchor =  GridBagConstraints.CENTER;
			constraints.gridwidth = GridBagConstraints.REMAINDER;
			constraints.insets = new Insets(5, 5, 5, 5);
			constraints.fill = GridBagConstraints.HORIZONTAL;
			constraints.weightx = 1;
			((GridBagLayout) this.getLayout()).setConstraints(pan, constraints);
			add(pan);
			// The stored value must be an Integer, as actionPerformed writes it, or the cast
			// fails. setValue fires stateChanged first, then the field is set directly; for values
			// in 0–100 both show the same number.
			if(JVisionProperties.getProperty("JPGQuality") != null) {
	    	int quality = ((Integer) JVisionProperties.getProperty("JPGQuality")).intValue();
    		slider.setValue(quality);
    		textField.setText(Integer.toString(quality));
    	}
	    if(JVisionProperties.getProperty("JPGWriteJFIFHeader") != null) {
	    	// Must be a Boolean, as actionPerformed stores it.
	    	boolean header = ((Boolean) JVisionProperties.getProperty("JPGWriteJFIFHeader")).booleanValue();
	    	writeJFIFHeader.setSelected(header);
	    }
    }
 
    public void stateChanged(ChangeEvent e) {
        // Any slider move, by dragging or from keyReleased, rewrites the field with the slider's
        // value.
        textField.setText(slider.getValue()+"");
    }

    public void keyTyped(KeyEvent e) {}

    public void keyPressed(KeyEvent e) {}

    public void actionPerformed(ActionEvent e) {
    	String command = e.getActionCommand();
    	// Only ac_ok writes anything. The slider value is saved, not the field text, so an entry
    	// of 150 is stored as 100.
    	if(command.equals("ac_ok")) {
    		// commit the settings
    		JVisionProperties.setProperty("JPGQuality", new Integer(slider.getValue()));
    		JVisionProperties.setProperty("JPGWriteJFIFHeader", new Boolean(writeJFIFHeader.isSelected()));
    	} else if(command.equals("ac_cancel")) {
     	}
    			
    }

    public void keyReleased(KeyEvent e) {
        // The whole field is parsed: "150" moves the slider to 100, "-5" to 0, and "" or "abc" to
        // 0. The field is only rewritten through stateChanged when the slider value actually
        // changes. For example, typing 150 with the slider at 50 turns the field into "100", but
        // typing 150 with the slider already at 100 leaves "150" showing.
        String number = textField.getText();
        try {
            int q = Integer.parseInt(number);
            if(q > 100)  q = 100;
            else if(q < 0) q = 0;
            slider.setValue(q);
        } catch(NumberFormatException ne) {
            slider.setValue(0);
        }
    }
}
