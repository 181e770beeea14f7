/* Stand-in for the home library's file-name helper. */
package org.cytato.common.homelibrary.util;

public class FileSystemNameUtil {

	/** The name with only letters, digits, dot, dash and underscore. */
	public static String cleanFileName(String name) {
		return name.replaceAll("[^A-Za-z0-9._-]", "_");
	}
}
