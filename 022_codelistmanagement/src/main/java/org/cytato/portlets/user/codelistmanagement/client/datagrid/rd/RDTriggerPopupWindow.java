/*
 * A fixed-size window wrapping a ReferenceDataPanel that relays the panel's row selections to its
 * own popup listeners. Closing hides the window rather than destroying it, so the same instance
 * and its loaded grid are reused. Each show clears the grid's previous selection. configure() asks
 * the panel to load its columns and data, masking the window only if it is already rendered.
 */
package org.cytato.portlets.user.codelistmanagement.client.datagrid.rd;

import com.gwtext.client.data.Record;
import com.gwtext.client.widgets.Component;
import com.gwtext.client.widgets.Window;
import com.gwtext.client.widgets.event.WindowListenerAdapter;
import com.gwtext.client.widgets.layout.FitLayout;

import java.util.ArrayList;

public class RDTriggerPopupWindow extends Window implements ReferenceDataPanelSelectionListener{
	
	/**
	 * Package-private, so only classes in this package, such as RDTriggerField, can register
	 * through addPopupListener.
	 */
	interface RDTriggerPopupListener{
		public void valueSelected(String value, Record rdRecord);
		public void canceled();
	}

	protected ReferenceDataPanel gridPanel;
	protected ArrayList<RDTriggerPopupListener> listeners = new ArrayList<RDTriggerPopupListener>();
	
	/**
	 * @param referencedCodeListId if referencedCodeListId is set null the reference is the curation rd 
	 */
	public RDTriggerPopupWindow(String referencedCodeListId, boolean showLexicalFilter){
		setWidth(500);
		setHeight(600);
		setLayout(new FitLayout());
		setCloseAction(Window.HIDE);
		
		gridPanel = new ReferenceDataPanel(referencedCodeListId);
		gridPanel.setShowLexicalFilterButton(showLexicalFilter);
		gridPanel.addSelectionListener(this);
		
		add(gridPanel);
		
		this.addListener(new WindowListenerAdapter(){

			@Override
			public void onShow(Component component) {
				// Clearing on each show drops the previous pick, so the highlight from the last
				// opening does not carry over; before the panel's grid is built this does nothing.
				gridPanel.clearSelection();
			}
			
		});
	}
	
	public void configure(){
		mask("Configuring...");
		gridPanel.configure();
		unmask();
	}
	
	public void mask(String msg){
		// getEl() is null before the window is rendered, in which case no mask is drawn.
		if(getEl()!=null)
			getEl().mask(msg);
	}
	
	public void unmask(){
		if(getEl()!=null)
			getEl().unmask();
	}
	
	public void addPopupListener(RDTriggerPopupListener listener){
		listeners.add(listener);
	}

	@Override
	public void valueSelected(String value, Record rdRecord) {
		// The panel's selection is forwarded unchanged to every popup listener.
		fireSelected(value, rdRecord);
	}
	
	protected void fireSelected(String value, Record rdRecord){
		// Listeners are notified in the order they were added.
		for (RDTriggerPopupListener listener : listeners) {
			listener.valueSelected(value, rdRecord);
		}
	}
	
	protected void fireCanceled(){
		for (RDTriggerPopupListener listener : listeners) {
			listener.canceled();
		}
	}
}
