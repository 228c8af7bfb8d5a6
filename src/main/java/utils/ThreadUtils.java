/*
 * Sleeps for fractional seconds and sets the interrupt flag again if interrupted.
 */
package utils;

public class ThreadUtils {
	public static void sleep(float seconds) {
		try {
			Thread.sleep((long) (seconds * 1000));
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
	}
}
