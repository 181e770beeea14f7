package org.cytato.portlets.user.timeseries.client.tstree.model;

import com.google.gwt.user.client.DOM;
import com.google.gwt.user.client.Element;
import com.gwtext.client.widgets.tree.TreeNode;

import org.cytato.portlets.user.timeseries.client.csv.importwizard.CSVImportStatus;
import org.cytato.portlets.user.timeseries.client.csv.importwizard.ImportState;
import org.cytato.portlets.user.timeseries.client.progress.OperationProgressListenerAdapter;
import org.cytato.portlets.user.timeseries.client.progress.OperationProgressUpdater;

/**
 * The Class GWTCSVImport.
 * 
 * Represents a CSV Import selectable in the treepanel
 */
public class GWTCSVImport implements TSItem {
	
	/** The treenode. */
	public TreeNode treenode;
	
	/** The import status. */
	protected CSVImportStatus importStatus;
	
	/** The progress updater. */
	protected OperationProgressUpdater progressUpdater;
	
	/**
	 * Instantiates a new gWTCSV import.
	 * 
	 * @param status the status
	 * @param progressUpdater the progress updater
	 */
	protected String id;

	public String getId() {
		return id;
	}

	public TSItemType getItemType() {
		return TSItemType.CSV_IMPORT;
	}

	public TSTreeItemType getTreeItemType() {
		return TSTreeItemType.ITEM;
	}

	public GWTCSVImport(final CSVImportStatus status, OperationProgressUpdater progressUpdater) {
		// The import's ticket id, turned into text, serves as the item id.
		this.id = String.valueOf(status.getTicketId());
		this.importStatus = status;
		this.progressUpdater = progressUpdater;
		
		// The listener only acts once treenode has been set. If the operation completes before
		// that, the icon and import state stay unchanged.
		this.progressUpdater.addListener(new OperationProgressListenerAdapter() {
			
			@Override
			public void operationComplete() {
				if(treenode != null) {
					setIconCls(treenode, "csv-imported-node-icon");
					// An upload set in background can now be resumed; a creation set in background
					// keeps the state its card gave it.
					if (status.getState() == ImportState.UNDERUPLOAD)
						status.setState(ImportState.UPLOADTERMINATED);
				}
			}
		});
	}
	
	/**
	 * Sets the icon cls.
	 * 
	 * @param node the node
	 * @param iconCls the icon cls
	 */
	public static void setIconCls(TreeNode node, String iconCls) {
		// The node must be non-null, since its UI is read without a check.
		Element el = node.getUI().getIconEl();
		// Without an icon element nothing is changed.
		if (el != null) {
			// Both attribute names are set so that either way of reading the element's class sees
			// the new icon.
			DOM.setElementAttribute(el, "className", "x-tree-node-icon " + iconCls);
			DOM.setElementAttribute(el, "class", "x-tree-node-icon " + iconCls);
		}
	}

	/**
	 * Gets the import status.
	 * 
	 * @return the import status
	 */
	public CSVImportStatus getImportStatus() {
		return importStatus;
	}

	/**
	 * Gets the progress updater.
	 * 
	 * @return the progress updater
	 */
	public OperationProgressUpdater getProgressUpdater() {
		return progressUpdater;
	}
}
