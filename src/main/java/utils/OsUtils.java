/*
 * Reports Linux by a case-insensitive search of the os.name property.
 */
package utils;

public class OsUtils {
	public static boolean isLinux() {
		return System.getProperty("os.name").toLowerCase().contains("linux");
	}
}
