package org.cytato.portlets.user.codelistmanagement.client.csv.importwizard;

import java.io.Serializable;

/**
 * 
 * State of the CSV importing.
 *
 */
public enum ImportState implements Serializable {
	// upload
	UNDERUPLOAD, 
	// the upload is terminated
	UPLOADTERMINATED,
	// the creation is under progress
	UNDERCREATION, 
	// all the importing process is terminated
	CREATIONTERMINATED
}
