package ralravan.vs;

public class vsAssert {

	/** Reports a failed assertion, with where it failed, when o is null. */
	public static void notNull(Object o) {
		if (o == null) {
			// Only prints the trace; execution goes on after a failed assertion.
			new Throwable("Assertion failed: null").printStackTrace();
		}
	}
}
