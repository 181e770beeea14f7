/*
 * Builds one column's tab in the filtering window. Dimension columns that carry a value condition
 * get a values sub-tab, and every column gets a range sub-tab chosen by its value type. Callers
 * construct the panel and then call loadData, which acts only when the values sub-tab exists.
 */
package org.cytato.portlets.user.timeseries.client.ts.filter.gui;

import com.allen_sauer.gwt.log.client.Log;
import com.google.gwt.user.client.ui.Widget;
import com.gwtext.client.widgets.Panel;
import com.gwtext.client.widgets.TabPanel;

import org.cytato.portlets.user.timeseries.client.datagrid.model.TSColumnConfig;
import org.cytato.portlets.user.timeseries.client.datagrid.model.TSColumnType;
import org.cytato.portlets.user.timeseries.client.ts.filter.gui.values.ValuesConditionPanel;
import org.cytato.portlets.user.timeseries.client.ts.filter.model.FieldConditionGroup;

/**
 * The Class ColumnConditionPanel.
 */
public class ColumnConditionPanel extends TabPanel {

	protected ValuesConditionPanel valuePanel;

	protected ColumnConditionPanel() {

		this.setWidth(800);

	}

	public ColumnConditionPanel(TSColumnConfig config,
			FieldConditionGroup conditions) {

		this();

		Log.trace("Configuring tab for " + config);

		setTitle(config.getShowLabel());

		if (config.getColumnType() == TSColumnType.DIMENSION) {

			// A dimension column without a value condition only logs a warning and gets just the
			// range sub-tab, leaving valuePanel null.
			if (conditions.getValueCondition() != null) {

				valuePanel = new ValuesConditionPanel(
						conditions.getValueCondition());
				this.add(valuePanel);

			} else {

				Log.warn("Column type DIMENSION but the value condition is null");

			}

		} else {

			Log.trace("the column is not a DIMENSION");

		}

		Widget rangePanel = FilterUtil.buildMultipleRangePanel(
				config.getType(), conditions.getRangeConditionGroup());

		// The range widget is wrapped in a borderless panel that carries the widget's own title.
		// Every FilterUtil branch returns a MultiRangePanel, so the sub-tab reads "By Range".
		Panel containerPanel = new Panel(rangePanel.getTitle());
		containerPanel.setBorder(false);
		containerPanel.add(rangePanel);
		this.add(containerPanel);

		Log.trace("Tab complete for " + config);

	}

	public void loadData() {

		if (valuePanel != null) {

			valuePanel.loadData();

		}

	}

}
