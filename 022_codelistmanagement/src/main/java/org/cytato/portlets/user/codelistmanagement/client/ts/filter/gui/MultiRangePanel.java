/*
 * Edits a RangeConditionGroup as a scrollable table. Row 0 holds the AND/OR choice; each later row
 * holds a RangePanel for one condition in column 0, a remove button in column 1 and an add button
 * in column 2. The constructor draws the saved conditions, then appends one new empty condition,
 * which is also added to the group. Adding and removing change the group and the table together.
 * After each change the visibility is recomputed: only the last row's add button shows, the first
 * row's remove button shows only when there are at least two condition rows, and the match choice
 * shows only when the group holds more than one condition.
 */
package org.cytato.portlets.user.codelistmanagement.client.ts.filter.gui;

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

import org.cytato.portlets.user.codelistmanagement.client.ts.filter.gui.range.RangePanel;
import org.cytato.portlets.user.codelistmanagement.client.ts.filter.model.ExpressionType;
import org.cytato.portlets.user.codelistmanagement.client.ts.filter.model.RangeConditionGroup;
import org.cytato.portlets.user.codelistmanagement.client.ts.filter.model.range.RangeCondictionFactory;
import org.cytato.portlets.user.codelistmanagement.client.ts.filter.model.range.RangeCondition;

public class MultiRangePanel extends ScrollPanel{
	/**
	 * Created once with GWT.create and shared by every panel to supply the add and delete icons.
	 */
	static MultiRangeImageBundle multiRangeImageBundle = (MultiRangeImageBundle) GWT.create(MultiRangeImageBundle.class);

	/**
	 * The same object the caller passed in, so conditions added or removed here change the
	 * caller's group.
	 */
	protected RangeConditionGroup conditions;
	
	/**
	 * Makes the empty condition for each new row, so its type decides what kind of range this
	 * panel edits.
	 */
	protected RangeCondictionFactory factory;
	
	protected VerticalPanel conditionMatchTypePanel;
	
	protected FlexTable flexTable;
	
	public MultiRangePanel(RangeCondictionFactory factory, RangeConditionGroup conditions) {
		super();
		this.setWidth("780px");
		this.setHeight("400px");
		Log.trace("MultiRangePanel factory: " + factory + ", conditions: " + conditions);
		Log.trace("Building multi range panel factory: " + factory.getClass() + " #conditions: " + conditions.getRangeConditions().size());
		
		this.setTitle("By Range");
		this.factory = factory;
		this.conditions = conditions;
		flexTable = new FlexTable();
		FlexTable.FlexCellFormatter cellFormatter = flexTable.getFlexCellFormatter();
	    // Add some standard form options
	    flexTable.setCellSpacing(3);
	    flexTable.setCellPadding(1);
		
	    // Must be built before any row is added, because addRowCondition calls
	    // updateMatchTypeVisibility, which reads conditionMatchTypePanel.
	    setupMatchTypePanel(conditions.getExpressionType());
	    cellFormatter.setHorizontalAlignment(0, 1, HasHorizontalAlignment.ALIGN_LEFT);
		// Row 0 spans all three columns so the radio panel is not squeezed into the condition
		// column.
		cellFormatter.setColSpan(0, 0, 3);
		flexTable.setWidget(0, 0, conditionMatchTypePanel);
		// Adding saved conditions
		for (RangeCondition<?> rangeCondition : conditions.getRangeConditions()){
			// Saved conditions are already in the group, so they are only drawn here, not added
			// again.
			addRowCondition(rangeCondition);
		}
		// Adding an empty condition
		addNewCondition();
		this.add(flexTable);
		Log.trace("Multi range complete");
		
	}
	
	/**
	 * Records the new condition in the group first, then draws its row. Both the constructor and
	 * every add button use this method.
	 */
	protected void addNewCondition(){
		RangeCondition<?> condition = factory.createCondition();
		conditions.addRangeCondition(condition);
		addRowCondition(condition);
	}
	
	protected void addRowCondition(final RangeCondition<?> condition){
		Log.trace("Adding condition " + condition);
		final RangePanel conditionPanel = new RangePanel(condition);
		// Add an whole row of FlexTable.
		int numRows = flexTable.getRowCount();
		flexTable.setWidget(numRows, 0, conditionPanel);
		Log.trace("Inserted conditionPanel in row " + numRows);
		PushButton removeButton = new PushButton(new Image(multiRangeImageBundle.deleteButtonIcon()));
		removeButton.addClickHandler(new ClickHandler() {
			@Override
			public void onClick(ClickEvent event) {
				Log.trace("request to remove a condition: " + condition);
				// we search all conditionPanels in the table and check which 
				// one contains the same condition
				String conditionId = condition.getId();
				Log.trace("condition id: " + conditionId);
				for (int i=0; i<flexTable.getRowCount(); i++){
					Widget cellWidget = flexTable.getWidget(i, 0);
					if (cellWidget instanceof RangePanel){
						RangeCondition<?> cellCondition = ((RangePanel) cellWidget).getRangeCondition();
						if (cellCondition.getId().equals(conditionId)){
							Log.trace("Removing row " + i);
							flexTable.removeRow(i);
							conditions.removeCondition(condition);
						}
					}
				}
				
				// we make sure the add button in the last row is visible
				Widget lastAddButton = flexTable.getWidget(flexTable.getRowCount()-1, 2);
				// After a removal, the new last row may have had its add button hidden, so it is
				// shown again.
				if (!lastAddButton.isVisible())
					lastAddButton.setVisible(true);
				
				// we check if the first remove button must be hidden
				Widget firstRemoveButton = flexTable.getWidget(1, 1);
				// Row 1 now holds the first condition. Its remove button shows only if at least
				// two condition rows remain; for example, rows 0 to 2 give a count of 3, which
				// shows it.
				firstRemoveButton.setVisible(flexTable.getRowCount()>2);
				
				updateMatchTypeVisibility();
			}
		});
		removeButton.setStylePrimaryName("imageButton");
		flexTable.setWidget(numRows, 1, removeButton);
		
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
		
		// we also check  if the lastAddButton must be hidden
		if (numRows>1){
			// Hides the add button of the row just before the new one. When numRows is 1, the
			// earlier row is the radio row, so nothing is hidden.
			Widget lastAddButton = flexTable.getWidget(numRows-1, 2);
			lastAddButton.setVisible(false);
		}
		
		// we check if the first remove button must be shown
		Widget firstRemoveButton = flexTable.getWidget(1, 1);
		// While the first condition row is drawn, numRows is 1 and its own remove button stays
		// hidden. This keeps at least one condition row in the table; from the second row on, the
		// button is shown.
		firstRemoveButton.setVisible(numRows>1);
		updateMatchTypeVisibility();
	}
	
	protected void updateMatchTypeVisibility(){
		// Counts conditions in the group, not table rows. The empty condition added by the
		// constructor counts too, so a single saved condition is enough to show the choice.
		if (conditions.getRangeConditions().size()>1){
			Log.trace("There are more than one conditions, we enable the matchTypePanel");
			conditionMatchTypePanel.setVisible(true);
		}
		else {
			Log.trace("There are less than one conditions, we disable the matchTypePanel");
			conditionMatchTypePanel.setVisible(false);
		}
	}
	
	protected void setupMatchTypePanel(ExpressionType expressionType){
		conditionMatchTypePanel = new VerticalPanel();
		conditionMatchTypePanel.setSpacing(2);
		// The generated suffix gives each panel its own radio group name, so two panels on one
		// page do not share a selection.
		String radioId = "conditionType" + Ext.generateId();
		
		final RadioButton andRadio = new RadioButton(radioId, "match all conditions");
		andRadio.setValue(expressionType==ExpressionType.AND);
		// Shared by both radios. Whichever radio is clicked, the AND radio's state decides the
		// value, so clicking OR stores OR.
		ClickHandler radioClickHandler = new ClickHandler(){

			@Override
			public void onClick(ClickEvent event) {
				if (andRadio.getValue())
					conditions.setExpressionType(ExpressionType.AND);
				else 
					conditions.setExpressionType(ExpressionType.OR);
			}
			
		};
		andRadio.addClickHandler(radioClickHandler);
		conditionMatchTypePanel.add(andRadio);
		
		RadioButton orRadio = new RadioButton(radioId, "match any condition");
		orRadio.addClickHandler(radioClickHandler);
		conditionMatchTypePanel.add(orRadio);
		orRadio.setValue(expressionType==ExpressionType.OR);
		
		// Starts hidden; updateMatchTypeVisibility shows it once the group holds more than one
		// condition.
		conditionMatchTypePanel.setVisible(false);
	}
	
	/**
	 * <p> Multi Range images bundle
	 */
	public interface MultiRangeImageBundle extends ClientBundle {
		  
		// Import the add button icon
		@Source("org/cytato/portlets/user/codelistmanagement/client/resources/add.png")
		ImageResource addButtonIcon();
		
		// Import the delete button icon
		@Source("org/cytato/portlets/user/codelistmanagement/client/resources/delete.png")
		ImageResource deleteButtonIcon();
	}
}
