/*
 * A base trigger field that toggles a popup reference-data window on each trigger click and hands
 * the picked value and its row id to a subclass. The constructor builds the popup and tracks
 * hiding through gridWindowShowed. It also defers configure() so the popup's grid loads after the
 * current event loop. Each click first lets the subclass adjust the popup through onTrigger, then
 * shows or hides it. On the first click only, it registers one selection listener that calls
 * popupValueSelected and hides the popup.
 */
package org.cytato.portlets.user.codelistmanagement.client.datagrid.rd;

import com.allen_sauer.gwt.log.client.Log;
import com.google.gwt.core.client.Scheduler;
import com.gwtext.client.core.EventObject;
import com.gwtext.client.data.Record;
import com.gwtext.client.widgets.Component;
import com.gwtext.client.widgets.event.WindowListenerAdapter;

import org.cytato.portlets.user.codelistmanagement.client.util.Util;

public abstract class RDTriggerField extends CytaToTriggerField {	
	
	protected RDTriggerPopupWindow popupWindow;
	protected boolean gridWindowShowed = false;
	private boolean popupListenerAdded = false;
	
	/**
	 *
	 * @param referencedCodeListId (optional) if null the popup shows the curation reference data
	 */
	public RDTriggerField(String referencedCodeListId, boolean showLexicalFilter){
		this.popupWindow = new RDTriggerPopupWindow(referencedCodeListId, showLexicalFilter);
		popupWindow.addListener(new WindowListenerAdapter(){

			@Override
			public void onHide(Component component) {
				Log.trace("closing window");
				// The popup's close action is hide, so closing it with its own close button also
				// lands here; resetting the flag makes the next trigger click show it again
				// instead of hiding it.
				gridWindowShowed = false;
			}
			
		});
		
		// configure the popup once the current event loop has finished
		Scheduler.get().scheduleDeferred(new Scheduler.ScheduledCommand() {
			@Override
			public void execute() {
				configure();
			}
		});
	}
	
	@Override
	protected void onTriggerClick(EventObject event) {
		Log.trace("Triggered RDTriggerField");
		
		try {
			onTrigger(popupWindow);
			// gridWindowShowed decides the toggle: a click while the popup is open hides it.
			if(!gridWindowShowed){
				showGridWindow();
			}else{
				hideGridWindow();
			}
			
			// The listener is registered once. Without this flag, every click would add another
			// one, and a single selection would call popupValueSelected once per earlier click.
			if(!popupListenerAdded){
			popupWindow.addPopupListener(new RDTriggerPopupWindow.RDTriggerPopupListener() {
				@Override
				public void valueSelected(String value, Record rdRecord) {
					Log.trace("value selected on popup:");
					Log.trace("-selected ROW on popup: "+Util.toString(rdRecord));
					Log.trace("-selected value: "+value);
					// The id passed on is the record's "ID" column, while value comes from the
					// panel's code column.
					String rdId = rdRecord.getAsString("ID");
					Log.trace("-selected id: "+rdId);
					
					popupValueSelected(value, rdId);
					
					hideGridWindow();
				}
				
				@Override
				public void canceled() {
					hideGridWindow();
				}
			});
			popupListenerAdded = true;
			}
		} catch (Exception e) {
			Log.error("error on triggering", e);
		}
	}
	
	/** This has to be valued by the implementation user
	 * @param popup
	 */
	public abstract void onTrigger(RDTriggerPopupWindow popup);
	
	/**
	 * @param value
	 * @param rdId the id of the rd value
	 */
	public abstract void popupValueSelected(String value, String rdId);
	
	protected void showGridWindow(){
		popupWindow.show();
		gridWindowShowed = true;
	}
	
	protected void hideGridWindow(){
		Log.trace("setting to hide");
		popupWindow.hide();
		Log.trace("set to hide");
		gridWindowShowed = false;
	}
	
	public void configure(){
		mask("Configuring...");
		popupWindow.configure();
		unmask();
	}
	
	public void mask(String msg){
		// getEl() is null until the field is rendered, and in that case masking is skipped.
		if(getEl()!=null)
			getEl().mask(msg);
	}
	
	public void unmask(){
		if(getEl()!=null)
			getEl().unmask();
	}
	
	@Override
	protected boolean onValidateBlur(EventObject e) {
		// Returning false while the popup is visible suppresses blur validation, which would
		// otherwise run as focus moves into the popup.
		return !popupWindow.isVisible();
	}
}
