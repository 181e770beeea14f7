/*
 * Adapts between the import wizard's CSV types and the occurrence harmonization library. It
 * rebuilds a parser configuration with a column mask, and it maps stream progress states to the
 * wizard's operation states. Both methods are static and keep no state.
 */
package org.cytato.portlets.user.occurrencemanagement.server.csv;

import org.cytato.data.harmonization.occurrence.impl.readers.CSVParserConfiguration;
import org.cytato.data.harmonization.occurrence.impl.readers.StreamProgress;
import org.cytato.portlets.user.csvimportwizard.client.progress.OperationState;

public class CsvConfigurationReconciliationService {


	public static CSVParserConfiguration convertParserCofiguration(org.cytato.portlets.user.csvimportwizard.server.csv.CSVParserConfiguration parserConfiguration,
			boolean[] columnToImportMask) {
		return new CSVParserConfiguration(parserConfiguration.getCharset(), parserConfiguration.getDelimiter(), parserConfiguration.getComment(),
				parserConfiguration.isHasHeader(), columnToImportMask);
	}

	public static OperationState convertState(StreamProgress.OperationState state) {
		switch (state) {

		case COMPLETED:
			return OperationState.COMPLETED;
		case FAILED:
			return OperationState.FAILED;
		case INPROGRESS:
			return OperationState.INPROGRESS;

		}
		// Reached for any state outside the three cases, so callers can get null back.
		return null;
	}

}
