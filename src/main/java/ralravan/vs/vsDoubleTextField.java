/*
 * Binds a text field to an ObservableDouble in both directions: pressing Enter parses the text
 * into the value, and Observable notifications rewrite the text.
 */
package ralravan.vs;

import java.awt.Event;
import java.awt.TextField;
import java.util.Observable;
import java.util.Observer;

public class vsDoubleTextField extends TextField implements Observer {
 
  private ObservableDouble value;

    public vsDoubleTextField(ObservableDouble theDouble) {

      super("" + theDouble.getValue(), 3);
      value = theDouble;

    // register as observer of the value
      value.addObserver(this);
  }

     public boolean action(Event evt, Object whatAction) { 

     try {
	    // Text that does not parse is ignored, and the value stays unchanged.
	    value.setValue(new Double(getText()));}
     catch(Exception oops) {}
                return true;
           }



public void update (Observable obs, Object arg) 
 {
	 setText("" + (value.getValue()));
 	
 }

}
