/*
 * Builds an editable grid with a bottom bar holding "<", a position label and ">". The buttons
 * call store.load with a start shifted by one buffer. After every load, a store listener rewrites
 * the label and enables or disables the buttons from the store's start, the rows received and the
 * total count.
 */
package org.cytato.portlets.widgets.gcubelivegrid.client.livegrid;

import org.cytato.portlets.widgets.gcubelivegrid.client.data.BufferedStore;

import com.gwtext.client.core.EventObject;
import com.gwtext.client.data.Record;
import com.gwtext.client.data.Store;
import com.gwtext.client.data.event.StoreListenerAdapter;
import com.gwtext.client.widgets.Button;
import com.gwtext.client.widgets.Toolbar;
import com.gwtext.client.widgets.ToolbarButton;
import com.gwtext.client.widgets.ToolbarTextItem;
import com.gwtext.client.widgets.event.ButtonListenerAdapter;
import com.gwtext.client.widgets.grid.ColumnModel;
import com.gwtext.client.widgets.grid.EditorGridPanel;

/**
 * An editable grid over a buffered store, with a bar that pages through the rows: "first-last of total".
 */
public class BufferedGridPanel extends EditorGridPanel {

	/**
	 * Rewritten after every load.
	 */
	protected final ToolbarTextItem position = new ToolbarTextItem("");

	public BufferedGridPanel(final BufferedStore store, ColumnModel columnModel) {
		super(store, columnModel);
		final ToolbarButton previous = new ToolbarButton("<"), next = new ToolbarButton(">");
		previous.addListener(new ButtonListenerAdapter() {
			public void onClick(Button button, EventObject e) {
				// Clamped at zero: for example, start 50 with buffer 100 goes back to 0, not -50.
				store.load(Math.max(0, store.getStart() - store.getBufferSize()), store.getBufferSize());
			}
		});
		next.addListener(new ButtonListenerAdapter() {
			public void onClick(Button button, EventObject e) {
				// No upper clamp here; the listener disables this button once the last row is
				// shown.
				store.load(store.getStart() + store.getBufferSize(), store.getBufferSize());
			}
		});
		store.addStoreListener(new StoreListenerAdapter() {
			public void onLoad(Store s, Record[] records) {
				int total = store.getTotalCount();
				// With start 100, 100 rows and total 250, the label reads "101-200 of 250".
				position.setText(total == 0 ? "No rows" : (store.getStart() + 1) + "-" + (store.getStart() + records.length) + " of " + total);
				previous.setDisabled(store.getStart() == 0);
				// With start 200, 50 rows and total 250, 250 >= 250 disables next.
				next.setDisabled(store.getStart() + records.length >= total);
			}
		});
		Toolbar bar = new Toolbar();
		bar.addButton(previous);
		bar.addItem(position);
		bar.addButton(next);
		setBottomToolbar(bar);
	}
}
