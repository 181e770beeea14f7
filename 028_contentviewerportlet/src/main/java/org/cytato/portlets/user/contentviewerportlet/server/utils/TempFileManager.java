package org.cytato.portlets.user.contentviewerportlet.server.utils;

import java.io.File;
import java.util.UUID;

/**
 * The content viewer's temporary files: one folder (contentviewer under the system's temporary folder), whose old
 * files a GarbageCollector deletes.
 */
public class TempFileManager {

	private static File folder;

	public static synchronized File getFolder() {
		if (folder == null) {
			folder = new File(System.getProperty("java.io.tmpdir"), "contentviewer");
			folder.mkdirs();
			new GarbageCollector(folder);
		}
		return folder;
	}

	/** The file of the folder at PATH; throws "No such file" when PATH names no file of the folder. */
	public static File getFile(String path) throws Exception {
		File file = new File(path).getCanonicalFile();
		if (!file.getParentFile().equals(getFolder().getCanonicalFile()) || !file.isFile())
			throw new Exception("No such file");
		return file;
	}

	/** A new file name in the folder, ending with SUFFIX when one is given. */
	public static String generateTempFileName(String suffix) {
		return new File(getFolder(), UUID.randomUUID() + (suffix == null ? "" : suffix)).getAbsolutePath();
	}
}
