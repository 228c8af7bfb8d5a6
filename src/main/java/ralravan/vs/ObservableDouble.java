package ralravan.vs;

import java.util.Observable;

/**
 * A double that tells its observers when it is set.
 */
public class ObservableDouble extends Observable {

	private double value;

	public double getValue() {
		return value;
	}

	public void setValue(double value) {
		this.value = value;
		// setChanged first, or notifyObservers skips; equal values still notify.
		setChanged();
		notifyObservers();
	}
}
