package ralravan.vs;

/**
 * Measures the time between mark() and record(); report() prints it.
 */
public class vsTimer {

	private long start, end;

	public void mark() {
		start = System.currentTimeMillis();
	}

	public void record() {
		end = System.currentTimeMillis();
	}

	public void report() {
		// Call mark, then record, before this; both fields start at 0.
		System.out.println("Time: " + (end - start) + " ms");
	}
}
