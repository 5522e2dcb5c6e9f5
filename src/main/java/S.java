/**
 * Number parsing for the values that save reads back from the record store.
 */
public class S {

	public static int parseInt(String s) {
		return Integer.parseInt(s);
	}
}
