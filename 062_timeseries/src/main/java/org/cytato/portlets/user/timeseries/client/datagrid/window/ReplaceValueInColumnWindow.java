/*
 * Replaces a value in any column with a new value typed or picked by the user. It sends the old
 * and new text to the curation service's replaceValue for that column. The editor depends on the
 * column type: dimension columns get a ColumnComboBox, and every other type gets a plain text
 * field. An empty new value closes the window without calling the service. Success refreshes the
 * grid and the curation state and closes the window; failure logs the error, closes the window and
 * shows an error alert.
 */
package org.cytato.portlets.user.timeseries.client.datagrid.window;

import com.allen_sauer.gwt.log.client.Log;
import com.google.gwt.user.client.rpc.AsyncCallback;
import com.google.gwt.user.client.ui.HTML;
import com.gwtext.client.core.EventObject;
import com.gwtext.client.widgets.Button;
import com.gwtext.client.widgets.Window;
import com.gwtext.client.widgets.event.ButtonListenerAdapter;
import com.gwtext.client.widgets.form.FormPanel;
import com.gwtext.client.widgets.form.TextField;
import com.gwtext.client.widgets.layout.FitLayout;

import org.cytato.portlets.user.timeseries.client.TimeSeriesPortlet;
import org.cytato.portlets.user.timeseries.client.datagrid.DataGridPanel;
import org.cytato.portlets.user.timeseries.client.datagrid.column.ColumnComboBox;
import org.cytato.portlets.user.timeseries.client.datagrid.model.TSColumnConfig;
import org.cytato.portlets.user.timeseries.client.datagrid.model.TSDimensionColumn;
import org.cytato.portlets.user.timeseries.client.events.TSPortletManager;
import org.cytato.portlets.user.timeseries.client.util.Util;

public class ReplaceValueInColumnWindow extends Window {
	
	protected HTML columnLabel;
	protected TextField oldValue;
	protected TextField newValue;
	
	protected Button replaceButton;
	protected Button cancelButton;
	
	public ReplaceValueInColumnWindow(TSColumnConfig config, final DataGridPanel grid) {
		this(config, "", grid);
	}
	
	public ReplaceValueInColumnWindow(final TSColumnConfig config, String value, final DataGridPanel grid) {
		// Width 400 and height 130.
		super("Replace in column " + config.getShowLabel(), 400, 130, true, false);
		setLayout(new FitLayout());
		
		final FormPanel content = new FormPanel();
		content.setPaddings(3);
		// the field where to input the old value
		oldValue = new TextField("Replace", "oldValue", 250, value);
		oldValue.setAllowBlank(false);
		content.add(oldValue);
		// the editor for the new value
		newValue = getEditorTextField(config);
		newValue.setLabel("With");
		newValue.setWidth(250);
		content.add(newValue);
		
		add(content);
		
		replaceButton = new Button("Replace");
		replaceButton.addListener(new ButtonListenerAdapter() {
			public void onClick(Button button, EventObject e) {
				// A null or empty new value is never sent; the window just closes.
				if (newValue.getValueAsString() == null || newValue.getValueAsString().equals("")) {
					// do not do empty replacement
					close();
					return;
				}
					
				// The form is masked until the service answers; both callbacks unmask it.
				content.getEl().mask("Replacing");
				TimeSeriesPortlet.curationService.replaceValue(config.getId(), oldValue.getValueAsString(), newValue.getValueAsString(), new AsyncCallback<Void>() {
					
					@Override
					public void onFailure(Throwable caught) {
						Log.error("Error during value replace", caught);
						content.getEl().unmask();
						close();
						// The alert appears after the window has closed and carries the caught
						// exception.
						Util.errorAlert("Error during value replace, please retry.", "Failed replacing value", caught);
					}

					@Override
					public void onSuccess(Void result) {
						content.getEl().unmask();
						// forcing a grid refresh
						grid.refreshData(false);
						// updating the curation state
						TSPortletManager.getInstance().updateCurationState();
						// closing the window
						close();
					}
				});
			}
		});
		addButton(replaceButton);
		
		cancelButton = new Button("Cancel");
		cancelButton.addListener(new ButtonListenerAdapter() {
			public void onClick(Button button, EventObject e) {
				close();
			}
		});
		addButton(cancelButton);
	}
	
	/**
	 * Get the editor for a value, given the column configuration
	 * 
	 * @param config the column configuration
	 * @return the editor
	 */
	protected TextField getEditorTextField(TSColumnConfig config) {
		// getting the correct editor
		switch (config.getColumnType()) {
			case DIMENSION :
				// The cast relies on every config of type DIMENSION being a TSDimensionColumn; any
				// other class would throw ClassCastException here.
				TSDimensionColumn dimensionColumn = (TSDimensionColumn)config;
				return new ColumnComboBox(dimensionColumn);
			default :
				// Non-dimension columns get free text, with no check against a code list.
				return new TextField();
		}
	}

}
