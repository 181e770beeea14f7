/*
 * Popup window that hosts a reference-data grid panel for one key family and key, and relays each
 * row selection from the panel to its own listeners. Closing only hides the window, so the same
 * panel, configuration and listeners are reused on the next show. The panel's selection is cleared
 * each time the window opens.
 */
package org.cytato.portlets.user.timeseries.client.datagrid.rd;

import com.gwtext.client.data.Record;
import com.gwtext.client.widgets.Component;
import com.gwtext.client.widgets.Window;
import com.gwtext.client.widgets.event.WindowListenerAdapter;
import com.gwtext.client.widgets.layout.FitLayout;

import java.util.ArrayList;

/**
 * 
 * The Class RDTriggerPopupWindow.
 */
public class RDTriggerPopupWindow extends Window implements ReferenceDataPanelSelectionListener {
		
	protected ReferenceDataPanel gridPanel;
	/**
	 * Listeners are called in the order they were added; a listener added twice is called twice.
	 */
	protected ArrayList<RDTriggerPopupListener> listeners = new ArrayList<RDTriggerPopupListener>();
	
	public RDTriggerPopupWindow(String familyId, String keyId, boolean showLexicalFilter) {
		super();
		this.setWidth(500);
		this.setHeight(600);
		this.setLayout(new FitLayout());
		this.setCloseAction(HIDE);
		this.gridPanel = new ReferenceDataPanel(familyId, keyId);
		this.gridPanel.setShowLexicalFilterButton(showLexicalFilter);
		this.gridPanel.addSelectionListener(this);
		this.add(gridPanel);
		this.addListener(new WindowListenerAdapter() {
			public void onShow(Component component) {
				gridPanel.clearSelection();
			}
		
		});
	}
	
	public void configure() {
		mask("Configuring...");
		gridPanel.configure();
		unmask();
	}
	
	public void mask(String msg) {
		if (getEl() != null) getEl().mask(msg);
	}
	
	public void unmask() {
		if (getEl() != null) getEl().unmask();
	}

	public void addPopupListener(RDTriggerPopupListener listener) {
		listeners.add(listener);
	}
	
	/**
	 * Called by the panel, which registers this window in the constructor, for each chosen row;
	 * code, value and record pass through unchanged.
	 */
	public void valueSelected(String code, String value, Record rdRecord) {
		fireSelected(code, value, rdRecord);
	}
	
	protected void fireSelected(String code, String value, Record rdRecord) {
		for (RDTriggerPopupListener listener : listeners) listener.valueSelected(code, value, rdRecord);
	}
	
	protected void fireCanceled() {
		for (RDTriggerPopupListener listener : listeners) listener.canceled();
	}
	
	/**
	 * Package-private, so only classes in this package can implement it.
	 */
	interface RDTriggerPopupListener {
		public void valueSelected(String code, String value, Record rdRecord);
		public void canceled();
	}
	
}
