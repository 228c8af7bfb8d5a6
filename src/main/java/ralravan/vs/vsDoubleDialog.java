package ralravan.vs;

import java.awt.Button;
import java.awt.Event;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.Label;

/**
 * A plain, non-modal frame that edits an ObservableDouble shared with its caller.
 */
public class vsDoubleDialog extends Frame {
			
	/** Label component */
	Label    label1;

	/** textfield component */
	vsDoubleTextField 	textfield;	

	/** ok cancel button components **/
	Button	 ok_button, cancel_button;	

	ObservableDouble value;
	
	public vsDoubleDialog(String dialog_title, String label, ObservableDouble sample){
	
		init(dialog_title, label);
		set(sample);
	}
	
	public void set(ObservableDouble sample){
					
		value = sample;
		// The text field observes the same value, so it shows updates made elsewhere.
		textfield = new vsDoubleTextField(value);
		add("Right",textfield);
		textfield.reshape(89,25,64,16);
				
		cancel_button = new Button("Cancel");
		add(cancel_button);
		cancel_button.reshape(13,175,88,28);
			
		ok_button = new Button("OK");
		add(ok_button);
		ok_button.reshape(130,175,63,29);

		pack();  
        show();
  	}
    
	public void init(String dialog_title, String label) {

		setLayout(new FlowLayout());
		resize(250,250);
		setResizable(false);
		setTitle(dialog_title);

		label1 = new Label(label);
		add("Left",label1);
		label1.reshape(5,19,86,23);

	}

/** ok button pushed - update the value with the number entered **/
 	void ok(){

   		// Text that does not parse leaves the value unchanged. OK does not close the frame, and
   		// Cancel closes it without touching the value.
   		String s = textfield.getText();
			
		try {
			value.setValue(Double.valueOf(s));
		}
		catch (NumberFormatException e) {
	    	System.out.println("IntDialog:ER! Not a number, using defaults");
		}
    }
    
  	public boolean handleEvent(Event event) {
   		if (event.id == Event.ACTION_EVENT && event.target == ok_button) {
   			ok();
    	}
   		if (event.id == Event.ACTION_EVENT && event.target == cancel_button) {
   			dispose();
   		}
   		return super.handleEvent(event);
   	}
   
   } // end class vsDoubleDialog
