/*
 * Builds the application toolbar and keeps each button enabled only for what is open. The
 * constructor adds an Import SDMX button that is never disabled, then a separator and eleven
 * stored buttons whose clicks call TSPortletManager. update sets every stored button from the open
 * item's type and curation mode. Open and close events of a TSItem and curation mode updates each
 * call update, and openType keeps the last type so Export can choose between exporting a CSV and a
 * code list.
 */
package org.cytato.portlets.user.codelistmanagement.client.toolbar;

import org.cytato.portlets.user.codelistmanagement.client.curation.CurationMode;
import org.cytato.portlets.user.codelistmanagement.client.data.GWTCodeListType;
import org.cytato.portlets.user.codelistmanagement.client.data.GWTCuration;
import org.cytato.portlets.user.codelistmanagement.client.data.TSItem;
import org.cytato.portlets.user.codelistmanagement.client.data.TSItemType;
import org.cytato.portlets.user.codelistmanagement.client.events.CurationUpdateHandler;
import org.cytato.portlets.user.codelistmanagement.client.events.TSPortletManager;

import com.google.gwt.event.logical.shared.CloseEvent;
import com.google.gwt.event.logical.shared.CloseHandler;
import com.google.gwt.event.logical.shared.OpenEvent;
import com.google.gwt.event.logical.shared.OpenHandler;
import com.gwtext.client.core.EventObject;
import com.gwtext.client.widgets.Button;
import com.gwtext.client.widgets.Panel;
import com.gwtext.client.widgets.Toolbar;
import com.gwtext.client.widgets.ToolbarButton;
import com.gwtext.client.widgets.event.ButtonListenerAdapter;

/**
 * The toolbar of the application: the actions of the portlet manager that the tree's menu does not start,
 * each enabled by the open item (a CSV, a curation in normal or error edit mode, a code list).
 */
public class CodeListToolBar extends Panel implements OpenHandler<TSItem>, CloseHandler<TSItem>, CurationUpdateHandler {

	protected final TSPortletManager manager;
	/**
	 * Final, so all eleven are assigned in the constructor before update touches them; Import SDMX
	 * is not stored because nothing ever disables it.
	 */
	protected final ToolbarButton createCodeList, createHierarchical, export, closeCuration, showOnlyErrors, removeErrors,
			refresh, cancelEditing, saveEditing, history, publish;
	/**
	 * Null when nothing is open; written only by update.
	 */
	protected TSItemType openType;

	public CodeListToolBar(final TSPortletManager manager) {
		this.manager = manager;
		setId("CodeListToolBar");
		Toolbar toolbar = new Toolbar();
		toolbar.addButton(button("Import SDMX", "csv-import-icon", "Import a code list from an SDMX file or URL", new Runnable() {
			public void run() {
				manager.importSDMX();
			}
		}));
		toolbar.addSeparator();
		createCodeList = button("Create Code List", "curation-node-icon", "Start the curation of a code list from the open CSV", new Runnable() {
			public void run() {
				manager.createCuration(GWTCodeListType.CODE_LIST);
			}
		});
		createHierarchical = button("Create Hierarchical Code List", "hcuration-node-icon", "Start the curation of a hierarchical code list from the open CSV", new Runnable() {
			public void run() {
				manager.createCuration(GWTCodeListType.HIERARCHICAL_CODE_LIST);
			}
		});
		export = button("Export", "csv-export-icon", "Export the open CSV or code list to the workspace", new Runnable() {
			public void run() {
				// Export is enabled only for a CSV or a code list, so the else branch handles the
				// code list.
				if (openType == TSItemType.CSV)
					manager.exportCSV();
				else
					manager.exportTS();
			}
		});
		closeCuration = button("Close Curation", "ts-public-node-icon", "Close the open curation into a code list", new Runnable() {
			public void run() {
				manager.closeTSCuration();
			}
		});
		// Passing null makes button attach no listener, so this toggle gets its own listener that
		// reports its pressed state instead of running a fixed action.
		showOnlyErrors = button("Show only errors", "grid-cell-error", "Show only the rows in error", null);
		showOnlyErrors.setEnableToggle(true);
		// Starts pressed, the same state it is reset to each time error edit mode is entered.
		showOnlyErrors.setPressed(true);
		showOnlyErrors.addListener(new ButtonListenerAdapter() {
			public void onClick(Button button, EventObject e) {
				manager.setShowOnlyErrors(button.isPressed());
			}
		});
		removeErrors = button("Remove all errors", "item-remove-icon", "Remove the rows in error", new Runnable() {
			public void run() {
				manager.removeAllErrorsFromCuration();
			}
		});
		refresh = button("Refresh", "basket-refresh-icon", "Reload the curation", new Runnable() {
			public void run() {
				manager.refreshCuration();
			}
		});
		cancelEditing = button("Cancel editing", "cancel-icon", "Leave the edit session without saving", new Runnable() {
			public void run() {
				manager.cancelCurationEditingSession();
			}
		});
		saveEditing = button("Save editing", "accept-icon", "Save the edit session", new Runnable() {
			public void run() {
				manager.saveCurationEditingSession();
			}
		});
		history = button("History", "ts-history-icon", "Show the history of the open code list", new Runnable() {
			public void run() {
				manager.showTSHistory();
			}
		});
		publish = button("Publish", "ts-public-node-icon", "Publish the open code list", new Runnable() {
			public void run() {
				manager.openTSPublishWindow();
			}
		});
		// The array order is the display order after the separator; update names these buttons one
		// by one, so a new button needs an entry in both places.
		for (ToolbarButton button : new ToolbarButton[] {createCodeList, createHierarchical, export, closeCuration, showOnlyErrors, removeErrors, refresh,
				cancelEditing, saveEditing, history, publish})
			toolbar.addButton(button);
		add(toolbar);
		// Runs last because update reads every button field; with a null type it disables all
		// eleven stored buttons.
		update(null, CurationMode.NORMAL);
	}

	/**
	 * Returns the button without placing it; the caller adds it to the toolbar.
	 */
	protected ToolbarButton button(String text, String iconCls, String tooltip, final Runnable action) {
		ToolbarButton button = new ToolbarButton(text);
		button.setIconCls(iconCls);
		button.setTooltip(tooltip);
		if (action != null)
			button.addListener(new ButtonListenerAdapter() {
				public void onClick(Button button, EventObject e) {
					action.run();
				}
			});
		return button;
	}

	protected void update(TSItemType type, CurationMode mode) {
		openType = type;
		// Worked states: a CSV enables the two create buttons and Export; a curation in normal
		// mode enables Close Curation and Refresh; a curation in error edit mode enables Refresh
		// and the four error buttons but disables Close Curation; a code list enables Export,
		// History and Publish.
		boolean csv = type == TSItemType.CSV, curation = type == TSItemType.CURATION, codeList = type == TSItemType.CODE_LIST;
		boolean errorEdit = curation && mode == CurationMode.ERROR_EDIT;
		createCodeList.setDisabled(!csv);
		createHierarchical.setDisabled(!csv);
		export.setDisabled(!csv && !codeList);
		closeCuration.setDisabled(!curation || errorEdit);
		for (ToolbarButton button : new ToolbarButton[] {showOnlyErrors, removeErrors, cancelEditing, saveEditing})
			button.setDisabled(!errorEdit);
		refresh.setDisabled(!curation);
		history.setDisabled(!codeList);
		publish.setDisabled(!codeList);
	}

	public void onOpen(OpenEvent<TSItem> event) {
		// Every newly opened item starts in normal mode, a curation included.
		update(event.getTarget().getItemType(), CurationMode.NORMAL);
	}

	public void onClose(CloseEvent<TSItem> event) {
		update(null, CurationMode.NORMAL);
	}

	public void onCurationModeUpdate(GWTCuration curation, CurationMode mode) {
		// The type is set to curation whatever was open before.
		update(TSItemType.CURATION, mode);
		if (mode == CurationMode.ERROR_EDIT)
			showOnlyErrors.setPressed(true);
	}

	public void onCurationErrorUpdate(GWTCuration curation, long errors) {
	}

	public void onColumnDefinitionUpdate(GWTCuration curation, boolean allColumnDefined) {
	}
}
