/*
 * Serves as the CSV import wizard's target with id "OccurrenceCSVTarget". importCSV passes the
 * uploaded file to the occurrence service of the session's user, with the wizard's parser settings
 * and column mask converted. It returns a Progress that the wizard polls afterwards. Each
 * getProgress call builds a new snapshot from the live stream, so nothing is cached between polls.
 */
package org.cytato.portlets.user.occurrencemanagement.server.csv;

import java.io.File;

import javax.servlet.http.HttpSession;

import org.cytato.data.harmonization.occurrence.impl.readers.StreamProgress;
import org.cytato.portlets.user.csvimportwizard.client.progress.OperationProgress;
import org.cytato.portlets.user.csvimportwizard.client.progress.OperationState;
import org.cytato.portlets.user.csvimportwizard.server.csv.CSVParserConfiguration;
import org.cytato.portlets.user.csvimportwizard.server.csv.CSVTarget;
import org.cytato.portlets.user.occurrencemanagement.server.util.SessionUtil;

/**
 * The wizard's target "OccurrenceCSVTarget": imports the CSV file as an occurrence set of the user of
 * the request's session.
 */
public class CsvImportServer implements CSVTarget {

	public static final String ID = "OccurrenceCSVTarget";

	public String getId() {
		return ID;
	}

	public Progress importCSV(HttpSession session, File csv, CSVParserConfiguration configuration, boolean[] columnMask) throws Exception {
		// The file name becomes the new set's name and the description is fixed text; the mask
		// selects which columns are imported.
		final StreamProgress stream = SessionUtil.getService(SessionUtil.getAslSession(session)).importOccurrences(csv,
				CsvConfigurationReconciliationService.convertParserCofiguration(configuration, columnMask), csv.getName(),
				"Imported from a CSV file");
		return new Progress() {
			public OperationProgress getProgress() {
				OperationProgress progress = new OperationProgress(stream.getTotalLength());
				progress.setElaboratedLenght(stream.getElaboratedLength());
				OperationState state = CsvConfigurationReconciliationService.convertState(stream.getState());
				// A failed stream passes its failure reason into the progress; any other state is
				// copied over as converted.
				if (state == OperationState.FAILED)
					progress.setFailed(stream.getFailureReason(), "");
				else
					progress.setState(state);
				return progress;
			}
		};
	}
}
