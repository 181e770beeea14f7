/* Stand-in for the home library's saved time series: zipped CSV data plus the series' properties. */
package org.cytato.common.homelibrary.home.workspace.folder.items;

import java.io.File;

import org.cytato.common.homelibary.model.items.type.FolderItemType;
import org.cytato.common.homelibrary.home.workspace.Workspace;

public class TimeSeries extends ExternalFile {

	public TimeSeries(Workspace workspace, File file) {
		super(workspace, file);
	}

	@Override
	public FolderItemType getFolderItemType() {
		return FolderItemType.TIME_SERIES;
	}

	/** The id of the series on the time-series service. */
	public String getTimeSeriesId() {
		return getProperty("timeSeriesId");
	}
}
