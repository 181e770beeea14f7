/*
 * Kinds of row items; DraggableRow fetches server details only for METADATA, ALTERNATIVE and PART.
 */
package org.cytato.portlets.user.collectionexplorer.client.components;

public enum BasketModelItemType {
	INFO_OBJECT,
	INFO_OBJECT_LINK,
	EXTERNAL_IMAGE,
	EXTERNAL_FILE,
	EXTERNAL_PDF_FILE,
	QUERY,
	REPORT_TEMPLATE,
	REPORT,
	METADATA,
	ANNOTATION, 
	PART, 
	GOOGLE, 
	ALTERNATIVE, 
	TIMESERIES, 
	GPOD;
}
