package org.cytato.portlets.user.timeseries.client.util;

import com.allen_sauer.gwt.log.client.Log;
import com.google.gwt.core.client.GWT;
import com.gwtext.client.core.EventCallback;
import com.gwtext.client.core.EventObject;
import com.gwtext.client.core.Function;
import com.gwtext.client.data.Record;
import com.gwtext.client.data.Store;
import com.gwtext.client.data.StoreTraversalCallback;
import com.gwtext.client.widgets.Button;
import com.gwtext.client.widgets.Toolbar;
import com.gwtext.client.widgets.ToolbarButton;
import com.gwtext.client.widgets.event.ButtonListenerAdapter;
import com.gwtext.client.widgets.form.TextField;
import com.gwtext.client.widgets.grid.ColumnConfig;
import com.gwtext.client.widgets.menu.CheckItem;
import com.gwtext.client.widgets.menu.Menu;
import com.gwtext.client.widgets.menu.event.CheckItemListener;
import com.gwtext.client.widgets.menu.event.CheckItemListenerAdapter;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * A generic tool bar used
 * to perform search into a grid.
 *
 */
public class SearchToolBar extends Toolbar {

	/** the column to search in */
	protected Map<String, CheckItem> checkItems;
	
	/** the search field */
	protected TextField searchField;

	/** the store traversal callback to filter the store
	 * in relation of the informations inserted in the
	 * {@link SearchToolBar#searchField}
	 */
	protected StoreTraversalCallback storeTraversalCallback;

	/** An utility field to store the value of the search field
	 * before to update the filter condition. It is useful to
	 * avoid unnecessary update of the store, when the there are keys
	 * that do not change the text in the field.
	 */  
	protected String searchFieldOldValue;
	
	/** the underlying {@link Store} */
	protected Store store;

	/**
	 * Instantiates a new search tool bar.
	 *
	 * @param dataStore the data store
	 * @param columns the columns
	 */
	public SearchToolBar(final Store dataStore, ColumnConfig[] columns) {
		this.store = dataStore;
		checkItems = new HashMap<String, CheckItem>();
		
		// The fill pushes the search controls that follow to the right end of the toolbar.
		addFill();
		//add search field
		createSearchButton(columns);
	}

	/**
	 * Instantiates the search button and adds it
	 * in the toolbar.
	 *
	 * @param columns the columns available for the Grid
	 */
	protected void createSearchButton(ColumnConfig[] columns) {
		Menu fieldsMenu = new Menu();
		fieldsMenu.setShadow(true);
		fieldsMenu.setMinWidth(10);
		CheckItemListener checkItemListener = new CheckItemListenerAdapter(){
			public void onCheckChange(CheckItem item, boolean checked){
				// the searched fields changed, so the filter has to be applied again
				searchFieldOldValue = null;
				updateFilteringCondition();
			}
		};

		for (ColumnConfig column : columns) {
			String fieldId = column.getDataIndex();
			String label = column.getHeader();
			// Columns without a header get no menu entry and are never searched. All other columns
			// start checked, so a new toolbar searches every labelled column.
			if (label != null) {
				CheckItem checkItem = new CheckItem(label);
				checkItem.addListener(checkItemListener);
				checkItem.setChecked(true);
				fieldsMenu.addItem(checkItem);
				// The map is keyed by data index, so if two columns share an index only the last
				// check item is kept here, although both stay in the menu.
				checkItems.put(fieldId, checkItem);
			}
		}

		ToolbarButton fieldsButton = new ToolbarButton("Search");
		fieldsButton.setTooltip("Select on which fields make the search");
		fieldsButton.setMenu(fieldsMenu);
		addButton(fieldsButton);

		// search field for grid
		searchField = new TextField();
		searchField.setEmptyText("Type the text to search");
		searchField.setTitle("Type the text to search");
		addField(searchField);

		// add the X to clear search field
		ToolbarButton clearButton = new ToolbarButton();
		clearButton.setTooltip("Clear the search field");
		clearButton.setIcon(GWT.getModuleBaseURL() + "images/cancel.png");
		clearButton.setCls("x-btn-icon"); //same as images
		addButton(clearButton);

		//implement the traversal callback used to filter the store
		storeTraversalCallback = new StoreTraversalCallback() {
			public boolean execute(Record record) {
				try {
					// Matching is a case-insensitive substring test. A record is kept if any
					// checked field contains the text, and null field values never match.
					String value = searchField.getText().toLowerCase();
					for (Iterator<Map.Entry<String, CheckItem>> iterator = checkItems.entrySet().iterator(); iterator.hasNext();) {
						Map.Entry<String, CheckItem> entry = iterator.next();
						String fieldId = entry.getKey();
						CheckItem checkItem = entry.getValue();
						if (checkItem.isChecked() &&
								record.getAsString(fieldId) != null &&
								record.getAsString(fieldId).toLowerCase().contains(value)) {
							return true;
						}
					}
				} catch (Throwable t) {
					// An error while testing one record only drops that record from the view; the
					// rest of the store is still filtered.
					Log.error("Error in filtering record " + record, t);
				}
				return false;
			}
		};

		// field listener
		EventCallback keylistener = new EventCallback() { // add keyup event handle for the text field
			public void execute(EventObject e) {
				Log.trace("keyup CharCode: " + e.getCharCode());
				updateFilteringCondition();
			}
		};
		// The keyup listener needs the DOM element, which exists only after rendering. Until then,
		// attaching it is deferred to the render event.
		if (!searchField.isRendered()) {
			searchField.addListener("render", new Function() {
				public void execute() {
					searchField.getEl().addListener(
							"keyup", keylistener);
				}
			});
		} else {
			searchField.getEl().addListener(
					"keyup", keylistener);
		}

		// clear button listener
		clearButton.addListener(new ButtonListenerAdapter() {
			public void onClick(Button button, EventObject e) {
				// setValue fires no keyup, so the filter is updated explicitly after clearing the
				// field.
				searchField.setValue("");
				updateFilteringCondition();
			}
		});
	}

	/**
	 * Updates the filtering condition, based
	 * on values of the {@link SearchToolBar#searchField}.
	 */
	protected void updateFilteringCondition() {
		Log.trace("updateFilteringCondition");
		String value = searchField.getText();
		Log.trace("field value: " + value);
		// Empty text clears the filter instead of filtering by "". Since contains("") is true for
		// any non-null value, filtering by "" would still hide records whose checked fields are
		// all null.
		if (value.length() != 0) {
			if (!value.equals(searchFieldOldValue)) {
				//update filter only if value changed
				Log.trace("setting up the filter");
				store.filterBy(storeTraversalCallback);
			} else {
				Log.trace("no filters to update");
			}
		} else {
			Log.trace("cleaning the filter");
			//clean filter
			store.clearFilter();
		}
		// The value is remembered even when empty, so retyping the same text after clearing it
		// filters again.
		searchFieldOldValue = value;
	}
}
