/*
 * Export step where the user picks a workspace folder and a file name in a tree save panel, with
 * this card listening for selection, data load and name change events. Selections and valid names
 * are written into the shared ExportStatus and switch the Next button. This happens only while
 * isActive is set, which setup turns on and dispose turns off, so events that arrive while the
 * card is not shown are ignored. A failed tree load closes the wizard and shows an error.
 */
package org.cytato.portlets.user.timeseries.client.exportwizard;

import com.allen_sauer.gwt.log.client.Log;
import com.gwtext.client.widgets.Panel;
import com.gwtext.client.widgets.layout.FitLayout;

import org.cytato.portlets.user.timeseries.client.util.Util;
import org.cytato.portlets.user.timeseries.client.wizard.WizardCard;
import org.cytato.portlets.user.workspace.lighttree.client.Item;
import org.cytato.portlets.user.workspace.lighttree.client.ItemType;
import org.cytato.portlets.user.workspace.lighttree.client.event.DataLoadEvent;
import org.cytato.portlets.user.workspace.lighttree.client.event.DataLoadHandler;
import org.cytato.portlets.user.workspace.lighttree.client.event.ItemSelectionEvent;
import org.cytato.portlets.user.workspace.lighttree.client.event.ItemSelectionHandler;
import org.cytato.portlets.user.workspace.lighttree.client.event.NameChangeEvent;
import org.cytato.portlets.user.workspace.lighttree.client.event.NameChangeHandler;
import org.cytato.portlets.user.workspace.lighttree.client.save.WorkspaceLightTreeSavePanel;

public class ExportWorkspaceFolderSelection extends WizardCard implements ItemSelectionHandler, DataLoadHandler, NameChangeHandler {

	protected WorkspaceLightTreeSavePanel savePanel;
	protected ExportStatus exportStatus;
	protected ExportWizard exportWizard;
	
	protected boolean isActive = false;

	/**
	 * Creates a new workspace folder selection panel.
	 * 
	 * @param exportStatus
	 *            the export status
	 * @param exportWizard
	 *            the export wizard
	 */
	public ExportWorkspaceFolderSelection(ExportStatus exportStatus, ExportWizard exportWizard) {
		super("Select where to save the exported file", "Step 3 of 5 - Complete");

		this.exportStatus = exportStatus;
		this.exportWizard = exportWizard;

		Panel contentPanel = new Panel();
		contentPanel.setLayout(new FitLayout());
		contentPanel.setBorder(false);

		savePanel = new WorkspaceLightTreeSavePanel(true, exportStatus.getItem().getName());
		savePanel.setShowEmptyFolders(true);
		savePanel.setShowableTypes(new ItemType[0]);
		// Only ROOT and FOLDER items can be selected, so a destination is always a folder or the
		// root.
		savePanel.setSelectableTypes(new ItemType[] { ItemType.ROOT, ItemType.FOLDER });
		savePanel.setWidth("100%");
		savePanel.setHeight("290px");
		savePanel.addSelectionHandler(this);
		savePanel.addDataLoadHandler(this);
		savePanel.addNameChangeHandler(this);
		contentPanel.add(savePanel);
		
		setContent(contentPanel);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void setup() {
		// Data is reloaded each time the card is entered, and Next stays off until a selectable
		// item or a correct name arrives.
		savePanel.loadData();
		isActive = true;
		setEnableNextButton(false);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void dispose() {
		isActive = false;
	}

	public void onSelection(ItemSelectionEvent event) {
		Log.trace("onSelection " + event);
		if (isActive) {
			// An unselectable item turns Next off but leaves the last chosen folder in the status.
			if (!event.isSelectable()) {
				setEnableNextButton(false);
			} else {
				Item item = event.getSelectedItem();
				setEnableNextButton(true);
				exportStatus.setDestinationFolderId(item.getId());
				exportStatus.setDestinationFolderName(item.getName());
			}
		}
	}

	public void onDataLoad(DataLoadEvent event) {
		if (event.isFailed()) {
			Log.error("Error loading workspace tree", event.getCaught());
			// A load failure ends the wizard, since no destination can be chosen without the tree.
			exportWizard.close(false);
			Util.errorAlert("Error loading the workspace data. Please contact the support team.", "Error loading workspace tree data", event.getCaught());
		}
	}

	public void onNameChange(NameChangeEvent event) {
		Log.trace("onNameChange " + event);
		if (isActive) {
			// Only a name that the panel reports as correct is stored; an incorrect one turns Next
			// off and keeps the previous file name.
			if (event.isCorrectName()) {
				exportStatus.setFileName(event.getName());
				setEnableNextButton(true);			
			}
			else {
				setEnableNextButton(false);
			}
		}
	}

}
