/*
 * Shows a modal dialog listing the stored rules that apply to one column, and reports the user's
 * choice to a listener. Each time the window is shown, it asks the curation service for the
 * column's rules and masks itself until the reply arrives. Success fills the grid and failure
 * shows an alert. Select passes the grid's current selections to ruleSelected and Cancel calls
 * aborted; either way the window then closes.
 */
package org.cytato.portlets.user.timeseries.client.rule;

import com.google.gwt.user.client.rpc.AsyncCallback;
import com.gwtext.client.core.EventObject;
import com.gwtext.client.core.Position;
import com.gwtext.client.widgets.Button;
import com.gwtext.client.widgets.Component;
import com.gwtext.client.widgets.MessageBox;
import com.gwtext.client.widgets.Window;
import com.gwtext.client.widgets.event.ButtonListenerAdapter;
import com.gwtext.client.widgets.event.WindowListenerAdapter;
import com.gwtext.client.widgets.layout.FitLayout;

import java.util.ArrayList;

import org.cytato.portlets.user.timeseries.client.TimeSeriesPortlet;
import org.cytato.portlets.user.timeseries.client.datagrid.model.TSColumnConfig;
import org.cytato.portlets.user.timeseries.client.util.Util;

/**
 * The Class RuleSelectionWindow.
 * 
 */
public class RuleSelectionWindow extends Window {
	
	/**
	 * The listener interface for receiving ruleSelectionWindow events.
	 * The object implementing this interface is passed to the
	 * window's constructor and is notified when rules are selected.
	 */
	public interface RuleSelectionWindowListener {
		
		/**
		 * Rule selected.
		 *
		 * @param rules the rules
		 */
		void ruleSelected(ArrayList<GWTRule> rules); 
		
		/**
		 * Aborted.
		 */
		void aborted();
	}
	
	

	protected RuleSelectionWindowListener listener;
	
	/**
	 * Column whose label the constructor reads for the title and whose id is sent to the service,
	 * so it must be non-null.
	 */
	protected TSColumnConfig column;
	
	protected RuleGridPanel grid;
	 
	public RuleSelectionWindow(TSColumnConfig column, RuleSelectionWindowListener listener) {
		setTitle("Applicable stored rules for column "+column.getLabel(), "list-rule-icon");
		setModal(true);
        setWidth(510);  
        setHeight(460);  
        setLayout(new FitLayout());
        
        this.column = column;
        this.listener = listener;
        
        grid = new RuleGridPanel();
        add(grid);
        
        setButtonAlign(Position.CENTER);  
        Button saveButton = new Button("Select");
        saveButton.setTabIndex(4);
        saveButton.addListener(new ButtonListenerAdapter() { 
            public void onClick(Button button, EventObject e) { 
            	// The listener is called before close, so the grid's selection is read while the
            	// window is still open.
            	fireSelected();
            	close();
            }  
        });
        addButton(saveButton);
        
        Button cancelButton = new Button("Cancel");
        cancelButton.setTabIndex(4);
        cancelButton.addListener(new ButtonListenerAdapter() { 
            public void onClick(Button button, EventObject e) { 
            	listener.aborted();
            	close();
            }  
        });
        addButton(cancelButton);
        
        
        // Loading in onShow means every showing of the window sends a fresh request, and nothing
        // is requested for a window that is built but never shown.
        addListener(new WindowListenerAdapter() {
        	@Override
        	public void onShow(Component component) {
        		loadRules();
        	}
        });
    }
	
	protected void fireSelected() {
		listener.ruleSelected(grid.getSelections());
	}
	
	protected void loadRules() {
		Util.mask(this, "Loading Rules...");
		// Both callbacks remove the mask. On failure the grid keeps whatever it held before.
		TimeSeriesPortlet.curationService.getApplicableRules(column.getId(), new AsyncCallback<ArrayList<GWTRule>>() {
			
			@Override
			public void onFailure(Throwable caught) {		
				Util.unmask(RuleSelectionWindow.this);
				MessageBox.alert("Error", "Unable to load the applicable rules: " + caught.getMessage());
			}
			
			@Override
			public void onSuccess(ArrayList<GWTRule> result) {
				grid.loadRules(result);
				Util.unmask(RuleSelectionWindow.this);
			}
		});
	}
	
}
