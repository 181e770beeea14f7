package org.cytato.portlets.user.timeseries.client.util;

/**
 * The available ReferenceData Types. These values are
 * used to perform the different queries on the RDServlet.
 *
 */
public enum RDType {

	/** the values of a code list */
	RD_VALUES,

	/** the hierarchy group values of the dataset */
	GROUP_VALUES,

	/** the external codelist */
	EXTERNAL_CODELIST_VALUES,

	/** the column and column value to use in the curation */
	CURATION_CODE_COLUMN_VALUES,

	/** guessed value for a given column */
	GUESSER_VALUES,

	/** the values for a column, given by the user during the curation */
	USER_SELECTION_VALUES
}
