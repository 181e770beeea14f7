package org.cytato.portlets.user.timeseries.server.csv.csvimport;

/**
 * The steps of a CSV import.
 */
public enum ImportStatus {
	CREATED, UPLOADING, UPLOAD_COMPLETE, CONFIGURING, TRANSMITTING, IMPORTING, COMPLETE, FAILED;
}
