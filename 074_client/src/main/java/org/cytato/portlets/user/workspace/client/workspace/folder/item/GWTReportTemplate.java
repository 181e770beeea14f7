/*
 * Report template that reads its author, edit history, section count and status from the field
 * map; GWTReport adds the template name.
 */
package org.cytato.portlets.user.workspace.client.workspace.folder.item;

import java.util.Date;

import org.cytato.portlets.user.workspace.client.workspace.folder.GWTFolderItem;

/**
 * A report template.
 */
public class GWTReportTemplate extends GWTFolderItem {

	private static final long serialVersionUID = 1L;

	public String getAuthor() {
		return get("author");
	}

	public Date getCreated() {
		// Dates are stored as milliseconds; a missing date gives null.
		return date("created");
	}

	public String getLastEditBy() {
		return get("lastEditBy");
	}

	public Date getLastEdit() {
		return date("lastEdit");
	}

	public int getNumberOfSections() {
		return (int) number("numberOfSections");
	}

	public String getStatus() {
		return get("status");
	}
}
