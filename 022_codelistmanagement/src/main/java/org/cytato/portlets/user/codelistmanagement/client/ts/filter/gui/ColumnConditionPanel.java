package org.cytato.portlets.user.codelistmanagement.client.ts.filter.gui;

import com.allen_sauer.gwt.log.client.Log;
import com.google.gwt.user.client.ui.Widget;
import com.gwtext.client.widgets.Panel;
import com.gwtext.client.widgets.TabPanel;

import org.cytato.portlets.user.codelistmanagement.client.datagrid.model.TSColumnConfig;
import org.cytato.portlets.user.codelistmanagement.client.datagrid.model.TSValueType;
import org.cytato.portlets.user.codelistmanagement.client.ts.filter.gui.values.ValuesConditionPanel;
import org.cytato.portlets.user.codelistmanagement.client.ts.filter.model.FieldConditionGroup;
import org.cytato.portlets.user.codelistmanagement.client.ts.filter.model.RangeConditionGroup;
import org.cytato.portlets.user.codelistmanagement.client.ts.filter.model.range.DateRangeCondictionFactory;
import org.cytato.portlets.user.codelistmanagement.client.ts.filter.model.range.IntegerRangeCondictionFactory;
import org.cytato.portlets.user.codelistmanagement.client.ts.filter.model.range.StringRangeCondictionFactory;

/**
 * 
 * <p> A column condition panel allowing to set the multiple range filtering
 * for a column.</p>
 */
public class ColumnConditionPanel extends TabPanel{

	protected ValuesConditionPanel valuePanel;
	
	/**
	 * Fixed width of 800 matches the filtering window's tab panel.
	 */
	protected ColumnConditionPanel(){
		super();
		this.setWidth(800);
	}
	
	/**
	 * Create a ColumnConditionPanel panel containing all the view elements
	 * @param config {@link TSColumnConfig} column configuration
	 * @param conditions {@link FieldConditionGroup} values and ranges
	 */
	public ColumnConditionPanel(TSColumnConfig config, FieldConditionGroup conditions){
		this();
		Log.trace("Configuring tab for " + config);
		/*
		 * Setup columnConfigPanel
		 */
		this.setTitle(config.getShowLabel());
		
		
		Widget rangePanel = buildMultipleRangePanel(config.getValueType(), conditions.getRangeConditionGroup());
        // The container takes its title from the range panel's title, which MultiRangePanel sets
        // to "By Range".
        Panel containerPanel = new Panel(rangePanel.getTitle());
        containerPanel.setBorder(false);
        containerPanel.add(rangePanel);
		
        this.add(containerPanel);

		Log.trace("Tab complete for " + config);
	}
	
	/**
	 * Start the asynchronous loading of data
	 */
	public void loadData(){
		// Does nothing while valuePanel is null.
		if (valuePanel!=null){
			valuePanel.loadData();
		}
	}
	
	/**
	 * Build the associated multirange panel
	 * @param columnType {@link TSValueType} value type for the involved column
	 * @param conditions {@link RangeConditionGroup} model condition to render
	 * @return {@link Widget} the panel
	 */
	protected Widget buildMultipleRangePanel(TSValueType columnType, RangeConditionGroup conditions){
		// Picks the condition factory from the column type. INTEGER and FLOAT use the integer
		// factory. TIME, TIMESTAMP and DATE share the date factory. BOOLEAN and every unlisted
		// type use the string factory. A null type throws NullPointerException in the switch.
		switch (columnType){
			case INTEGER: {
				IntegerRangeCondictionFactory factory = new IntegerRangeCondictionFactory();
				MultiRangePanel panel = new MultiRangePanel(factory, conditions);
				return panel;
			}
			case FLOAT: {
				IntegerRangeCondictionFactory factory = new IntegerRangeCondictionFactory();
				MultiRangePanel panel = new MultiRangePanel(factory, conditions);
				return panel;
			}
			case BOOLEAN: {
				StringRangeCondictionFactory factory = new StringRangeCondictionFactory();
				MultiRangePanel panel = new MultiRangePanel(factory, conditions);
				return panel;
			}
			case TIME:case TIMESTAMP: case DATE: {
				DateRangeCondictionFactory factory = new DateRangeCondictionFactory();
				MultiRangePanel panel = new MultiRangePanel(factory, conditions);
				return panel;
			}
			default:{
				StringRangeCondictionFactory factory = new StringRangeCondictionFactory();
				MultiRangePanel panel = new MultiRangePanel(factory, conditions);
				return panel;
			}		
		}
	}
}
