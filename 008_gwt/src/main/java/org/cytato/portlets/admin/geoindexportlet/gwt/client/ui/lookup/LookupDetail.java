/*
 * Shows the detail view of one lookup as a tab panel, with a Query tab and a Remove tab, opened on
 * Query. updateDetail passes the index ID and connection ID to both tab panels. Any exception they
 * throw is printed and not passed on. Listeners for removals are handed through to the Remove
 * panel.
 */
package org.cytato.portlets.admin.geoindexportlet.gwt.client.ui.lookup;

import com.google.gwt.user.client.ui.Composite;
import com.google.gwt.user.client.ui.TabPanel;

import org.cytato.portlets.admin.geoindexportlet.gwt.client.interfaces.ItemRemovedListener;

/**
 * Tabbed detail view for one lookup, opened on the Query tab.
 */
public class LookupDetail extends Composite {
	private TabPanel detailPanel = new TabPanel();
	private QueryPanel queryPanel = new QueryPanel();
	private RemovePanel removePanel = new RemovePanel();

	public LookupDetail() {
		this.detailPanel.add(this.queryPanel, "Query");
		this.detailPanel.add(this.removePanel, "Remove");
		// Tab 0 is the Query tab because it was added first.
		this.detailPanel.selectTab(0);
		initWidget(this.detailPanel);
	}

	/**
	 * Update the detail
	 * @param indexID
	 * @param connectionID
	 */
	public void updateDetail(String indexID, int connectionID) {
		try {
			this.queryPanel.setCurrentID(indexID, connectionID);
			this.removePanel.setCurrentID(indexID, connectionID);
		} catch (Exception e) {
			// The exception is only printed, so the caller cannot tell whether either panel failed
			// to update.
			e.printStackTrace();
		}
	}

	public void addItemRemovedListener(ItemRemovedListener listener) {
		this.removePanel.addItemRemovedListener(listener);
	}
}
