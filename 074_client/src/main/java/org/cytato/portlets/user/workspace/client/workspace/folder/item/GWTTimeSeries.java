/*
 * Time series item whose descriptive fields and column labels are read from the field map.
 */
package org.cytato.portlets.user.workspace.client.workspace.folder.item;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.cytato.portlets.user.workspace.client.workspace.folder.GWTFolderItem;

/**
 * A saved time series; its rows come from the module's TSServlet.
 */
public class GWTTimeSeries extends GWTFolderItem {

	private static final long serialVersionUID = 1L;

	public String getTitle() {
		return get("title");
	}

	public String getCreator() {
		return get("creator");
	}

	/**
	 * Returned as stored, not parsed into a Date.
	 */
	public String getTimeSeriesCreationDate() {
		return get("creationDate");
	}

	public String getPublisher() {
		return get("publisher");
	}

	public long getDimension() {
		return number("dimension");
	}

	public List<String> getHeaderLabels() {
		String labels = get("headerLabels");
		// Labels are comma-separated: "a,b,c" gives [a, b, c], and a missing or empty value gives
		// an empty list. The split result is a fixed-size list.
		return labels == null || labels.isEmpty() ? new ArrayList<String>() : Arrays.asList(labels.split(","));
	}
}
