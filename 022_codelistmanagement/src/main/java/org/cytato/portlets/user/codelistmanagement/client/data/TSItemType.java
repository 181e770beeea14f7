/*
 * Tags an item's kind; GWTCSV passes CSV to its superclass.
 */
package org.cytato.portlets.user.codelistmanagement.client.data;

public enum TSItemType {

	CSV_IMPORT,
	
	CSV,
	
	CURATION,
	
	CODE_LIST;
	
}
