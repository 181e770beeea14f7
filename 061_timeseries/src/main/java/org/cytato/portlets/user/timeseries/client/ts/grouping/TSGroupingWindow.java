/*
 * Configures a modal grouping dialog built on TSGroupingBaseWindow, relabelling its grouping label
 * and apply button and setting showFamily. Clicking the button closes the window, gathers the
 * fields of the selected panels, and, if there is at least one, wraps them with the chosen
 * aggregation function in a TSGroupingSetting. That setting is handed to the TSPortletManager
 * singleton through groupTS.
 */
package org.cytato.portlets.user.timeseries.client.ts.grouping;

import com.gwtext.client.core.EventObject;
import com.gwtext.client.widgets.Button;
import com.gwtext.client.widgets.event.ButtonListenerAdapter;

import java.util.ArrayList;

import org.cytato.portlets.user.timeseries.client.events.TSPortletManager;

/**
 * Allows the user to choose how to group the timeseries values.
 * 
 * 
 */
public class TSGroupingWindow extends TSGroupingBaseWindow {

	public TSGroupingWindow() {
		super();

		setTitle("Grouping");
		setIconCls("ts-group-icon");
		
		setModal(true);
		setWidth(430);
		setHeight(300);
		setMinWidth(430);
		setMinHeight(300);
		setPaddings(5);
		
		groupingLabel.setText("Grouping function: ");
		showFamily = true;
		
		applyButton.setText("Group");
		applyButton.addListener(new ButtonListenerAdapter() {
			public void onClick(Button button, EventObject e) {
				// The window closes before the selection is read, so an empty selection simply
				// dismisses the dialog without any grouping request.
				close();
				
				ArrayList<GroupingField> fields=getGroupingFields();
				if(fields.size()==0)
					return;
				
				TSGroupingSetting setting=new TSGroupingSetting(fields, getAggregationFunction());
				TSPortletManager.getInstance().groupTS(setting);
			}
		});
	}
	
	/**
	 * @return the fields selected
	 */
	protected ArrayList<GroupingField> getGroupingFields(){
		
		// A fresh list is built on each call, keeping the panel order, and it is empty rather than
		// null when nothing is selected.
		ArrayList<GroupingField> fields=new ArrayList<GroupingField>();
		for(GroupingFieldPanel panel: fieldPanels) {
			if(panel.selected())
				fields.add(panel.getGroupingField());
		}
		
		return fields;
	}
}
