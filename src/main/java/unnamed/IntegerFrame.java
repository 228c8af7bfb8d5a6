/*
 * Shows a small internal frame holding one integer in a text field, and keeps the linked Block's
 * value in step with that field's text. The constructor puts param in the field and passes it to
 * the block at once. After that, setInteger, setObject, setParameters and each key release pass
 * the current text again, so the block holds whatever string the field shows, even one that is not
 * a number. Reading back through getInteger, getObject or getParameters parses the text, so those
 * calls throw NumberFormatException for non-numeric text. Showing and hiding go through the
 * overridden setVisible, which also selects or deselects the frame.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.beans.PropertyVetoException;
import java.util.StringTokenizer;

import javax.swing.JButton;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.event.InternalFrameEvent;
import javax.swing.event.InternalFrameListener;

public class IntegerFrame extends JInternalFrame implements ActionListener, UserInterface, KeyListener, InternalFrameListener {
	public static int INPUT = 0;
	public static	int OUTPUT = 1;
	public JTextField field;	
	private JButton ok, cancel;
	private JPanel panel1, panel2;
	Block Owner;
	JLabel valueLabel;
	private Block block;
	/**
	 * Index 0 is the only slot with a value. It parses the field text, so "42" gives Integer 42,
	 * while "" or "4x" throws NumberFormatException. Any other index yields null.
	 */
	public Object getObject(int n) {
		if (n==0) return new Integer(Integer.parseInt(field.getText()));
		else return null;
	}
	/**
	 * Only index 0 changes the field, and obj must then be an Integer or the cast fails. The block
	 * gets the field text for every index, so for other indexes it just receives the text again
	 * unchanged.
	 */
	public void setObject(int n, Object obj) {
		if (n==0) field.setText(((Integer)obj).toString());
		this.block.setValue(field.getText());
	}
	public void setOwner(Block block) {
	}
	public void hideUI() {this.setVisible(false);}
	public void internalFrameOpened(InternalFrameEvent e) {}
	public void internalFrameClosing(InternalFrameEvent e) {}
	public void internalFrameClosed(InternalFrameEvent e) {}
	public void internalFrameIconified(InternalFrameEvent e) {}
	public void internalFrameDeiconified(InternalFrameEvent e) {}
	public void internalFrameActivated(InternalFrameEvent e) {	this.activated();	}	
	public void internalFrameDeactivated(InternalFrameEvent e) {this.deactivated();}

	/**
	 * in_out selects the label text; a value other than INPUT or OUTPUT leaves valueLabel null, and
	 * adding it to panel1 then fails.
	 */
	public IntegerFrame(int in_out, int param, Block b) {
		super();
		this.block = b;
		setTitle("Integer");
		getContentPane().setLayout(new BorderLayout());
		panel1 = new JPanel();
		panel2 = new JPanel();
		if (in_out == INPUT) { valueLabel = new JLabel("Input Value: "); }
		if (in_out == OUTPUT) { valueLabel = new JLabel("Output Value: "); }
		field = new JTextField(6);
		panel1.add(valueLabel);
		panel1.add(field);
		field.setText(Integer.toString(param));
		field.addKeyListener(this);
		// The block gets the starting value before any typing, so it matches param from the start,
		// e.g. param 5 stores "5".
		this.block.setValue(field.getText());
		ok = new JButton("OK");
		ok.addActionListener(this);
		panel2.add(ok);
		cancel = new JButton("Cancel");
		cancel.addActionListener(this);
		panel2.add(cancel);
		getContentPane().add(panel1, BorderLayout.NORTH);
		setClosable(true);
		setMaximizable(false);
		setIconifiable(false);
		this.setResizable(true);
		this.setVisible(false);
		this.setSize(165, 65);
		// Closing hides the frame rather than disposing it, so the same frame and its text can be
		// shown again through showUI.
		this.setDefaultCloseOperation(JInternalFrame.HIDE_ON_CLOSE);
		this.addInternalFrameListener(this);
	}

	public void keyTyped(KeyEvent e) { }

	public void keyPressed(KeyEvent e) {}
	/**
	 * Runs when the frame becomes active and moves keyboard focus into the text field, so typing
	 * goes straight to the value.
	 */
	private void activated() {
		this.grabFocus();
		field.grabFocus();
	}
	private void deactivated() {
	}
	/**
	 * Showing the frame also selects it and hiding deselects it; a vetoed selection change is only
	 * printed.
	 */
	public void setVisible(boolean b) {
		super.setVisible(b);
		try {
			super.setSelected(b);
		}	catch (java.beans.PropertyVetoException e) {
			System.out.println(e.toString());
		}	
	}

	public void update() {}

	public void actionPerformed(ActionEvent e) {
		if (e.getSource() instanceof Button) {
			if (e.getActionCommand().equals("Cancel")) setVisible(false);
			if (e.getActionCommand().equals("OK")) setVisible(false);
		}
	}
	public void showUI() {
		this.setVisible(true);
	}
	public void closeUI() {
		try {
			// Calls the superclass directly so the frame really closes, because this class's own
			// setClosed(true) only hides it.
			super.setClosed(true);
		}
		catch (java.beans.PropertyVetoException e) {
			System.out.println(e.toString());
		}
	}

	/**
	 * Each released key copies the raw text to the block, so while typing the block can hold
	 * partial text such as "-".
	 */
	public void keyReleased(KeyEvent e) {
		this.block.setValue(field.getText());
	}

	public void setClosed(boolean b) {
		// A request to close only hides the frame and keeps it reusable; false is passed on to the
		// superclass, and any veto is ignored.
		if (b) {
			setVisible(false);
		}
		else {
			try {
				super.setClosed(b);
			}	catch (java.beans.PropertyVetoException e) {
			}
		}
	}

	public void setInteger(int i) {
		field.setText(Integer.toString(i));
		this.block.setValue(field.getText());
	}

	public int getInteger() {
		return Integer.parseInt(field.getText());
	}

	public void setParameters(String params) {
		// Only the first whitespace-separated token is used, so "12 7" sets 12. An empty string
		// throws NoSuchElementException, and a non-numeric token throws NumberFormatException.
		StringTokenizer tokens = new StringTokenizer(params);
		setInteger(Integer.parseInt(tokens.nextToken().trim()));
	}

	public String getParameters() {
		// Returns the parsed value as text, so a field showing "007" gives "7".
		return getInteger()+"";
	}	
}
