package org.cytato.portlets.user.timeseries.client.csv.importwizard;

import java.io.Serializable;

/**
 * The state of an import
 */
public enum ImportState implements Serializable {
	/**
	 * Listed in lifecycle order. ImportWizard's rebuild constructor acts only on UPLOADTERMINATED
	 * and CREATIONTERMINATED.
	 */
	UNDERUPLOAD, // Uploading of the csv is not terminated
	UPLOADTERMINATED, // Uploading of the csv is terminated
	UNDERCREATION, // The creation process is on going
	CREATIONTERMINATED; // The csv is created
}
