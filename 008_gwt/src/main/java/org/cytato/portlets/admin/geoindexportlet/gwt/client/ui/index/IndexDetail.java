/*
 * Groups four index sub-panels in a tab panel with Info shown first, and forwards the selected
 * index ID to each of them. The waiting, failed and empty states reach only the edit and info
 * panels. Removal listeners are handed to the remove panel.
 */
package org.cytato.portlets.admin.geoindexportlet.gwt.client.ui.index;

import com.google.gwt.user.client.ui.Composite;
import com.google.gwt.user.client.ui.TabPanel;

import org.cytato.portlets.admin.geoindexportlet.gwt.client.interfaces.ItemRemovedListener;

public class IndexDetail extends Composite {
	private TabPanel detailPanel = new TabPanel();
	private EditIndexPanel editPanel = new EditIndexPanel();
	private InfoPanel propPanel = new InfoPanel();
	private FeedPanel feedPanel = new FeedPanel();
	private RemovePanel removePanel = new RemovePanel();

	/**
	 * Constructor
	 */
	public IndexDetail() {
		
		this.detailPanel.add(this.propPanel, "Info");
		this.detailPanel.add(this.editPanel, "Edit");
		this.detailPanel.add(this.feedPanel, "Feed");
		this.detailPanel.add(this.removePanel, "Remove");
		this.detailPanel.selectTab(0);
		
		initWidget(this.detailPanel);
	}
	
	/**
	 * Update the detail
	 * @param indexID
	 */
	public void updateDetail(String indexID) {
		// An exception from any panel is printed and swallowed, so the panels after it in this
		// order are not updated for the new ID.
		try {
			this.editPanel.update(indexID);
			this.propPanel.update(indexID);
			this.feedPanel.setCurrentIndexID(indexID);
			this.removePanel.setCurrentIndexID(indexID);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Set waiting for data retrieval
	 */
	public void setWaiting() {
		this.editPanel.setWaiting();
		this.propPanel.setWaiting();
	}
	
	/**
	 * Data retrieval has failed
	 */
	public void setFailed() {
		this.editPanel.setFailed();
		this.propPanel.setFailed();
	}
	
	/**
	 * No index ID has been specified
	 */
	public void setEmpty() {
		this.editPanel.setEmpty();
		this.propPanel.setEmpty();
	}

	/**
	 * Passes the listener straight to the remove panel; this class keeps no listeners of its own.
	 */
	public void addItemRemovedListener(ItemRemovedListener listener) {
		this.removePanel.addItemRemovedListener(listener);
	}
}
