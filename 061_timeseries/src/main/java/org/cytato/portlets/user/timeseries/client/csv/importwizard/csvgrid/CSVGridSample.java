package org.cytato.portlets.user.timeseries.client.csv.importwizard.csvgrid;

import com.gwtext.client.widgets.grid.GridPanel;

/**
 * A grid showing the first lines of a CSV.
 */
public class CSVGridSample extends GridPanel {
}
