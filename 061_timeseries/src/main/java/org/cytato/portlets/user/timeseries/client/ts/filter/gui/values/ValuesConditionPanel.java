/*
 * Builds the three-column editor for a values condition: the exclude list on the left, transfer
 * buttons above a group panel in the middle, and the include list on the right. Each button calls
 * the remote tsService to add, remove or clear the user's selections for the condition's code
 * list. While a call runs the include list is masked, and on success it is reloaded. A store
 * listener on the include list copies the store's total count into the condition. The group panel
 * is created while the middle column is built, so that must happen before the exclude list is
 * registered with it, and loadData must be called separately to fill the panels.
 */
package org.cytato.portlets.user.timeseries.client.ts.filter.gui.values;

import com.allen_sauer.gwt.log.client.Log;
import com.google.gwt.user.client.rpc.AsyncCallback;
import com.gwtext.client.core.EventObject;
import com.gwtext.client.data.Record;
import com.gwtext.client.data.Store;
import com.gwtext.client.data.event.StoreListenerAdapter;
import com.gwtext.client.dd.DropTargetConfig;
import com.gwtext.client.widgets.Button;
import com.gwtext.client.widgets.Panel;
import com.gwtext.client.widgets.event.ButtonListenerAdapter;
import com.gwtext.client.widgets.layout.ColumnLayout;
import com.gwtext.client.widgets.layout.ColumnLayoutData;
import com.gwtext.client.widgets.layout.RowLayout;

import java.util.ArrayList;

import org.cytato.portlets.user.timeseries.client.TimeSeriesPortlet;
import org.cytato.portlets.user.timeseries.client.ts.filter.model.ValuesCondition;

public class ValuesConditionPanel extends Panel {

	protected GroupPanel groupPanel;
	protected ExcludeListPanel excludeListPanel;
	protected IncludeListPanel includeListPanel;
	protected ValuesCondition condition;
	
	/**
	 * The condition is final because the store listener and the button handlers capture it.
	 */
	public ValuesConditionPanel(final ValuesCondition condition) {
		super("By Values");
		setBorder(true);
		setLayout(new ColumnLayout());
		setSize(780, 400);
		this.condition = condition;
		//left panel
		excludeListPanel = new ExcludeListPanel(condition.getCodeListId(), condition.getCodeListColumnId());
		add(excludeListPanel, new ColumnLayoutData(0.33));
		//central panel (groups actions)
		Panel centralSelectionPanel = getCentralSelectionPanel();
		add(centralSelectionPanel, new ColumnLayoutData(0.33));
		//right panel (include list)
		includeListPanel = new IncludeListPanel(condition.getCodeListId(), condition.getCodeListColumnId());
		add(includeListPanel, new ColumnLayoutData(0.33));
		// After every reload of the include list, the condition's numberOfValues is set to the
		// store's total count, so the condition tracks how many values are currently included.
		includeListPanel.setStoreListener(new StoreListenerAdapter() {
			public void onDataChanged(Store store) {
				condition.setNumberOfValues(store.getTotalCount());
			}
		});
		//the exclude list follows the group selection
		groupPanel.addListener(excludeListPanel);
		//create drop target config
		DropTargetConfig cfg = new DropTargetConfig();
		cfg.setdDdGroup("excludelist");
	}

	/**
	 * Stacks the four-button panel above the group panel in a row layout and sets the groupPanel
	 * field as a side effect.
	 */
	protected Panel getCentralSelectionPanel() {
		Panel centralSelectionPanel = new Panel();
		centralSelectionPanel.setBorder(false);
		centralSelectionPanel.setWidth(258);
		centralSelectionPanel.setHeight(380);
		centralSelectionPanel.setLayout(new RowLayout());
		
		Panel buttonsPanel = new Panel();
		buttonsPanel.setBorder(false);
		buttonsPanel.setPaddings(2);
		buttonsPanel.setHeight(100);
		Button includeAllButton = new Button(">>");
		includeAllButton.setCls("center-button");
		buttonsPanel.add(includeAllButton);
		includeAllButton.addListener(new ButtonListenerAdapter() {
			public void onClick(Button button, EventObject e) {
				Log.trace("Moving all elements to include list");
				includeListPanel.mask("updating...");
				// Unlike the ">" button, this sends the group id and group value currently held by
				// the exclude list instead of individual row ids.
				TimeSeriesPortlet.tsService.addUserSelections(condition.getCodeListId(), 
						excludeListPanel.getGroupId(), excludeListPanel.getGroupValue(), new AsyncCallback<Void>() {
					@Override
					public void onFailure(Throwable caught) {
						Log.error("Error updating the selection list", caught);
						includeListPanel.unmask();
					}

					@Override
					public void onSuccess(Void result) {
						Log.trace("Selected elements setted, reloading");
						includeListPanel.reload();
						includeListPanel.unmask();
					}
				});
			}
		});
		
		final Button includeSelectedButton = new Button(">");
		includeSelectedButton.setTitle("Move selected elements to include list");
		includeSelectedButton.setCls("center-button");
		buttonsPanel.add(includeSelectedButton);
		includeSelectedButton.addListener(new ButtonListenerAdapter() {
			public void onClick(Button button, EventObject e) {
				Log.trace("Moving selected to include list");
				Record[] selections = excludeListPanel.getRowSelectionModel().getSelections();
				Log.trace("Found "+selections.length+" selections");
				// An empty selection returns before masking, so no server call is made and no mask
				// is left behind.
				if (selections.length==0) {
					Log.trace("No selections to move");
					return;
				}
				includeListPanel.mask("updating...");
				// Only the "id" field of each selected record is sent, for example three selected
				// rows give a list of three id strings.
				ArrayList<String> selectionIds = new ArrayList<String>();
				for (Record r : selections)
					selectionIds.add(r.getAsString("id"));
				TimeSeriesPortlet.tsService.addUserSelections(condition.getCodeListId(), 
						selectionIds, new AsyncCallback<Void>() {
					@Override
					public void onFailure(Throwable caught) {
						Log.error("Error updating the include list", caught);
						includeListPanel.unmask();
					}

					@Override
					public void onSuccess(Void result) {
						Log.trace("Selected elements setted, reloading");
						includeListPanel.reload();
						includeListPanel.unmask();
					}
				});
			}
		});
		
		final Button excludeSelectedButton = new Button("<");
		excludeSelectedButton.setTitle("Remove selected elements from include list");
		excludeSelectedButton.setCls("center-button");
		buttonsPanel.add(excludeSelectedButton);
		excludeSelectedButton.addListener(new ButtonListenerAdapter() {
			public void onClick(Button button, EventObject e) {
				Log.trace("Moving selected to exclude list");
				// Selections are read from the include list because this button takes values out
				// of it.
				Record[] selections = includeListPanel.getRowSelectionModel().getSelections();
				Log.trace("Found "+selections.length+" selections");
				if (selections.length==0) {
					Log.trace("No selections to move");
					return;
				}
				// The include list is masked here too, since it is the list whose content changes.
				includeListPanel.mask("updating...");
				ArrayList<String> selectionIds = new ArrayList<String>();
				for (Record r : selections)
					selectionIds.add(r.getAsString("id"));
				TimeSeriesPortlet.tsService.removeUserSelections(condition.getCodeListId(), 
						selectionIds, new AsyncCallback<Void>() {
					@Override
					public void onFailure(Throwable caught) {
						Log.error("Error updating the include list", caught);
						includeListPanel.unmask();
					}

					@Override
					public void onSuccess(Void result) {
						Log.trace("Selected elements setted, reloading");
						includeListPanel.reload();
						includeListPanel.unmask();
					}
				});
			}
		});
		
		Button excludeAllButton = new Button("<<");
		excludeAllButton.setTitle("Remove all elements from include list");
		excludeAllButton.setCls("center-button");
		buttonsPanel.add(excludeAllButton);
		excludeAllButton.addListener(new ButtonListenerAdapter() {
			public void onClick(Button button, EventObject e) {
				Log.trace("removing all elements from include list");
				includeListPanel.mask("updating...");
				// Clears every selection for the code list in one call, whatever group the exclude
				// list is showing.
				TimeSeriesPortlet.tsService.clearUserSelection(condition.getCodeListId(), new AsyncCallback<Void>() {
					@Override
					public void onFailure(Throwable caught) {
						Log.error("Error updating the selection list", caught);
						includeListPanel.unmask();
					}

					@Override
					public void onSuccess(Void result) {
						Log.trace("Selected elements setted, reloading");
						includeListPanel.reload();
						includeListPanel.unmask();
					}
				});
			}
		});

		centralSelectionPanel.add(buttonsPanel);
		// Created after the buttons, and assigned to the field before the constructor reaches its
		// addListener call.
		groupPanel = new GroupPanel(condition.getCodeListId());
		centralSelectionPanel.add(groupPanel);
		return centralSelectionPanel;
	}
	
	/**
	 * Configures both lists and then loads the groups; the constructor does not call this.
	 */
	public void loadData() {
		excludeListPanel.configure();
		includeListPanel.configure();
		groupPanel.loadData();
	}
}
