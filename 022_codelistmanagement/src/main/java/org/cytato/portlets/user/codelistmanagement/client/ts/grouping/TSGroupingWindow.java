/*
 * Modal grouping dialog built on the base grouping window: it relabels the inherited label and
 * apply button. On click it closes itself and collects the field panels the user selected. When at
 * least one is selected, it wraps them with the chosen aggregation function in a grouping setting.
 */
package org.cytato.portlets.user.codelistmanagement.client.ts.grouping;

import com.gwtext.client.core.EventObject;
import com.gwtext.client.widgets.Button;
import com.gwtext.client.widgets.event.ButtonListenerAdapter;

import java.util.ArrayList;

public class TSGroupingWindow extends TSGroupingBaseWindow {

	public TSGroupingWindow() {
		super();
		this.setTitle("Grouping");
		this.setIconCls("ts-group-icon");
		this.setModal(true);
		this.setWidth(430);
		this.setHeight(300);
		this.setMinWidth(430);
		this.setMinHeight(300);
		this.setPaddings(5);

		groupingLabel.setText("Grouping function: ");

		this.showFamily = true;
		applyButton.setText("Group");
		applyButton.addListener(new ButtonListenerAdapter() {

			@Override
			public void onClick(Button button, EventObject e) {
				close();
				ArrayList<GroupingField> fields = getGroupingFields();
				if (fields.size() != 0) {
					TSGroupingSetting groupingSettings = new TSGroupingSetting(
							fields, getAggregationFunction());
				
				}
			}
		});

	}

	/**
	 * Keeps the order of the panels and skips unselected ones, so an empty list means nothing was
	 * ticked.
	 */
	protected ArrayList<GroupingField> getGroupingFields() {
		ArrayList<GroupingField> fields = new ArrayList<GroupingField>();
		for (GroupingFieldPanel panel : fieldPanels) {
			if (panel.selected()) {
				fields.add(panel.getGroupingField());
			}
		}
		return fields;
	}
}
