/*
 * Kinds that getFolderItemType matches, by exact constant name, against the item's folderItemType
 * field.
 */
package org.cytato.portlets.user.workspace.client.workspace.folder;

/**
 * The kinds of folder item.
 */
public enum GWTFolderItemType {
	EXTERNAL_FILE, EXTERNAL_URL, EXTERNAL_IMAGE, EXTERNAL_PDF_FILE, DOCUMENT, IMAGE_DOCUMENT, PDF_DOCUMENT, URL_DOCUMENT, METADATA,
	AQUAMAPS_ITEM, REPORT, REPORT_TEMPLATE, TIME_SERIES
}
