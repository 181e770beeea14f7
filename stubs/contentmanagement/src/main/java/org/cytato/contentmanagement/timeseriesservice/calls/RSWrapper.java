/*
 * Stand-in for the result-set wrapper of the Time Series service: it carries local files; a locator is a
 * file: URI of the data folder.
 */
package org.cytato.contentmanagement.timeseriesservice.calls;

import java.io.File;
import java.net.URI;
import java.util.ArrayList;
import java.util.List;

import org.cytato.common.core.scope.CYTATOScope;

public class RSWrapper {

	private final List<File> files = new ArrayList<File>();

	public RSWrapper(CYTATOScope scope) {
	}

	public void add(File file) {
		files.add(file);
	}

	public void close() {
		for (Runnable r : onClose)
			r.run();
		onClose.clear();
	}

	private final List<Runnable> onClose = new ArrayList<Runnable>();

	/** Runs a reader of the files once the wrapper is closed. */
	public void onClose(Runnable reader) {
		onClose.add(reader);
	}

	public List<File> getFiles() {
		return files;
	}

	public static File getStreamFromLocator(URI locator) throws Exception {
		File file = new File(locator);
		if (!file.isFile())
			throw new Exception("No result set at " + locator);
		return file;
	}
}
