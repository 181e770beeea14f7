/*
 * Scrollable editor for one column's range condition group. A FlexTable keeps the AND/OR choice in
 * row 0 and one condition per later row, with the RangePanel in column 0, a remove button in
 * column 1 and an add button in column 2. The constructor adds a row for each existing condition
 * and then always appends one new empty condition, which also enters the group. The add and remove
 * buttons change the group and the table together and then restore the display rules: only the
 * last row's add button is visible, the first remove button shows only when two or more conditions
 * exist, and the match-type choice appears only for more than one condition.
 */
package org.cytato.portlets.user.timeseries.client.ts.filter.gui;

import com.allen_sauer.gwt.log.client.Log;
import com.google.gwt.core.client.GWT;
import com.google.gwt.event.dom.client.ClickEvent;
import com.google.gwt.event.dom.client.ClickHandler;
import com.google.gwt.resources.client.ClientBundle;
import com.google.gwt.resources.client.ImageResource;
import com.google.gwt.user.client.ui.FlexTable;
import com.google.gwt.user.client.ui.HasHorizontalAlignment;
import com.google.gwt.user.client.ui.Image;
import com.google.gwt.user.client.ui.PushButton;
import com.google.gwt.user.client.ui.RadioButton;
import com.google.gwt.user.client.ui.ScrollPanel;
import com.google.gwt.user.client.ui.VerticalPanel;
import com.google.gwt.user.client.ui.Widget;
import com.gwtext.client.core.Ext;

import org.cytato.portlets.user.timeseries.client.ts.filter.gui.range.RangePanel;
import org.cytato.portlets.user.timeseries.client.ts.filter.model.ExpressionType;
import org.cytato.portlets.user.timeseries.client.ts.filter.model.RangeConditionGroup;
import org.cytato.portlets.user.timeseries.client.ts.filter.model.range.RangeCondictionFactory;
import org.cytato.portlets.user.timeseries.client.ts.filter.model.range.RangeCondition;

/**
 * The Class MultiRangePanel.
 */
public class MultiRangePanel extends ScrollPanel {
	
	static MultiRangeImageBundle multiRangeImageBundle = GWT.create(MultiRangeImageBundle.class);
	
	protected RangeConditionGroup conditions;
	protected RangeCondictionFactory factory;

	protected VerticalPanel conditionMatchTypePanel;
	
	/** The flex table. */
	protected FlexTable flexTable;
	
	/**
	 * Builds the multi range panel.
	 */
	public MultiRangePanel(RangeCondictionFactory factory, RangeConditionGroup conditions) {
		
		this.setWidth("780px");
		this.setHeight("400px");
		
		Log.trace("MultiRangePanel factory: "+factory+", conditions: "+conditions);
		
		// Both conditions and its condition list must be non-null, since this line dereferences
		// them before anything else.
		Log.trace("Building multi range panel factory: "+factory.getClass()+" #conditions: "+conditions.getRangeConditions().size());
		this.setTitle("By Range");
		
		this.factory = factory;
		this.conditions = conditions;
		
		flexTable = new FlexTable();
		FlexTable.FlexCellFormatter cellFormatter = flexTable.getFlexCellFormatter();
		
		flexTable.setCellSpacing(3);
		flexTable.setCellPadding(1);
		
		// Built first so that it occupies row 0, spanning the three columns used by the condition
		// rows.
		setupMatchTypePanel(conditions.getExpressionType());
	    cellFormatter.setHorizontalAlignment(0, 1, HasHorizontalAlignment.ALIGN_LEFT);
	    cellFormatter.setColSpan(0, 0, 3);
	    flexTable.setWidget(0, 0, conditionMatchTypePanel);
		
		for (RangeCondition<?> rangeCondition : conditions.getRangeConditions()) {
			
			addRowCondition(rangeCondition);
			
		}
		
		// A blank condition is always appended, so even an empty group shows one editable row;
		// this also adds the condition to the group.
		addNewCondition();
		
		add(flexTable);
		
		Log.trace("Multi range complete");

	}

	protected void addNewCondition() {
		
		RangeCondition<?> condition = factory.createCondition();
		// The condition enters the group before its row is drawn, so updateMatchTypeVisibility in
		// addRowCondition already counts it.
		conditions.addRangeCondition(condition);
		addRowCondition(condition);
		
	}
	
	protected void addRowCondition(final RangeCondition<?> condition) {
		
		Log.trace("Adding condition "+condition);

		RangePanel conditionPanel = new RangePanel(condition);
		// The new row index equals the current row count, so the first condition lands in row 1,
		// right after the match-type row.
		int numRows = flexTable.getRowCount();
		flexTable.setWidget(numRows, 0, conditionPanel);
		Log.trace("Inserted conditionPanel in row "+numRows);

		// Remove button
		PushButton removeButton = new PushButton(new Image(
				multiRangeImageBundle.deleteButtonIcon()));
		removeButton.addClickHandler(new ClickHandler() {

			@Override
			public void onClick(ClickEvent event) {

				Log.trace("request to remove a condition: "+condition);
				// Rows are found by condition id rather than by a stored index, because removing a
				// row shifts the indices of the rows below it.
				String conditionId = condition.getId();
				Log.trace("condition id: "+conditionId);
				
				for (int i = 0; i < flexTable.getRowCount(); i++) {
					
					Widget cellWidget = flexTable.getWidget(i, 0);
					
					if (cellWidget instanceof RangePanel) {
						
						RangeCondition<?> cellCondition = ((RangePanel) cellWidget).getRangeCondition();
						if (cellCondition.getId().equals(conditionId)) {
							
							Log.trace("Removing row "+i);
							flexTable.removeRow(i);
							
							conditions.removeCondition(condition);
														
						}
						
					}
					
				}
				
				// The add button of the last condition is always shown,
				// the first remove button only if more than one condition is left

				Widget lastAddButton = flexTable.getWidget(flexTable.getRowCount()-1, 2);
				// Removing the last row would otherwise leave no visible add button, since the add
				// buttons of earlier rows were hidden.
				if (!lastAddButton.isVisible())
					lastAddButton.setVisible(true);
				
				// Row 1 still holds a condition here because its remove button is hidden whenever
				// only one condition is left. Example: with rows 0 to 2, deleting row 2 leaves a
				// row count of 2, so this button is hidden.
				Widget firstRemoveButton = flexTable.getWidget(1, 1);
				firstRemoveButton.setVisible(flexTable.getRowCount()>2);
				
				updateMatchTypeVisibility();
				
			}
		});
		removeButton.setStylePrimaryName("imageButton");
		flexTable.setWidget(numRows, 1, removeButton);

		// Add button
		PushButton addButton = new PushButton(new Image(multiRangeImageBundle.addButtonIcon()));
		addButton.setStylePrimaryName("imageButton");
		addButton.addClickHandler(new ClickHandler() {

			@Override
			public void onClick(ClickEvent event) {

				Log.trace("request to add condition");
				addNewCondition();
				
			}
		});
		flexTable.setWidget(numRows, 2, addButton);
		
		// If there is a previous condition,
		// we hide its add button
		if (numRows>1) {
			
			// Example: when the third condition is added, numRows is 3, so the add button in row 2
			// is hidden and only the new row's add button shows.
			Widget lastAddButton = flexTable.getWidget(numRows-1, 2);
			lastAddButton.setVisible(false);
			
		}
		
		// the first remove button is shown
		// only when there is more than one condition
		Widget firstRemoveButton = flexTable.getWidget(1, 1);
		// For the first condition numRows is 1, so this is the button just added and it stays
		// hidden; from the second condition on it is shown.
		firstRemoveButton.setVisible(numRows>1);
		
		updateMatchTypeVisibility();

	}
	
	protected void updateMatchTypeVisibility() {
		
		// Counts the group rather than the table rows, which holds only while the group and the
		// table are changed together.
		if (conditions.getRangeConditions().size() > 1 ) {
			
			Log.trace("There are more than one conditions, we enable the matchTypePanel");
			conditionMatchTypePanel.setVisible(true);
			
		}
		else {
			
			Log.trace("There are less than one conditions, we disable the matchTypePanel");
			conditionMatchTypePanel.setVisible(false);
			
		}
		
	}
	
	/**
	 * Sets up the match type panel.
	 *
	 * @param expressionType the expression type
	 */
	protected void setupMatchTypePanel(ExpressionType expressionType) {

		conditionMatchTypePanel = new VerticalPanel();
		
		conditionMatchTypePanel.setSpacing(2);
		
		// A generated suffix makes the radio group name unique per panel, so the AND/OR radios of
		// different columns' panels do not deselect each other.
		final String radioId = "conditionType"+Ext.generateId();
		
		final RadioButton andRadio = new RadioButton(radioId, "match all conditions");
		// If expressionType is neither AND nor OR, both radios start unchecked.
		andRadio.setValue(expressionType == ExpressionType.AND);
		
		ClickHandler radioClickHandler = new ClickHandler() {
	
			@Override
			public void onClick(ClickEvent event) {
				
				// We store the selected expression type in the conditions
				if (andRadio.getValue()) {
					
					conditions.setExpressionType(ExpressionType.AND);
					
				}
				else {
					
					conditions.setExpressionType(ExpressionType.OR);
					
				}
				
			}
		
		};
		
		andRadio.addClickHandler(radioClickHandler);
		
		conditionMatchTypePanel.add(andRadio);
		
		RadioButton orRadio = new RadioButton(radioId,"match any condition");
		orRadio.addClickHandler(radioClickHandler);
		conditionMatchTypePanel.add(orRadio);
		orRadio.setValue(expressionType == ExpressionType.OR);
		
		// Hidden at first; updateMatchTypeVisibility shows it once the group holds more than one
		// condition.
		conditionMatchTypePanel.setVisible(false);
		
	}
	
	public interface MultiRangeImageBundle extends ClientBundle {
		
		@Source("org/cytato/portlets/user/timeseries/client/resources/add.png")
		ImageResource addButtonIcon();
		
		@Source("org/cytato/portlets/user/timeseries/client/resources/delete.png")
		ImageResource deleteButtonIcon();
		
	}

}
