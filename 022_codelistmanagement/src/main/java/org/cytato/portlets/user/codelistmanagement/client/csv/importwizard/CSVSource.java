package org.cytato.portlets.user.codelistmanagement.client.csv.importwizard;

import java.io.Serializable;

/**
 * 
 * The source of the csv file that may be a local file, a file hosted at workspace or an url
 *
 */
public enum CSVSource implements Serializable {
	/**
	 * LOCAL is the default in both CSVImportStatus and ImportWizard.
	 */
	LOCAL,URL, WORKSPACE
}
