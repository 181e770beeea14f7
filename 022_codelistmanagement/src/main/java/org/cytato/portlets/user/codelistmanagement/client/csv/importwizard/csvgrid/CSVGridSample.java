package org.cytato.portlets.user.codelistmanagement.client.csv.importwizard.csvgrid;

import com.gwtext.client.widgets.Panel;

/**
 * A panel for a sample of the rows of a CSV.
 */
public class CSVGridSample extends Panel {
}
