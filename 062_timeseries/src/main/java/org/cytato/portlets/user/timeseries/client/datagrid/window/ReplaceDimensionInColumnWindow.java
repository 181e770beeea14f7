/*
 * Replaces one raw value in a dimension column with a code picked from reference data. The text
 * field holds the old value, and a ReferenceDataPanel for the column's key family and key lists
 * the candidates, filtered by that value when it is non-empty. Replace sends the column id, the
 * old text and the selected id to assignIdToEntryWithValue. On success it refreshes the data grid
 * and the curation state and closes the window; on failure it logs the error and closes. The
 * caller must call configure() so the reference panel loads its data.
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
import com.gwtext.client.widgets.form.Label;
import com.gwtext.client.widgets.form.TextField;
import com.gwtext.client.widgets.layout.AnchorLayoutData;
import com.gwtext.client.widgets.layout.FitLayout;

import org.cytato.portlets.user.timeseries.client.TimeSeriesPortlet;
import org.cytato.portlets.user.timeseries.client.datagrid.DataGridPanel;
import org.cytato.portlets.user.timeseries.client.datagrid.model.TSDimensionColumn;
import org.cytato.portlets.user.timeseries.client.datagrid.rd.ReferenceDataPanel;
import org.cytato.portlets.user.timeseries.client.events.TSPortletManager;
import org.cytato.portlets.widgets.gcubelivegrid.client.livegrid.BufferedGridPanel;
import org.cytato.portlets.widgets.gcubelivegrid.client.livegrid.BufferedGridView;

public class ReplaceDimensionInColumnWindow extends Window {
	
	protected HTML columnLabel;
	protected TextField oldValue;
	protected ReferenceDataPanel gridContainer;
	protected BufferedGridPanel grid;
	protected BufferedGridView view;
	protected TSDimensionColumn column;
	
	protected Button replaceButton;
	protected Button cancelButton;
	
	public ReplaceDimensionInColumnWindow(TSDimensionColumn column, final DataGridPanel gridPanel) {
		// Delegates with an empty value, so the reference panel is built without a search term.
		this(column, "", gridPanel);
	}
	
	public ReplaceDimensionInColumnWindow(final TSDimensionColumn column, String value, final DataGridPanel gridPanel) {
		// Width 550 and height 500.
		super("Replace in column " + column.getShowLabel(), 550, 500, true, true);
		setLayout(new FitLayout());
		
		this.column = column;
		
		final FormPanel content = new FormPanel();
		content.setPaddings(3);
		// the field where to input the old value
		oldValue = new TextField("Replace", "oldValue");
		oldValue.setValue(value);
		oldValue.setAllowBlank(false);
		// Anchor "-20" makes the field the form width minus 20 pixels.
		content.add(oldValue, new AnchorLayoutData("-20"));
		content.add(new Label("With"));
		
		// A null or empty value uses the reference panel constructor without a search term.
		if (value != null && value.length() != 0)
			gridContainer = new ReferenceDataPanel(column.getKeyFamilyId(), column.getkey().getId(), value);
		else
			gridContainer = new ReferenceDataPanel(column.getKeyFamilyId(), column.getkey().getId());
		gridContainer.setLayout(new FitLayout());
		// Full width, and the form height minus 40 pixels left for the text field and the label
		// above.
		content.add(gridContainer, new AnchorLayoutData("100% -40"));
		
		add(content);
		
		replaceButton = new Button("Replace");
		replaceButton.addListener(new ButtonListenerAdapter() {
			public void onClick(Button button, EventObject e) {
				String selectedValueId = gridContainer.getSelectedValueId();
				
				// With no reference row selected, the window closes without calling the service.
				if (selectedValueId == null) {
					// the user did not selected a value, do not replace
					close();
				} else {
					// The form is masked until the service answers; both callbacks unmask it
					// before closing.
					content.getEl().mask("Replacing");
					
					TimeSeriesPortlet.curationService.assignIdToEntryWithValue(column.getId(), oldValue.getValueAsString(), selectedValueId, new AsyncCallback<Void>() {
						
						@Override
						public void onFailure(Throwable caught) {
							Log.error("Error during value replace", caught);
							content.getEl().unmask();
							close();
						}

						@Override
						public void onSuccess(Void result) {
							// The refresh runs only after the server has confirmed, so the grid
							// shows the assigned value.
							content.getEl().unmask();
							// forcing a grid refresh
							gridPanel.refreshData(false);
							// updating the curation state
							TSPortletManager.getInstance().updateCurationState();
							// closing the window
							close();
						}
					});
				}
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
	
	public void configure() {
		Log.trace("configuring replace window");
		// Reference data is loaded only here, not in the constructor.
		gridContainer.configure();
	}
	
	/**
	 * getEl() is null before the window is rendered, so mask and unmask do nothing in that state.
	 */
	public void mask(String msg) {
		if (getEl() != null)
			getEl().mask(msg);
	}
	
	public void unmask() {
		if (getEl() != null)
			getEl().unmask();
	}
	
}
