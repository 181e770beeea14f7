/*
 * Wraps an IdBatchAssignementPanel in a window and loads its error list each time the window is
 * shown. Replace collects the assigned rows. With none, it closes the window and shows an alert.
 * Otherwise it opens a progress box, closes the window and sends one assignIdToEntryWithValue call
 * per entry. Each call is started only from the previous call's callback, so requests go out one
 * at a time in list order. After the last one the box is hidden and the curation view is
 * refreshed.
 */
package org.cytato.portlets.user.timeseries.client.datagrid.window;

import com.allen_sauer.gwt.log.client.Log;
import com.google.gwt.user.client.rpc.AsyncCallback;
import com.gwtext.client.core.EventObject;
import com.gwtext.client.core.Position;
import com.gwtext.client.util.Format;
import com.gwtext.client.widgets.Button;
import com.gwtext.client.widgets.Component;
import com.gwtext.client.widgets.MessageBox;
import com.gwtext.client.widgets.MessageBoxConfig;
import com.gwtext.client.widgets.Window;
import com.gwtext.client.widgets.event.ButtonListenerAdapter;
import com.gwtext.client.widgets.event.WindowListenerAdapter;
import com.gwtext.client.widgets.layout.FitLayout;

import java.util.ArrayList;

import org.cytato.portlets.user.timeseries.client.TimeSeriesPortlet;
import org.cytato.portlets.user.timeseries.client.datagrid.model.TSDimensionColumn;
import org.cytato.portlets.user.timeseries.client.events.TSPortletManager;

/**
 * Window to manage (select) id replacement for a (dimension) column, in batch way
 */
public class IdBatchAssignementWindow extends Window {
	
	// the underlying panel
	protected IdBatchAssignementPanel assignementPanel;
	// the dimension column
	protected TSDimensionColumn column;
	
	public IdBatchAssignementWindow(TSDimensionColumn column) {
		super("Batch replacement for column " + column.getLabel(), true, true);
		// Gives the anonymous button listeners a handle to this window.
		final IdBatchAssignementWindow that = this;
		
		setLayout(new FitLayout());
		setWidth(600);
		setHeight(400);
		
		this.column = column;
		
		assignementPanel = new IdBatchAssignementPanel(column);
		add(assignementPanel);
		
		Button replaceButton = new Button("Replace", new ButtonListenerAdapter() {
			public void onClick(Button button, EventObject e) {
				ArrayList<IdBatchAssignementPanel.ReplaceEntry> entries = assignementPanel.getReplaceEntries();
				if (entries.size() == 0) {
					that.close();
					MessageBox.alert("No replacement to make.");
				} else {
					startReplacement(entries);
				}
				
			}
		});
		addButton(replaceButton);
		
		Button cancelButton = new Button("Cancel", new ButtonListenerAdapter() {
			public void onClick(Button button, EventObject e) {
				that.close();
			}
		});
		addButton(cancelButton);
		
		setButtonAlign(Position.RIGHT);
		
		addListener(new WindowListenerAdapter() {
			@Override
			public void onShow(Component component) {
				// Runs on every show, so reopening the window reloads the error entries from the
				// service.
				assignementPanel.configure();
			}
		});
	}

	protected void startReplacement(
			final ArrayList<IdBatchAssignementPanel.ReplaceEntry> entries) {
		// show the message box
		MessageBox.show(new MessageBoxConfig() {{  
            setTitle("Please wait...");  
            setMsg("Starting replacement...");  
            setWidth(350);  
            setProgress(true);  
            setClosable(false);  
        }});  
		
		// The window closes before the sequence starts; the non-closable progress box stays as the
		// only feedback.
		close();
		replace(entries, 0);
	}

	/**
	 * Handles entry i and continues from the service callback with i + 1, so the chain advances
	 * through async callbacks rather than a deep call stack. A failure is logged and skipped, so
	 * one bad entry does not stop the rest.
	 */
	protected void replace(final ArrayList<IdBatchAssignementPanel.ReplaceEntry> entries, final int i) {
		// termination condition
		if (i >= entries.size()) {
			MessageBox.hide();
			
			// forcing a refresh
			TSPortletManager.getInstance().refreshCuration();
		} else {
			// recursive step
			IdBatchAssignementPanel.ReplaceEntry entry = entries.get(i);
			
			// Integer division; for 3 entries, i = 0, 1, 2 gives 33, 66 and 100.
			int percentage = ((i + 1) * 100) / entries.size(); 
			String message = "Replacing \"" + entry.getErrorValue() + "\" with \"" + entry.getReplacementValue() + "\"...";
			// Truncated to 100 characters because error values can be long.
			message = Format.ellipsis(message, 100);
			
			MessageBox.updateText(message);
			String barText = "replacing " + (i + 1) + " of " + entries.size();
			MessageBox.updateProgress(percentage, barText);
			
			// replacing
			TimeSeriesPortlet.curationService.assignIdToEntryWithValue(column.getId(),
					entry.getErrorValue(), entry.getReplacementId(),
					new AsyncCallback<Void>() {
				
				@Override
				public void onSuccess(Void result) {
					Log.trace("replace " + i + " done");
					replace(entries, i + 1);
				}
				
				@Override
				public void onFailure(Throwable caught) {
					Log.error("replace " + i + " failed", caught);
					replace(entries, i + 1);
				}
			});
		}
	}

}
