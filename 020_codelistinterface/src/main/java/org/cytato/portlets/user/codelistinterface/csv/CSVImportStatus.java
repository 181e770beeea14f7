/*
 * Stages of a CSV import, carried inside CSVImportProgress.
 */
package org.cytato.portlets.user.codelistinterface.csv;

public enum CSVImportStatus {

	INITIALIZATION,
	IMPORTING,
	FINISHED,
	FAILED

}
