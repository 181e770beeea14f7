/* Stand-in for the home library's zip helper. */
package org.cytato.common.homelibrary.util.zip;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class ZipUtil {

	/** Writes a zip holding the file source as its one entry entryName. */
	public static void zip(File source, File destZip, String entryName) throws java.io.IOException {
		try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(destZip))) {
			out.putNextEntry(new ZipEntry(entryName));
			Files.copy(source.toPath(), out);
			out.closeEntry();
		}
	}
}
