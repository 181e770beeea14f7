package org.cytato.portlets.user.timeseries.client.csv.importwizard;

import java.io.Serializable;

/**
 * The source of an importation
 *
 */
public enum CSVSource implements Serializable {
	/**
	 * LOCAL is the default source in CSVImportStatus.
	 */
	LOCAL,
	URL,
	WORKSPACE
}
