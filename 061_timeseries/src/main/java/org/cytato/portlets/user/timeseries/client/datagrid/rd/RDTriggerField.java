/*
 * Read-only trigger field for a dimension column whose button toggles a popup grid of reference
 * data for the column's key family and key. Subclasses prepare the popup in onTrigger before each
 * toggle and receive the chosen value and code in popupValueSelected, after which the popup hides.
 * A hide listener resets gridWindowShowed, so closing the window some other way keeps the toggle
 * in step.
 */
package org.cytato.portlets.user.timeseries.client.datagrid.rd;

import com.allen_sauer.gwt.log.client.Log;
import com.google.gwt.core.client.Scheduler;
import com.gwtext.client.core.EventObject;
import com.gwtext.client.data.Record;
import com.gwtext.client.widgets.Component;
import com.gwtext.client.widgets.event.WindowListenerAdapter;

import org.cytato.portlets.user.timeseries.client.datagrid.model.TSDimensionColumn;
import org.cytato.portlets.user.timeseries.client.util.Util;

public abstract class RDTriggerField extends CytaToTriggerField {
		
	protected TSDimensionColumn column;
	protected RDTriggerPopupWindow popupWindow;
	protected boolean gridWindowShowed = false;
	private boolean popupListenerAdded = false;
	
	public RDTriggerField(TSDimensionColumn column, boolean showLexicalFilter) {
		this.column = column;
		this.popupWindow = new RDTriggerPopupWindow(column.getKeyFamilyId(), column.getkey().getId(), showLexicalFilter);
		this.popupWindow.addListener(new WindowListenerAdapter() {
			public void onHide(Component component) {
				Log.trace("closing window");
				gridWindowShowed = false; 
			}
		});
		// Popup configuration is deferred until after the constructor returns and control goes
		// back to the browser.
		Scheduler.get().scheduleDeferred(new Scheduler.ScheduledCommand() {
			public void execute() {
				configure();
			}
		});
		setReadOnly(true);	
		
	}

	protected void onTriggerClick(EventObject event) {
		Log.trace("Triggered RDTriggerField");
		try {
			onTrigger(popupWindow);
			if (!gridWindowShowed) { 
				showGridWindow();
			}
			else {
				hideGridWindow();
			}
			
			// The popup listener is attached once, on the first click; without the flag each click
			// would add another, and one selection would reach popupValueSelected several times.
			if (!popupListenerAdded) {
			popupListenerAdded = true;
			popupWindow.addPopupListener(new RDTriggerPopupWindow.RDTriggerPopupListener() {
				public void valueSelected(String code, String value, Record rdRecord) {
					Log.trace("value selected on popup code: " + code + " value: " + value);
					Log.trace("-selected ROW on popup: " + Util.toString(rdRecord));
					// The argument order flips here: the popup reports code then value, while
					// popupValueSelected takes value then code.
					popupValueSelected(value, code);
					hideGridWindow();
				}
				
				public void canceled() {
					hideGridWindow();
				}
			});
			}
		}catch (Exception e) {
			Log.error("error on triggering", e);
		}
	}
	public abstract void onTrigger(RDTriggerPopupWindow popupWindow);
	public abstract void popupValueSelected(String value, String code);
	
	protected void showGridWindow() {
		popupWindow.show();
		gridWindowShowed = true;
	}
	
	protected void hideGridWindow() {
		Log.trace("setting to hide");
		popupWindow.hide();
		Log.trace("set to hide");
		gridWindowShowed = false;
	}
	
	public void configure() {
		mask("Configuring...");
		popupWindow.configure();
		unmask();
	}
	
	public void mask(String msg) {
		if (getEl() != null) getEl().mask(msg);
	}
	
	public void unmask() {
		if (getEl() != null) getEl().unmask();
	}
	
	/**
	 * Returns false while the popup is open, so blur validation is held off while the user works
	 * in it.
	 */
	protected boolean onValidateBlur(EventObject event) {
		return !popupWindow.isVisible();
	}

	

}
