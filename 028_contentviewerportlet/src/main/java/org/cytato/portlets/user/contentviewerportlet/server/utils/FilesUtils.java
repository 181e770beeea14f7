package org.cytato.portlets.user.contentviewerportlet.server.utils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

/** File helpers of the content viewer. */
public class FilesUtils {

	/** Copies the stream into the file (replacing it) and closes the stream. */
	public static void streamToFile(InputStream in, String fileName) throws IOException {
		try {
			Files.copy(in, new File(fileName).toPath(), StandardCopyOption.REPLACE_EXISTING);
		} finally {
			in.close();
		}
	}
}
