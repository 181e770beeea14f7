/*
 * A lazily created controller that tracks the tree selection and the one open item (a CSV, a
 * curation or a time series), and turns each user action into asynchronous service calls. Every
 * open path goes through closeCurrentItem, which closes whatever is open on the server, clears all
 * open fields, fires a close event and only then runs the next step. Open, close, remove and
 * update events reach listeners through a single HandlerManager. Long jobs start with a service
 * call that returns an id or parameters, then poll through listeners scheduled with delays from
 * Settings while a wait box is shown. Call and Poll hide that box and alert the user on failure.
 */
package org.cytato.portlets.user.timeseries.client.events;

import java.util.ArrayList;
import java.util.HashMap;

import org.cytato.portlets.user.timeseries.client.TimeSeriesPortlet;
import org.cytato.portlets.user.timeseries.client.csv.exportwizard.CSVExportWizardConfiguration;
import org.cytato.portlets.user.timeseries.client.csv.importwizard.CSVImportStatus;
import org.cytato.portlets.user.timeseries.client.csv.importwizard.ImportState;
import org.cytato.portlets.user.timeseries.client.csv.importwizard.progress.CSVUploadProgressUpdater;
import org.cytato.portlets.user.timeseries.client.csv.importwizard.ImportWizard;
import org.cytato.portlets.user.timeseries.client.curation.CreateCurationWindow;
import org.cytato.portlets.user.timeseries.client.curation.CurationCreationListener;
import org.cytato.portlets.user.timeseries.client.curation.CurationMode;
import org.cytato.portlets.user.timeseries.client.curation.CurationStatus;
import org.cytato.portlets.user.timeseries.client.curation.EditCurationPropertiesWindow;
import org.cytato.portlets.user.timeseries.client.datagrid.DataGridPanel;
import org.cytato.portlets.user.timeseries.client.datagrid.model.TSColumnConfig;
import org.cytato.portlets.user.timeseries.client.datagrid.model.TSColumnType;
import org.cytato.portlets.user.timeseries.client.datagrid.model.TSDimensionColumn;
import org.cytato.portlets.user.timeseries.client.datagrid.model.ValueType;
import org.cytato.portlets.user.timeseries.client.datagrid.source.TimeSeriesDataSource;
import org.cytato.portlets.user.timeseries.client.datagrid.window.IdBatchAssignementWindow;
import org.cytato.portlets.user.timeseries.client.exportwizard.ExportWizard;
import org.cytato.portlets.user.timeseries.client.progress.OperationProgressListenerAdapter;
import org.cytato.portlets.user.timeseries.client.progress.OperationProgressUpdater;
import org.cytato.portlets.user.timeseries.client.progress.OperationStatusInfo;
import org.cytato.portlets.user.timeseries.client.rule.CreateRuleWindow;
import org.cytato.portlets.user.timeseries.client.rule.GWTRule;
import org.cytato.portlets.user.timeseries.client.rule.RuleSelectionWindow;
import org.cytato.portlets.user.timeseries.client.ts.AbstractTSOperationListener;
import org.cytato.portlets.user.timeseries.client.ts.CloseTimeSeriesCurationWindow;
import org.cytato.portlets.user.timeseries.client.ts.PublishTimeSeriesWindow;
import org.cytato.portlets.user.timeseries.client.ts.PublishingLevel;
import org.cytato.portlets.user.timeseries.client.ts.SaveTimeSeriesWindow;
import org.cytato.portlets.user.timeseries.client.ts.TSCreationListener;
import org.cytato.portlets.user.timeseries.client.ts.TSCreationSource;
import org.cytato.portlets.user.timeseries.client.ts.TSOperationWindows;
import org.cytato.portlets.user.timeseries.client.ts.TimeSeriesOperation;
import org.cytato.portlets.user.timeseries.client.ts.TimeSeriesStatus;
import org.cytato.portlets.user.timeseries.client.ts.exportwizard.TSExportWizardConfiguration;
import org.cytato.portlets.user.timeseries.client.ts.filter.FilteringWindow;
import org.cytato.portlets.user.timeseries.client.ts.filter.model.RangeConditionGroup;
import org.cytato.portlets.user.timeseries.client.ts.filter.model.TSFilteringCondition;
import org.cytato.portlets.user.gcubegisviewer.client.CytaToGisViewer;
import org.cytato.portlets.user.timeseries.client.ts.gis.GisViewerParameters;
import org.cytato.portlets.user.timeseries.client.ts.gis.TransformationColumnType;
import org.cytato.portlets.user.timeseries.client.ts.gis.TransformationType;
import org.cytato.portlets.user.timeseries.client.ts.grouping.TSAggregationSetting;
import org.cytato.portlets.user.timeseries.client.ts.grouping.TSGroupingSetting;
import org.cytato.portlets.user.timeseries.client.ts.grouping.TSGroupingWindow;
import org.cytato.portlets.user.timeseries.client.ts.history.TSHistoryWindow;
import org.cytato.portlets.user.timeseries.client.ts.unionwizard.ColumnMapping;
import org.cytato.portlets.user.timeseries.client.ts.unionwizard.UnionWizard;
import org.cytato.portlets.user.timeseries.client.ts.vti.FAOAreasReportingWindow;
import org.cytato.portlets.user.timeseries.client.ts.vti.TSEnrichmentWindow;
import org.cytato.portlets.user.timeseries.client.ts.vti.TSFishingMEWindow;
import org.cytato.portlets.user.timeseries.client.tstree.TSTree;
import org.cytato.portlets.user.timeseries.client.tstree.model.GWTCSV;
import org.cytato.portlets.user.timeseries.client.tstree.model.GWTCSVImport;
import org.cytato.portlets.user.timeseries.client.tstree.model.GWTCuration;
import org.cytato.portlets.user.timeseries.client.tstree.model.GWTTS;
import org.cytato.portlets.user.timeseries.client.tstree.model.TSItem;
import org.cytato.portlets.user.timeseries.client.tstree.model.TSState;
import org.cytato.portlets.user.timeseries.client.tstree.model.TSTreeItem;
import org.cytato.portlets.user.timeseries.client.tstree.model.TSTreeItemType;
import org.cytato.portlets.user.timeseries.client.util.Settings;
import org.cytato.portlets.user.timeseries.client.util.Util;
import org.cytato.portlets.user.workspace.lighttree.client.Item;
import org.cytato.portlets.user.workspace.lighttree.client.ItemType;

import com.allen_sauer.gwt.log.client.Log;
import com.google.gwt.event.logical.shared.CloseEvent;
import com.google.gwt.event.logical.shared.CloseHandler;
import com.google.gwt.event.logical.shared.HasCloseHandlers;
import com.google.gwt.event.logical.shared.HasOpenHandlers;
import com.google.gwt.event.logical.shared.OpenEvent;
import com.google.gwt.event.logical.shared.OpenHandler;
import com.google.gwt.event.logical.shared.SelectionEvent;
import com.google.gwt.event.logical.shared.SelectionHandler;
import com.google.gwt.event.shared.GwtEvent;
import com.google.gwt.event.shared.HandlerManager;
import com.google.gwt.event.shared.HandlerRegistration;
import com.google.gwt.user.client.Window;
import com.google.gwt.user.client.rpc.AsyncCallback;
import com.gwtext.client.widgets.MessageBox;

/**
 * The controller of the application: it follows the selection in the tree, opens and closes items, runs the actions
 * of the toolbars, menus and windows on the services, and tells the panels through its events.
 */
public class TSPortletManager implements SelectionHandler<TSTreeItem>, HasOpenHandlers<TSItem>, HasCloseHandlers<TSItem>, HasRemoveHandlers<TSItem>,
		HasCurationUpdateHandlers, HasTimeSeriesUpdateHandlers {

	/**
	 * Created on the first getInstance call. GWT client code runs on one thread, so the null check
	 * in getInstance needs no locking.
	 */
	protected static TSPortletManager instance;

	public static TSPortletManager getInstance() {
		if (instance == null)
			instance = new TSPortletManager();
		return instance;
	}

	/**
	 * This manager is the event source. Every add-handler method registers here, and static
	 * helpers such as OpenEvent.fire(this, item) dispatch through fireEvent into this manager.
	 */
	protected HandlerManager handlers = new HandlerManager(this);

	/**
	 * The last selected tree node when it is an ITEM node, otherwise null. The "selected" actions
	 * check its runtime type and do nothing on a mismatch.
	 */
	protected TSItem selectedItem;
	/**
	 * The open CSV, curation and time series. Every open path clears all of them in
	 * closeCurrentItem before setting one, and the first non-null one is reported by getOpenItem.
	 */
	protected GWTCSV openCSV;
	protected GWTCuration openCuration;
	/**
	 * The mode of the open curation and the column under edit, if any. It is replaced whenever the
	 * mode changes and cleared when the item closes.
	 */
	protected CurationStatus openCurationStatus;
	protected GWTTS openTS;

	protected TSPortletManager() {
	}

	public void fireEvent(GwtEvent<?> event) {
		handlers.fireEvent(event);
	}

	public HandlerRegistration addOpenHandler(OpenHandler<TSItem> handler) {
		return handlers.addHandler(OpenEvent.getType(), handler);
	}

	public HandlerRegistration addCloseHandler(CloseHandler<TSItem> handler) {
		return handlers.addHandler(CloseEvent.getType(), handler);
	}

	public HandlerRegistration addRemoveHandler(RemoveHandler<TSItem> handler) {
		return handlers.addHandler(RemoveEvent.TYPE, handler);
	}

	public HandlerRegistration addCurationUpdateHandler(CurationUpdateHandler handler) {
		return handlers.addHandler(CurationUpdateEvent.TYPE, handler);
	}

	public HandlerRegistration addTimeSeriesUpdateHandler(TimeSeriesUpdateHandler handler) {
		return handlers.addHandler(TimeSeriesUpdateEvent.TYPE, handler);
	}

	public void onSelection(SelectionEvent<TSTreeItem> event) {
		TSTreeItem item = event.getSelectedItem();
		// Selecting a non-item node such as a basket clears the selection, so the open and resume
		// actions then do nothing.
		selectedItem = item.getTreeItemType() == TSTreeItemType.ITEM ? (TSItem) item : null;
	}

	public TSItem getOpenItem() {
		// Checks in this order: CSV, then curation, then time series. Returns null when nothing is
		// open, which closeCurrentItem and closeIfOpen rely on.
		return openCSV != null ? openCSV : openCuration != null ? openCuration : openTS;
	}

	public GWTCuration getOpenCuration() {
		return openCuration;
	}

	public CurationStatus getOpenCurationStatus() {
		return openCurationStatus;
	}

	public GWTTS getOpenTS() {
		return openTS;
	}

	/**
	 * Shows a modal wait box. The progress callbacks replace its text through
	 * MessageBox.updateText, and unmask must be reached on every outcome (success, Call failure or
	 * listener failure) or the box stays up.
	 */
	protected void mask(String message) {
		MessageBox.wait(message);
	}

	protected void unmask() {
		MessageBox.hide();
	}

	/** A callback that reports a failure to the user. */
	protected abstract class Call<T> implements AsyncCallback<T> {
		/**
		 * Used both inside the user message and as the second argument of the alert: "opening the
		 * CSV" gives "An error occurred opening the CSV, please retry. ...".
		 */
		protected final String error;

		protected Call(String error) {
			this.error = error;
		}

		public void onFailure(Throwable caught) {
			// Hides any wait box opened by mask before the error alert is shown.
			unmask();
			Util.errorAlert("An error occurred " + error + ", please retry. If the error persists please contact the support team.", error, caught);
		}
	}

	public void refreshCSVList() {
		TSTree.getInstance().refreshCSVBasket();
	}

	public void refreshCurationList() {
		TSTree.getInstance().refreshCurationBasket();
	}

	public void refreshTSList() {
		TSTree.getInstance().refreshTSBasket();
	}

	/**
	 * Refreshes the CSV, curation and time series baskets, in that order.
	 */
	public void refreshAllList() {
		refreshCSVList();
		refreshCurationList();
		refreshTSList();
	}

	// CSV

	public void importCSV() {
		new ImportWizard().show();
	}

	/** The import goes on in the background: the CSV basket shows it with its progress. */
	public void setImportBackground(CSVImportStatus importStatus, OperationProgressUpdater progressUpdater) {
		// Wraps the import status and its progress updater into a tree item that the CSV basket
		// shows.
		TSTree.getInstance().addCSVImport(new GWTCSVImport(importStatus, progressUpdater));
	}

	/** The imports of this session still uploading or uploaded, waiting in the CSV basket to be resumed. */
	public void listCSVImports() {
		TimeSeriesPortlet.csvService.listCSVImportStates(new Call<ArrayList<CSVImportStatus>>("listing the imports") {
			public void onSuccess(ArrayList<CSVImportStatus> states) {
				// Only imports still uploading or whose upload has ended are put back in the
				// basket. Every other state is skipped.
				for (CSVImportStatus status : states)
					if (status.getState() == ImportState.UNDERUPLOAD || status.getState() == ImportState.UPLOADTERMINATED) {
						// Each import gets its own updater. The listener cancels that updater on
						// completion or failure, so the repeated polling stops by itself.
						final CSVUploadProgressUpdater updater = new CSVUploadProgressUpdater(status);
						updater.addListener(new OperationProgressListenerAdapter() {
							public void operationComplete() {
								updater.cancel();
							}

							public void operationFailed(Throwable caught, String reason) {
								updater.cancel();
							}
						});
						setImportBackground(status, updater);
						// Polling starts only after the listener is attached and the item is in
						// the basket, so the first tick already has both in place.
						updater.scheduleRepeating(Settings.getInstance().getCsvUploadProgressPollingDelay());
					}
			}
		});
	}

	public void resumeSelectedImport() {
		if (selectedItem instanceof GWTCSVImport) {
			GWTCSVImport csvImport = (GWTCSVImport) selectedItem;
			// The import is taken out of the basket before its status is handed to a new wizard,
			// so it is not shown as waiting while the wizard runs it.
			TSTree.getInstance().removeCSVImport(csvImport);
			new ImportWizard(csvImport.getImportStatus()).show();
		}
	}

	public void openSelectedCSV() {
		if (selectedItem instanceof GWTCSV)
			openCSV((GWTCSV) selectedItem);
	}

	public void openCSV(final GWTCSV csv) {
		// The current item is closed first. openCSV is set and the open event fired only after the
		// server confirms the open, so a failed open leaves nothing open.
		closeCurrentItem(new Runnable() {
			public void run() {
				TimeSeriesPortlet.csvService.openCSV(csv.getId(), new Call<Void>("opening the CSV") {
					public void onSuccess(Void result) {
						openCSV = csv;
						OpenEvent.fire(TSPortletManager.this, csv);
					}
				});
			}
		});
	}

	/** Closes the open item, then runs next. */
	public void closeCurrentItem(final Runnable next) {
		// Captured before the close callback clears the open fields, so the close event can still
		// name the item.
		final TSItem open = getOpenItem();
		// With nothing open, next runs at once without a server call.
		if (open == null) {
			next.run();
			return;
		}
		AsyncCallback<Void> closed = new AsyncCallback<Void>() {
			public void onFailure(Throwable caught) {
				Log.error("Error closing the open item", caught);
				// A close failure is only logged and then handled like a success: local state is
				// cleared, the close event fires and next runs anyway.
				onSuccess(null);
			}

			public void onSuccess(Void result) {
				openCSV = null;
				openCuration = null;
				openCurationStatus = null;
				openTS = null;
				CloseEvent.fire(TSPortletManager.this, open);
				next.run();
			}
		};
		// Compares references to choose which service to close. The services take no id here, and
		// the time series service is used when open is neither the CSV nor the curation.
		if (open == openCSV)
			TimeSeriesPortlet.csvService.closeCSV(closed);
		else if (open == openCuration)
			TimeSeriesPortlet.curationService.closeCuration(closed);
		else
			TimeSeriesPortlet.tsService.closeTS(closed);
	}

	public void exportCSV() {
		// Does nothing unless a CSV is open.
		if (openCSV != null)
			new ExportWizard(CSVExportWizardConfiguration.getInstance(), openCSV).show();
	}

	public void removeCSV(final GWTCSV csv) {
		// Closes the CSV first when it is the open item. The tree entry is removed and the remove
		// event fired only after the server removal succeeds.
		closeIfOpen(csv, new Runnable() {
			public void run() {
				TimeSeriesPortlet.csvService.removeCSV(csv.getId(), new Call<Void>("removing the CSV") {
					public void onSuccess(Void result) {
						TSTree.getInstance().removeCSV(csv);
						RemoveEvent.fire(TSPortletManager.this, (TSItem) csv);
					}
				});
			}
		});
	}

	protected void closeIfOpen(TSItem item, Runnable next) {
		// With nothing open, equals receives null and is false, so next runs directly.
		if (item.equals(getOpenItem()))
			closeCurrentItem(next);
		else
			next.run();
	}

	// Curation

	public void createCuration() {
		// The open CSV wins over the selection. With neither present, no window opens.
		GWTCSV csv = openCSV != null ? openCSV : selectedItem instanceof GWTCSV ? (GWTCSV) selectedItem : null;
		if (csv != null)
			new CreateCurationWindow(csv).show();
	}

	public void createCuration(GWTCSV csv, String title, String description, final boolean open) {
		mask("Creating the curation...");
		// The service returns the new curation's id, and the wait box stays up until the polling
		// listener reports completion or failure.
		TimeSeriesPortlet.csvService.startCreatingCuration(csv.getId(), csv.getDimension(), title, description, new Call<String>("creating the curation") {
			public void onSuccess(String curationId) {
				new CurationCreationListener(curationId) {
					public void progress(double percentage) {
						// The percentage is rounded for the message: 42.6 becomes "43% Creating
						// the curation...".
						MessageBox.updateText(Math.round(percentage) + "% Creating the curation...");
					}

					public void failed(String reason, Throwable caught) {
						unmask();
						Util.errorAlert("An error occurred creating the curation: " + reason, reason, caught);
					}

					public void completed(GWTCuration curation) {
						unmask();
						TSTree.getInstance().addCuration(curation);
						// The new curation is always added to the tree, and opened only when the
						// caller asked, which first closes the current item.
						if (open)
							openCuration(curation);
					}
				}.scheduleRepeating(Settings.getInstance().getCurationCreationProgressPollingDelay());
			}
		});
	}

	public void openSelectedCuration() {
		if (selectedItem instanceof GWTCuration)
			openCuration((GWTCuration) selectedItem);
	}

	public void openCuration(final GWTCuration curation) {
		closeCurrentItem(new Runnable() {
			public void run() {
				TimeSeriesPortlet.curationService.openCuration(curation.getId(), new Call<CurationStatus>("opening the curation") {
					public void onSuccess(CurationStatus status) {
						openCuration = curation;
						openCurationStatus = status;
						// Order of effects: the open event, then a mode update carrying the
						// server's mode and column under edit, then a request for the error count
						// and column state.
						OpenEvent.fire(TSPortletManager.this, curation);
						CurationUpdateEvent.fireModeUpdate(TSPortletManager.this, curation, status.getMode(), status.getConfigUnderEdit());
						updateCurationState();
					}
				});
			}
		});
	}

	public void removeCuration(final GWTCuration curation) {
		closeIfOpen(curation, new Runnable() {
			public void run() {
				TimeSeriesPortlet.curationService.removeCuration(curation.getId(), new Call<Void>("removing the curation") {
					public void onSuccess(Void result) {
						TSTree.getInstance().removeCuration(curation);
						RemoveEvent.fire(TSPortletManager.this, (TSItem) curation);
					}
				});
			}
		});
	}

	public void editCurationProperties(final GWTCuration curation) {
		new EditCurationPropertiesWindow(curation).show();
	}

	public void updateCuration(final GWTCuration curation, String title, String description, String publisher, String rights) {
		TimeSeriesPortlet.curationService.updateCuration(curation.getId(), title, description, publisher, rights, new Call<Void>("updating the curation") {
			public void onSuccess(Void result) {
				// After the update, the curation is read back and its tree entry is replaced by
				// removing the old one and adding the fresh one.
				TimeSeriesPortlet.curationService.getCuration(curation.getId(), new Call<GWTCuration>("reading the curation") {
					public void onSuccess(GWTCuration updated) {
						TSTree.getInstance().removeCuration(curation);
						TSTree.getInstance().addCuration(updated);
						// openCuration is swapped for the fresh copy only when the edited curation
						// is the open one. openCurationStatus is left as it was.
						if (curation.equals(openCuration))
							openCuration = updated;
					}
				});
			}
		});
	}

	public void setCurationInErrorMode(TSColumnConfig config) {
		// The mode changes only on the client, with no server call. Listeners learn of the
		// error-edit mode and the column, then the counts are asked for again.
		openCurationStatus = new CurationStatus(CurationMode.ERROR_EDIT, config);
		CurationUpdateEvent.fireModeUpdate(this, openCuration, CurationMode.ERROR_EDIT, config);
		updateCurationState();
	}

	protected void setCurationNormalMode() {
		// Normal mode carries no column under edit. refreshCuration then reloads the grid and asks
		// for the counts.
		openCurationStatus = new CurationStatus(CurationMode.NORMAL, null);
		CurationUpdateEvent.fireModeUpdate(this, openCuration, CurationMode.NORMAL);
		refreshCuration();
	}

	public void setShowOnlyErrors(boolean showOnlyErrors) {
		// The filter is applied on the server, so the grid reloads its data only after the server
		// accepts the change.
		TimeSeriesPortlet.curationService.setViewOnlyErrors(showOnlyErrors, new Call<Void>("changing the view") {
			public void onSuccess(Void result) {
				DataGridPanel.getInstance().refreshData(true);
			}
		});
	}

	public void showBatchReplace() {
		// The batch window opens only in error-edit mode with a dimension column under edit.
		// Otherwise the call does nothing.
		if (openCurationStatus != null && openCurationStatus.getMode() == CurationMode.ERROR_EDIT && openCurationStatus.getConfigUnderEdit() instanceof TSDimensionColumn)
			new IdBatchAssignementWindow((TSDimensionColumn) openCurationStatus.getConfigUnderEdit()).show();
	}

	public void removeAllErrorsFromCuration() {
		TimeSeriesPortlet.curationService.removeAllErrors(new Call<Void>("removing the errors") {
			public void onSuccess(Void result) {
				refreshCuration();
			}
		});
	}

	/** Reloads the grid and tells the toolbars the errors again. */
	public void refreshCuration() {
		DataGridPanel.getInstance().refreshData(true);
		updateCurationState();
	}

	public void cancelCurationEditingSession() {
		TimeSeriesPortlet.curationService.cancelErrorEdit(new Call<Void>("canceling the edit") {
			public void onSuccess(Void result) {
				setCurationNormalMode();
			}
		});
	}

	public void saveCurationEditingSession() {
		TimeSeriesPortlet.curationService.saveEdit(new Call<Void>("saving the edit") {
			public void onSuccess(Void result) {
				// Columns are reloaded before normal mode is set, and setting normal mode then
				// reloads the data.
				DataGridPanel.getInstance().reloadColumns();
				setCurationNormalMode();
			}
		});
	}

	/** Tells the toolbars the errors of the open curation and whether all its columns are defined. */
	public void updateCurationState() {
		// Without an open curation there is nothing to count.
		if (openCuration == null)
			return;
		// These two requests are independent, and their replies can arrive in either order.
		TimeSeriesPortlet.curationService.getErrorsCount(new Call<Long>("counting the errors") {
			public void onSuccess(Long errors) {
				CurationUpdateEvent.fireErrorUpdate(TSPortletManager.this, openCuration, errors);
			}
		});
		TimeSeriesPortlet.curationService.getCurationColumnConfigurations(new Call<ArrayList<TSColumnConfig>>("reading the columns") {
			public void onSuccess(ArrayList<TSColumnConfig> columns) {
				// True only when at least one column exists and none is UNDEFINED. An empty list
				// gives false, and three columns with one UNDEFINED also give false.
				boolean defined = !columns.isEmpty();
				for (TSColumnConfig column : columns)
					defined &= column.getColumnType() != TSColumnType.UNDEFINED;
				CurationUpdateEvent.fireColumnDefinitionUpdate(TSPortletManager.this, openCuration, defined);
			}
		});
	}

	public void showRules() {
		// Rules apply to one column, so a column under edit is required. Without one the user is
		// alerted and nothing else happens.
		if (openCurationStatus == null || openCurationStatus.getConfigUnderEdit() == null) {
			MessageBox.alert("Rules", "Choose a column to check first: open its configuration from the column header.");
			return;
		}
		final TSColumnConfig column = openCurationStatus.getConfigUnderEdit();
		new RuleSelectionWindow(column, new RuleSelectionWindow.RuleSelectionWindowListener() {
			public void ruleSelected(ArrayList<GWTRule> rules) {
				TimeSeriesPortlet.curationService.applyRules(column.getId(), rules, true, new Call<Void>("applying the rules") {
					public void onSuccess(Void result) {
						// After the rules are applied, the curation switches to error-edit mode
						// for that column and the grid reloads.
						setCurationInErrorMode(column);
						refreshCuration();
					}
				});
			}

			public void aborted() {
			}
		}).show();
	}

	/** A new rule for the type of the column under edit; the rules are shown again once it is saved. */
	public void createRule() {
		// Defaults to TEXT when no column is under edit. In that case the showRules call after
		// saving shows the "choose a column" alert instead of the rule list.
		ValueType type = openCurationStatus != null && openCurationStatus.getConfigUnderEdit() != null ? openCurationStatus.getConfigUnderEdit().getType() : ValueType.TEXT;
		new CreateRuleWindow(type, new CreateRuleWindow.CreateRuleWindowListener() {
			public void save(String name, String description, String expression, RangeConditionGroup condition, ValueType type) {
				TimeSeriesPortlet.curationService.addNewRule(name, description, expression, type, condition, new Call<Void>("saving the rule") {
					public void onSuccess(Void result) {
						showRules();
					}
				});
			}

			public void aborted() {
			}
		}).show();
	}

	public void closeTSCuration() {
		if (openCuration != null)
			new CloseTimeSeriesCurationWindow(openCuration).show();
	}

	public void closeTSCuration(GWTCuration curation, String title, String description, String rights, final boolean open) {
		mask("Closing the curation...");
		// The service returns the new time series id, which followTSCreation polls with the
		// curation-service source.
		TimeSeriesPortlet.curationService.startCreatingTimeSeries(curation.getId(), curation.getDimension(), title, description, rights, new Call<String>("closing the curation") {
			public void onSuccess(String tsId) {
				followTSCreation(tsId, TSCreationSource.CurationServiceCreationSource, open);
			}
		});
	}

	/**
	 * Shared by closing a curation and saving a time series. The source is passed on to the
	 * listener, and the wait box opened by the caller is closed on completion or failure.
	 */
	protected void followTSCreation(String tsId, TSCreationSource source, final boolean open) {
		new TSCreationListener(tsId, source) {
			public void progress(double percentage) {
				// Rounded like the curation progress: 99.5 shows as "100% Creating the time
				// series...".
				MessageBox.updateText(Math.round(percentage) + "% Creating the time series...");
			}

			public void failed(String reason, Throwable caught) {
				unmask();
				Util.errorAlert("An error occurred creating the time series: " + reason, reason, caught);
			}

			public void completed(GWTTS ts) {
				unmask();
				TSTree.getInstance().addTimeSeries(ts);
				if (open)
					openTS(ts);
			}
		}.scheduleRepeating(Settings.getInstance().getTsCreationStatePollingDelay());
	}

	// Time series

	public void openSelectedTS() {
		if (selectedItem instanceof GWTTS)
			openTS((GWTTS) selectedItem);
	}

	public void openTS(final GWTTS ts) {
		closeCurrentItem(new Runnable() {
			public void run() {
				// Runs only after the current item is closed. The open event is followed by an
				// update that carries the operations already applied on the server.
				TimeSeriesPortlet.tsService.openTS(ts.getId(), new Call<TimeSeriesStatus>("opening the time series") {
					public void onSuccess(TimeSeriesStatus status) {
						openTS = ts;
						OpenEvent.fire(TSPortletManager.this, ts);
						TimeSeriesUpdateEvent.fireUpdateOnAppliedOperation(TSPortletManager.this, ts, status.getAppliedOperations());
					}
				});
			}
		});
	}

	public void openTS(String tsId) {
		// Reads the series by id, then takes the normal open path, which closes the current item
		// first.
		TimeSeriesPortlet.tsService.getTS(tsId, new Call<GWTTS>("reading the time series") {
			public void onSuccess(GWTTS ts) {
				openTS(ts);
			}
		});
	}

	public void removeTS(final GWTTS ts) {
		closeIfOpen(ts, new Runnable() {
			public void run() {
				TimeSeriesPortlet.tsService.removeTS(ts.getId(), new Call<Void>("removing the time series") {
					public void onSuccess(Void result) {
						TSTree.getInstance().removeTS(ts);
						RemoveEvent.fire(TSPortletManager.this, (TSItem) ts);
					}
				});
			}
		});
	}

	/** Refreshes the grid and tells the toolbars the operations now applied to the open series. */
	public void updateTimeSeries() {
		// Columns are reloaded at once, while the applied-operation update is fired only when the
		// status reply arrives. That update names openTS as it is at reply time.
		DataGridPanel.getInstance().reloadColumns();
		TimeSeriesPortlet.tsService.getTimeSeriesStatus(new Call<TimeSeriesStatus>("reading the time series") {
			public void onSuccess(TimeSeriesStatus status) {
				TimeSeriesUpdateEvent.fireUpdateOnAppliedOperation(TSPortletManager.this, openTS, status.getAppliedOperations());
			}
		});
	}

	public void saveTS() {
		if (openTS != null)
			new SaveTimeSeriesWindow(openTS).show();
	}

	public void saveTS(GWTTS ts, String title, String description, String rights, final boolean open) {
		mask("Saving the time series...");
		TimeSeriesPortlet.tsService.startSavingTimeSeries(ts.getId(), ts.getDimension(), title, description, rights, new Call<String>("saving the time series") {
			public void onSuccess(String tsId) {
				followTSCreation(tsId, TSCreationSource.TSServiceCreationSource, open);
			}
		});
	}

	public void exportTS() {
		if (openTS != null)
			new ExportWizard(TSExportWizardConfiguration.getInstance(), openTS).show();
	}

	public void saveTSInWorkspace() {
		if (openTS != null)
			TSOperationWindows.chooseWorkspaceItem("Save the time series in the folder", true, new TSOperationWindows.ItemListener() {
				public void selected(Item folder) {
					// The export id comes back before the wait box is shown. A failure of this
					// start call is still reported by Call.
					TimeSeriesPortlet.tsService.startExportingTS(openTS.getId(), folder.getId(), new Call<Long>("saving in the workspace") {
						public void onSuccess(final Long exportId) {
							mask("Saving in the workspace...");
							// Polls the export status until the listener reports completion, then
							// hides the wait box and confirms to the user.
							followOperation(new Poll() {
								public void getStatus(AsyncCallback<OperationStatusInfo> call) {
									TimeSeriesPortlet.tsService.getExportStatus(exportId, call);
								}

								public void completed() {
									unmask();
									MessageBox.alert("Workspace", "The time series is saved in the workspace.");
								}
							});
						}
					});
				}
			});
	}

	public void loadTSFromWorkspace() {
		TSOperationWindows.chooseWorkspaceItem("Open a time series of the workspace", false, new TSOperationWindows.ItemListener() {
			public void selected(Item item) {
				// Choosing a folder does nothing. Only other items are opened.
				if (item.getType() == ItemType.FOLDER)
					return;
				TimeSeriesPortlet.tsService.openTSFromWorkspace(item.getId(), new Call<String>("loading from the workspace") {
					public void onSuccess(String tsId) {
						openTS(tsId);
					}
				});
			}
		});
	}

	public void showTSHistory() {
		new TSHistoryWindow().show();
	}

	public void editTSFilter() {
		FilteringWindow window = new FilteringWindow();
		// The window must receive the data source's columns before it is shown.
		window.setupColumnConfigData(TimeSeriesDataSource.getInstance());
		window.show();
	}

	public void applyFilteringCondition(TSFilteringCondition condition) {
		mask("Filtering...");
		// Every series operation follows this pattern: mask, start the operation, then the
		// operationDone callback polls until completion before unmasking and refreshing.
		TimeSeriesPortlet.tsService.applyFilteringCondition(condition, operationDone("filtering"));
	}

	/** Polls the open series' operation, then refreshes. */
	protected Call<Void> operationDone(final String what) {
		// The label is used for errors from the start call. Errors during polling go through
		// Poll.failed.
		return new Call<Void>(what) {
			public void onSuccess(Void result) {
				followOperation(new Poll() {
					public void getStatus(AsyncCallback<OperationStatusInfo> call) {
						TimeSeriesPortlet.tsService.getTSOperationStatus(call);
					}

					// Unmasks before refreshing, so the grid reload and status request run without
					// the wait box.
					public void completed() {
						unmask();
						updateTimeSeries();
					}
				});
			}
		};
	}

	/** Polls an operation; a failure is reported to the user. */
	protected abstract class Poll extends AbstractTSOperationListener {
		public void failed(String reason, Throwable t) {
			unmask();
			Util.errorAlert("The operation failed: " + reason, reason, t);
		}

		public void inProgress(long total, long elaborated) {
		}
	}

	protected void followOperation(AbstractTSOperationListener listener) {
		// Schedules the listener once, after the generic status delay, whereas the creation
		// listeners are scheduled to repeat.
		listener.schedule(Settings.getInstance().getTsGenericStatusPollingDelay());
	}

	public void unionTS() {
		if (openTS != null)
			new UnionWizard(openTS).show();
	}

	public void makeUnionTS(String secondTsId, ArrayList<ColumnMapping> mappings) {
		mask("Making the union...");
		TimeSeriesPortlet.tsService.startUnion(secondTsId, mappings, operationDone("making the union"));
	}

	public void showTSGroupingWindow() {
		new TSGroupingWindow().show();
	}

	public void groupTS(TSGroupingSetting setting) {
		mask("Grouping...");
		TimeSeriesPortlet.tsService.startGrouping(setting, operationDone("grouping"));
	}

	public void showTSAggregationWindow() {
		TSOperationWindows.showAggregation();
	}

	public void aggregateTS(TSAggregationSetting setting) {
		mask("Aggregating...");
		TimeSeriesPortlet.tsService.startAggregation(setting, operationDone("aggregating"));
	}

	public void showTSDenormalizeWindow() {
		TSOperationWindows.showDenormalization();
	}

	public void denormalizeTS(String mappingFileName, String keysColumn) {
		mask("Denormalizing...");
		TimeSeriesPortlet.tsService.startDenormalization(mappingFileName, keysColumn, operationDone("denormalizing"));
	}

	public void requestEnrichmentParameters() {
		new TSEnrichmentWindow().show();
	}

	/** The enrichment window's columns onto the service's parameters: the measure, the taxa keys and the value. */
	public void enrichTimeSeries(String messageId, String latitude, String longitude, String speed, String date, String vesselId) {
		mask("Enriching...");
		// Argument order sent to the service: message id, a literal comma, vessel id, speed, date,
		// then latitude and longitude joined by a comma, so "lat" and "lon" become "lat,lon".
		TimeSeriesPortlet.tsService.startTSEnrichment(messageId, ",", vesselId, speed, date, latitude + "," + longitude, operationDone("enriching"));
	}

	public void requestAddFaoAreasParameters() {
		new FAOAreasReportingWindow().show();
	}

	/** The FAO areas window's columns onto the service's: the c-square column, the mode and the new area column. */
	public void addFaoAreas(String messageId, String latitude, String longitude) {
		mask("Adding the FAO areas...");
		// Latitude and longitude are joined as "lat,lon", and the fixed text "FAO area" is passed
		// as the third argument.
		TimeSeriesPortlet.tsService.startAddingFaoAreas(messageId, latitude + "," + longitude, "FAO area", operationDone("adding the FAO areas"));
	}

	public void requestFishingMEParameters() {
		new TSFishingMEWindow().show();
	}

	public void createFishingMEMap(String messageId, String latitude, String longitude, String speed, String date, String fishingHours) {
		mask("Calculating the fishing effort...");
		// The service replies with the viewer parameters directly, with no polling. On reply the
		// wait box is closed, the series is refreshed and the GIS viewer is opened.
		TimeSeriesPortlet.tsService.startCalculatingFishingME(date, fishingHours, messageId, latitude + "," + longitude, speed, "default", new Call<GisViewerParameters>("calculating the fishing effort") {
			public void onSuccess(GisViewerParameters parameters) {
				unmask();
				updateTimeSeries();
				showGIS(parameters);
			}
		});
	}

	public void requestGISParameters() {
		TSOperationWindows.showGISTransformation();
	}

	public void makeGISLayers(TransformationType type, HashMap<TransformationColumnType, String> columns) {
		mask("Making the GIS layers...");
		// The start call returns the viewer parameters. Polling is keyed by their layer name, and
		// the viewer opens only after completion.
		TimeSeriesPortlet.tsService.startTransformation(type, columns, new Call<GisViewerParameters>("making the GIS layers") {
			public void onSuccess(final GisViewerParameters parameters) {
				followOperation(new Poll() {
					public void getStatus(AsyncCallback<OperationStatusInfo> call) {
						TimeSeriesPortlet.tsService.getGISGroupCreationStatus(parameters.getLayerName(), call);
					}

					public void completed() {
						unmask();
						showGIS(parameters);
					}
				});
			}
		});
	}

	/** Opens the layer group in the GIS viewer, once its layers are listed. */
	protected void showGIS(final GisViewerParameters parameters) {
		TimeSeriesPortlet.tsService.getGISLayers(parameters.getGroupId(), new Call<ArrayList<String>>("reading the GIS layers") {
			public void onSuccess(ArrayList<String> layers) {
				// Written with its full package name because a different GisViewerParameters class
				// is imported in this file. The viewer is told only the group id to open.
				org.cytato.portlets.user.gisviewer.client.GisViewerParameters viewerParameters = new org.cytato.portlets.user.gisviewer.client.GisViewerParameters();
				viewerParameters.setOpeningGroup(parameters.getGroupId());
				new CytaToGisViewer(viewerParameters).show();
			}
		});
	}

	public void discardCurrentOperation() {
		mask("Discarding...");
		// Uses the same mask, poll and refresh path as the other series operations.
		TimeSeriesPortlet.tsService.discardCurrentOperation(operationDone("discarding"));
	}

	public void discardAllOperations() {
		mask("Discarding...");
		TimeSeriesPortlet.tsService.discardAllOperations(operationDone("discarding"));
	}

	public void showTSCharts() {
		// The server stores the chart parameters first, and only then is the chart page opened in
		// a new window, relative to the host page's base URL.
		TimeSeriesPortlet.tsService.setChartParams(new Call<Void>("preparing the charts") {
			public void onSuccess(Void result) {
				Window.open(com.google.gwt.core.client.GWT.getHostPageBaseURL() + "TSVisualizer.html", "_blank", "");
			}
		});
	}

	public void showREnvironment() {
		TimeSeriesPortlet.tsService.setRParams(new Call<String>("preparing R") {
			// The server prepares R and returns the address to open in a new window.
			public void onSuccess(String url) {
				Window.open(url, "_blank", "");
			}
		});
	}

	public void openTSPublishWindow() {
		if (openTS != null)
			new PublishTimeSeriesWindow(openTS).show();
	}

	public void publishTimeSeries(final PublishingLevel level) {
		TimeSeriesPortlet.tsService.publishTimeSeries(level, new Call<Void>("publishing the time series") {
			public void onSuccess(Void result) {
				// The series is marked public locally. Its tree entry is removed and added again
				// so the tree shows the new state, and the event carries the publishing level.
				openTS.setState(TSState.PUBLIC);
				TSTree.getInstance().removeTS(openTS);
				TSTree.getInstance().addTimeSeries(openTS);
				TimeSeriesUpdateEvent.firePubblishedTimeSeries(TSPortletManager.this, openTS, level);
			}
		});
	}

	/** The operations applied to the open series (VTI). */
	public void getAppliedOperations(AsyncCallback<ArrayList<TimeSeriesOperation>> callback) {
		// Passes the caller's callback straight through, with no wait box and no error alert here.
		TimeSeriesPortlet.tsService.getAllAppliedOperations(callback);
	}
}
