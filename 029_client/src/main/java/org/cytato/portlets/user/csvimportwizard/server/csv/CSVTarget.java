package org.cytato.portlets.user.csvimportwizard.server.csv;

import java.io.File;

import javax.servlet.http.HttpSession;

import org.cytato.portlets.user.csvimportwizard.client.progress.OperationProgress;

/**
 * Where an application takes in the CSV files of the wizard: it imports for the user of the given
 * HTTP session, and the progress it returns is read on each poll. The file keeps its original name.
 */
public interface CSVTarget {

	String getId();

	Progress importCSV(HttpSession session, File csv, CSVParserConfiguration configuration, boolean[] columnMask) throws Exception;

	interface Progress {
		OperationProgress getProgress();
	}
}
