/*
 * Modal window that wraps a ReferenceDataPanel and relays the user's choice to registered popup
 * listeners. The window registers itself as the panel's selection listener, so a picked row
 * arrives in valueSelected and fireSelected forwards it to every listener. Selection does not hide
 * the window here; that is left to the listeners. The "Don't assign" and "Cancel" buttons hide the
 * window first, then fire clearAssignement or canceled. configure must be called to set up the
 * panel.
 */
package org.cytato.portlets.user.timeseries.client.datagrid.window;

import com.gwtext.client.core.EventObject;
import com.gwtext.client.core.Position;
import com.gwtext.client.data.Record;
import com.gwtext.client.widgets.Button;
import com.gwtext.client.widgets.Component;
import com.gwtext.client.widgets.Window;
import com.gwtext.client.widgets.event.ButtonListenerAdapter;
import com.gwtext.client.widgets.event.WindowListenerAdapter;
import com.gwtext.client.widgets.layout.FitLayout;

import java.util.ArrayList;

import org.cytato.portlets.user.timeseries.client.datagrid.rd.ReferenceDataPanel;
import org.cytato.portlets.user.timeseries.client.datagrid.rd.ReferenceDataPanelSelectionListener;
import org.cytato.portlets.user.timeseries.client.util.Util;

public class IdAssignementTriggerPopupWindow extends Window implements ReferenceDataPanelSelectionListener {

	protected  ReferenceDataPanel gridPanel;
	/**
	 * Listeners are notified in registration order; a listener added twice is notified twice.
	 */
	protected ArrayList<IdAssignementTriggerPopupListener> listeners = new ArrayList<IdAssignementTriggerPopupListener>();
	

	public IdAssignementTriggerPopupWindow( String familyId,
			String keyId) {
		
		setWidth(500);
		setHeight(600);
		setLayout(new FitLayout());
		// With the HIDE close action, the window and its panel are kept for reuse across openings.
		setCloseAction(HIDE);
		
		setModal(true);
		
		gridPanel = new ReferenceDataPanel(familyId, keyId);
		gridPanel.setShowLexicalFilterButton(true);
		gridPanel.addSelectionListener(this);
		add(gridPanel);
		
		addListener(new WindowListenerAdapter() { 
			@Override
			public void onShow(Component component) {
				// Clears the panel's selection each time the window opens, so a row picked in an
				// earlier opening is not still selected.
				gridPanel.clearSelection();
			};
		});
		
		Button clearAssignement = new Button("Don't assign", new ButtonListenerAdapter() {
			public void onClick(Button button, EventObject e) {
				hide();
				fireClearAssignement();
			}
		});
		
		
Button cancel = new Button("Cancel", new ButtonListenerAdapter() {
		
		
		public void onClick(Button button, EventObject e) {
			hide();
			fireCanceled();
		}
		});
		
		addButton(clearAssignement);
		addButton(cancel);
		
		setButtonAlign(Position.RIGHT);
		
		
		
	}
	

	
	public void configure() {
		// The window is masked while the panel is configured.
		Util.mask(this, "Configuring...");
		gridPanel.configure();
		Util.unmask(this);
		
	}
	
	public void setSearchTerm(String searchTerm) {
		gridPanel.setSearchTerm(searchTerm);
	}
	
	public void addPopupListener(IdAssignementTriggerPopupListener listener) {
		this.listeners.add(listener);
	}




	@Override
	public void valueSelected(String code, String value, Record rdRecord) {
		fireSelected(code, value, rdRecord);
	}
	
	
	
	protected void fireSelected(String code, String value, Record rdRecord) {
		for (IdAssignementTriggerPopupListener listener : listeners) {
			listener.valueSelected(code, value, rdRecord);
		}
	}
	
	protected void fireCanceled() {
		for (IdAssignementTriggerPopupListener listener : listeners) {
			listener.canceled();
		}
	}
	
	protected void fireClearAssignement() {
		for (IdAssignementTriggerPopupListener listener : listeners) {
			listener.clearAssignement();
		}
	}
	

	interface IdAssignementTriggerPopupListener {
		
		void valueSelected(String code, String value, Record rdRecord);
		void clearAssignement();
		void canceled();
		
		
	}

	

}
