/* Stand-in support: the folder where the stand-ins keep their records, named by the setting "portal.data". */
package stubs;

import java.io.File;

public final class DataFolder {

	private DataFolder() {
	}

	/** The sub-folder NAME of the data folder, created when missing. */
	public static File get(String name) {
		File dir = new File(System.getProperty("portal.data", new File(System.getProperty("java.io.tmpdir"), "portal-data").getPath()), name);
		dir.mkdirs();
		return dir;
	}
}
