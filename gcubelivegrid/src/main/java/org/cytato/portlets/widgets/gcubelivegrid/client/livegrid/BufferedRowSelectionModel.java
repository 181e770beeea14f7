package org.cytato.portlets.widgets.gcubelivegrid.client.livegrid;

import com.gwtext.client.widgets.grid.RowSelectionModel;

/**
 * The row selection of a buffered grid.
 */
public class BufferedRowSelectionModel extends RowSelectionModel {
}
