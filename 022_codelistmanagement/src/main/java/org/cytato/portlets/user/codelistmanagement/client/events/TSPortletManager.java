package org.cytato.portlets.user.codelistmanagement.client.events;

import com.allen_sauer.gwt.log.client.Log;
import com.google.gwt.core.client.GWT;
import com.google.gwt.event.logical.shared.CloseEvent;
import com.google.gwt.event.logical.shared.CloseHandler;
import com.google.gwt.event.logical.shared.HasCloseHandlers;
import com.google.gwt.event.logical.shared.HasOpenHandlers;
import com.google.gwt.event.logical.shared.OpenEvent;
import com.google.gwt.event.logical.shared.OpenHandler;
import com.google.gwt.event.logical.shared.SelectionEvent;
import com.google.gwt.event.logical.shared.SelectionHandler;
import com.google.gwt.event.shared.EventBus;
import com.google.gwt.event.shared.GwtEvent;
import com.google.gwt.event.shared.HandlerRegistration;
import com.google.gwt.event.shared.SimpleEventBus;
import com.google.gwt.user.client.Window;
import com.google.gwt.user.client.rpc.AsyncCallback;

import java.util.ArrayList;

import org.cytato.portlets.user.codelistmanagement.client.CodeListManagementPortlet;
import org.cytato.portlets.user.codelistmanagement.client.csv.exportwizard.CSVExportWizardConfiguration;
import org.cytato.portlets.user.codelistmanagement.client.csv.importwizard.CSVImportStatus;
import org.cytato.portlets.user.codelistmanagement.client.csv.importwizard.ImportWizard;
import org.cytato.portlets.user.codelistmanagement.client.csv.sdmxwizard.SDMXImportWizard;
import org.cytato.portlets.user.codelistmanagement.client.curation.CurationCreationListener;
import org.cytato.portlets.user.codelistmanagement.client.curation.CurationMode;
import org.cytato.portlets.user.codelistmanagement.client.curation.CurationStatus;
import org.cytato.portlets.user.codelistmanagement.client.curation.EditCurationPropertiesWindow;
import org.cytato.portlets.user.codelistmanagement.client.data.GWTCSV;
import org.cytato.portlets.user.codelistmanagement.client.data.GWTCSVImport;
import org.cytato.portlets.user.codelistmanagement.client.data.GWTCodeList;
import org.cytato.portlets.user.codelistmanagement.client.data.GWTCodeListType;
import org.cytato.portlets.user.codelistmanagement.client.data.GWTCuration;
import org.cytato.portlets.user.codelistmanagement.client.data.TSItem;
import org.cytato.portlets.user.codelistmanagement.client.data.TSTreeItem;
import org.cytato.portlets.user.codelistmanagement.client.data.TSTreeItemType;
import org.cytato.portlets.user.codelistmanagement.client.datagrid.DataGridPanel;
import org.cytato.portlets.user.codelistmanagement.client.ts.exportwizard.TSExportWizardConfiguration;
import org.cytato.portlets.user.codelistmanagement.client.datagrid.model.TSColumnConfig;
import org.cytato.portlets.user.codelistmanagement.client.datagrid.model.TSColumnType;
import org.cytato.portlets.user.codelistmanagement.client.datagrid.model.TSDimensionColumn;
import org.cytato.portlets.user.codelistmanagement.client.datagrid.window.IdBatchAssignementWindow;
import org.cytato.portlets.user.codelistmanagement.client.exportwizard.ExportWizard;
import org.cytato.portlets.user.codelistmanagement.client.progress.OperationProgressUpdater;
import org.cytato.portlets.user.codelistmanagement.client.ts.PublishTimeSeriesWindow;
import org.cytato.portlets.user.codelistmanagement.client.ts.PublishingLevel;
import org.cytato.portlets.user.codelistmanagement.client.ts.TSCreationListener;
import org.cytato.portlets.user.codelistmanagement.client.ts.TSCreationSource;
import org.cytato.portlets.user.codelistmanagement.client.ts.history.TSHistoryWindow;
import org.cytato.portlets.user.codelistmanagement.client.tstree.TSTree;
import org.cytato.portlets.user.codelistmanagement.client.util.AbstractRunAsync;
import org.cytato.portlets.user.codelistmanagement.client.util.Settings;
import org.cytato.portlets.user.codelistmanagement.client.util.Util;

/**
 * TimeSeries ActionManager.
 *
 * This class is implemented as singleton.
 */
public class TSPortletManager implements SelectionHandler<TSTreeItem>, HasCloseHandlers<TSItem>, HasOpenHandlers<TSItem>,
		HasRemoveHandlers<TSItem>, HasCurationUpdateHandlers, HasTimeSeriesUpdateHandlers {

	// --- Singleton part ----------------------------------------------------
	protected static TSPortletManager instance;

	/**
	 * Lazily creates the one shared manager. GWT client code runs on a single thread, so the null
	 * check cannot race.
	 */
	public static TSPortletManager getInstance() {
		if (instance == null) {
			instance = new TSPortletManager();
		}

		return instance;
	}

	// --- Class part ---------------------------------------------------------

	protected EventBus eventBus = new SimpleEventBus();
	// -- Selected items
	protected GWTCSVImport selectedCSVImport;
	protected GWTCSV selectedCSV;
	protected GWTCuration selectedCuration;
	protected GWTCodeList selectedTS;
	// -- Open elements
	protected GWTCodeList openCodeList;
	/**
	 * openCuration and openCurationStatus are assigned together when the service opens a curation.
	 * Code that reads the status whenever a curation is open relies on this pairing.
	 */
	protected GWTCuration openCuration;
	protected CurationStatus openCurationStatus;
	protected GWTCSV openCSV;

	/**
	 * Constructor.
	 */
	protected TSPortletManager() {
	}

	public CurationStatus getOpenCurationStatus() {
		return openCurationStatus;
	}

	/**
	 * CSV Actions
	 */

	/**
	 * Creates a new CSV importing it from a file
	 */
	public void importCSV() {
		Log.trace("importCSV");

		// The wizard is built inside a GWT.runAsync split point, so its code is downloaded only on
		// first use.
		GWT.runAsync(ImportWizard.class, new AbstractRunAsync() {

			@Override
			public void onSuccess() {
				ImportWizard importWizard = new ImportWizard();
				importWizard.show();

			}
		});

	}

	public void importSDMX() {
		Log.trace("importSDMX");

		GWT.runAsync(SDMXImportWizard.class, new AbstractRunAsync() {

			@Override
			public void onSuccess() {
				SDMXImportWizard importWizard = new SDMXImportWizard();
				importWizard.show();
			}
		});

	}

	public void setImportBackground(CSVImportStatus importStatus, OperationProgressUpdater progressUpdater) {

	}

	/**
	 * Resume the select csv import
	 */
	public void resumeSelectedImport() {

		// Needs a selected import from the tree; the wizard is rebuilt from that import's saved
		// status.
		if (selectedCSVImport != null) {

			ImportWizard importWizard = new ImportWizard(selectedCSVImport.getImportStatus());
			if (importWizard != null)
				importWizard.setVisible(true);
		} else {
			Log.warn("No selectedCSVImport selected");
		}
	}

	/**
	 * Open the selected CSV
	 */
	public void openSelectedCSV() {
		Log.trace("openSelectedCSV");

		// selectedCSV is set only by onSelection when the tree selection is a CSV.
		if (selectedCSV == null) {
			Log.warn("No CSV selected");
		} else {
			openCSV(selectedCSV);
		}
	}

	/**
	 * Open the csv
	 *
	 * @param csv
	 *            csv to open
	 */
	public void openCSV(final GWTCSV csv) {
		Log.trace("Opening CSV: " + csv);

		// Any open item of any kind is closed before the CSV is opened. A failed close still goes
		// on to open the CSV, because the close handlers have already cleared the open field.
		closeCurrentItem(new AsyncCallback<Boolean>() {

			@Override
			public void onFailure(Throwable caught) {
				Log.error("Some closing procedure failed, opening the CSV anyway", caught);
				openCSV();
			}

			@Override
			public void onSuccess(Boolean result) {
				openCSV();
			}

			protected void openCSV() {

				CodeListManagementPortlet.csvService.openCSV(csv.getId(), new AsyncCallback<Void>() {

					@Override
					public void onFailure(Throwable caught) {
						Log.error("Error opening CSV ", caught);

						Util.errorAlert(
								"An error occurs opening the CSV, please retry. If the error persists please contact the support team.",
								"Error opening CSV", caught);
					}

					@Override
					public void onSuccess(Void result) {
						Log.trace("CSV open");
						// The open field is set only after the service confirms the open, so
						// listeners of the OpenEvent see a consistent state.
						openCSV = csv;
						OpenEvent.fire(TSPortletManager.this, csv);
					}
				});
			}
		});
	}

	/**
	 * Get the csv from the service and open it
	 *
	 * @param csvId
	 *            csv id
	 */
	public void openCSV(String csvId) {
		Log.trace("openCSV csvId: " + csvId);

		Log.trace("Retrieving the CSV information from the service");
		// Fetches the CSV details first, then runs the full close-then-open sequence with them.
		CodeListManagementPortlet.csvService.getCSV(csvId, new AsyncCallback<GWTCSV>() {

			@Override
			public void onFailure(Throwable caught) {
				Log.error("Error retrieving open CSV ", caught);
				Util.errorAlert(
						"An error occurs opening the CSV, please retry. If the error persists please contact the support team.",
						"Error retrieving the CSV to open from the service", caught);
			}

			@Override
			public void onSuccess(GWTCSV csv) {
				Log.trace("CSV to open retrieved");
				openCSV(csv);
			}
		});
	}

	/**
	 * Close the current csv
	 */
	public void closeCurrentCSV(final AsyncCallback<Boolean> closeCallBack) {
		Log.trace("closeCurrentCSV");

		// On success the CloseEvent is fired before openCSV is cleared, so handlers receive the
		// closed CSV. On failure the field is cleared without any CloseEvent.
		if (openCSV != null) {
			Log.trace("Closing CSV: " + selectedCSV);
			// -- Closing current CSV
			CodeListManagementPortlet.csvService.closeCSV(new AsyncCallback<Void>() {

				@Override
				public void onFailure(Throwable caught) {
					Log.error("Error closing CSV ", caught);
					openCSV = null;
					closeCallBack.onFailure(caught);
				}

				@Override
				public void onSuccess(Void result) {
					Log.trace("CSV closed");
					CloseEvent.fire(TSPortletManager.this, openCSV);
					openCSV = null;
					closeCallBack.onSuccess(true);
				}
			});
			// -- CSV closed
		} else {
			Log.warn("No CSV open");
			closeCallBack.onSuccess(false);
		}
	}

	/**
	 * Exports the open CSV.
	 */
	public void exportCSV() {
		Log.trace("exportCSV");

		if (openCSV != null) {
			// openCSV is read when the split point finishes loading, not when export was
			// requested. The wizard gets whatever CSV is open at that moment.
			GWT.runAsync(CSVExportWizardConfiguration.class, new AbstractRunAsync() {
				@Override
				public void onSuccess() {
					ExportWizard exportWizard = new ExportWizard(CSVExportWizardConfiguration.getInstance(), openCSV);
					exportWizard.show();
				}
			});
		} else {
			Log.warn("No openCSV");
		}
	}

	/**
	 * Creates a new curation for the csv instance
	 *
	 * @param csv
	 *            csv
	 */
	public void createCuration(GWTCSV csv, String title, String description, GWTCodeListType codeListType,
			final boolean openCuration) {

		mask("Creating the Code List...");
		// The mask stays until the creation call fails or the polling listener reports failure or
		// completion. Each of those paths unmasks.
		CodeListManagementPortlet.csvService.startCreatingCuration(csv.getId(), csv.getSize(), title, description,
				codeListType, new AsyncCallback<String>() {

					@Override
					public void onFailure(Throwable caught) {
						Log.error("Error creating the Code List", caught);
						unmask();
						Util.errorAlert(
								"An error occurs creating the Code List, please retry. If the error persists please contact the support team.",
								"Failed starting curation creation", caught);
					}

					@Override
					public void onSuccess(String curationId) {
						Log.trace("curation created, id: " + curationId);
						// -- Waiting that the curation creation is completed
						// -- Create a curation creation listener and wait that
						// the curation is created
						CurationCreationListener listener = new CurationCreationListener(curationId) {

							@Override
							public void progress(double percentage) {
								// Percentage is a double, so 42 is shown as "42.0% Creating Code
								// List...".
								mask(percentage + "% Creating Code List...");
							}

							@Override
							public void failed(String reason, Throwable caught) {
								unmask();
								Util.errorAlert(
										"An error occurs creating the Code List, please retry. If the error persists please contact the support team.",
										"Failed getting curation creation state", caught);
							}

							@Override
							public void completed(GWTCuration createdCuration) {
								unmask();
								// When no curation comes back, the tree is refreshed from the
								// service instead of having an item added.
								if (createdCuration != null) {
									TSTree.getInstance().addCuration(createdCuration);
									Log.trace("isOpenCuration() " + openCuration);
									if (openCuration) {
										openCuration(createdCuration);
									}
								} else {
									TSTree.getInstance().refreshCurationBasket();
								}
							}
						};

						// The listener polls the creation state at the configured delay until it
						// reports completion or failure.
						listener.scheduleRepeating(Settings.getInstance().getCurationCreationProgressPollingDelay());
						// -- Curation creation listener scheduled
					}
				});

	}

	/**
	 * Starts the Curation creation process
	 */
	public void createCuration(GWTCodeListType codeListType) {
		Log.trace("createCuration");
		if (openCSV != null) {
			Log.trace("starting curation creation");
			// The new curation takes empty title and description and is opened once created.
			createCuration(openCSV, "", "", codeListType, true);
		} else {
			Log.warn("No openCSV");
		}
	}

	/**
	 * Close the TS Curation
	 *
	 *
	 * @param openTS
	 *            true if the new TS had to be open, false otherwise
	 */
	public void closeTSCuration(GWTCuration curation, final String title, final String description,
			final String rights, final boolean openTS) {
		Log.trace("closeTSCuration");

		mask("Closing Code List curation...");

		// Turns the curation into a code list on the service side and polls until the new list
		// exists.
		CodeListManagementPortlet.curationService.startCreatingTimeSeries(curation.getId(), curation.getSize(), title,
				description, rights, new AsyncCallback<String>() {

					@Override
					public void onFailure(Throwable caught) {
						Log.error("Error closing the Code List curation", caught);
						unmask();
						Util.errorAlert(
								"An error occured closing the Code List curation, please retry. If the error persists please contact the support team.",
								"Failed closing curation", caught);
					}

					@Override
					public void onSuccess(String tsId) {
						// -- Time series is creating listener
						TSCreationListener creationListener = new TSCreationListener(tsId,
								TSCreationSource.CurationServiceCreationSource) {

							@Override
							public void progress(double percentage) {
								mask(percentage + "% Closing Code List curation...");
							}

							@Override
							public void failed(String reason, Throwable caught) {
								unmask();
								Util.errorAlert(
										"An error occured closing the Code List curation, please retry. If the error persists please contact the support team.",
										reason, caught);
							}

							@Override
							public void completed(GWTCodeList createdTS) {
								unmask();
								if (createdTS != null) {
									TSTree.getInstance().addTimeSeries(createdTS);
									Log.trace("isOpenTS() " + openTS);
									if (openTS) {
										openCodeList(createdTS);
									}
								} else {
									TSTree.getInstance().refreshCLBasket();
								}
							}
						};

						// Polls the time series creation state at the configured delay. Each
						// progress tick rewrites the mask text.
						creationListener.scheduleRepeating(Settings.getInstance().getTsCreationStatePollingDelay());
						// -- Time Series CreationListener scheduled
					}
				});

	}

	/**
	 * Shows the batch replace window
	 */
	public void showBatchReplace() {

		// Batch replace is offered only while the open curation is in error edit mode. The column
		// under edit is cast to TSDimensionColumn, so any other column type there throws a
		// ClassCastException.
		if (openCuration != null && openCurationStatus != null
				&& openCurationStatus.getMode() == CurationMode.ERROR_EDIT) {
			// -- Open the batch wizard

			GWT.runAsync(IdBatchAssignementWindow.class, new AbstractRunAsync() {

				@Override
				public void onSuccess() {
					// -- Open the batch replace windows with the current
					// edited column
					IdBatchAssignementWindow assignementWindow = new IdBatchAssignementWindow(
							(TSDimensionColumn) openCurationStatus.getConfigUnderEdit());
					// -- assignementWindow created
					assignementWindow.show();
					// -- assignementWindow showed
				}
			});
		} else {
			Log.warn("Request batch replace when there are no open curation or no error edit mode is active");
		}
	}

	/**
	 * Close the Open Curation
	 */
	public void closeTSCuration() {
		Log.trace("closeTSCuration");

		if (openCuration != null) {
			// Closes the open curation with empty title, description and rights, and opens the
			// resulting code list.
			closeTSCuration(openCuration, "", "", "", true);
		} else {
			Log.warn("No Curation open");
		}
	}

	/**
	 * Starts to create the TS in the service i.e. provide to persist the actual
	 * code list from the buffer
	 *
	 * @param ts
	 *            code list to save
	 * @param title
	 *            title to assign to the new created item
	 * @param description
	 *            description to assign to the new created item
	 * @param rights
	 *            rights to use for the new created item
	 * @param openTS
	 *            true if the new created code list had to be open, false
	 *            otherwise
	 */
	public void saveTS(GWTCodeList ts, final String title, final String description, final String rights,
			final boolean openTS) {
		Log.trace("saveTS");

		// mask the main panel
		mask("Saving TS...");
		// Runs the same polling sequence as closing a curation, but the listener is bound to the
		// TS service as its creation source.
		CodeListManagementPortlet.tsService.startSavingTimeSeries(ts.getId(), ts.getSize(), title, description, rights,
				new AsyncCallback<String>() {

					@Override
					public void onFailure(Throwable caught) {
						Log.error("Error start saving the Code List", caught);
						unmask();
						Util.errorAlert(
								"An error occurs saving the Code List, please retry. If the error persists please contact the support team.",
								"Error starting saving Code List", caught);
					}

					@Override
					public void onSuccess(String tsId) {
						// -- TS will be created, created the TSCreationListener
						TSCreationListener creationListener = new TSCreationListener(tsId,
								TSCreationSource.TSServiceCreationSource) {

							@Override
							public void progress(double percentage) {
								mask(percentage + "% Saving TS...");
							}

							@Override
							public void failed(String reason, Throwable caught) {
								unmask();
								Util.errorAlert(
										"An error occurs saving the Code List, please retry. If the error persists please contact the support team.",
										reason, caught);
							}

							@Override
							public void completed(GWTCodeList createdTS) {
								// -- adding created TS to the TSTree
								TSTree.getInstance().addTimeSeries(createdTS);
								unmask();

								Log.trace("isOpenTS() " + openTS);
								if (openTS) {
									openCodeList(createdTS);
								}
							}
						};
						// -- CreationListener created, scheduling it
						creationListener.scheduleRepeating(Settings.getInstance().getTsCreationStatePollingDelay());
						// -- Scheduled
					}
				});
	}

	/**
	 * Shows the TS history window
	 */
	public void showTSHistory() {
		Log.trace("showTSHistory");

		try {
			GWT.runAsync(TSHistoryWindow.class, new AbstractRunAsync() {

				@Override
				public void onSuccess() {
					TSHistoryWindow historyWindow = new TSHistoryWindow();
					historyWindow.show();
				}
			});
		} catch (Exception e) {
			Log.error("problem", e);
		}
	}

	/**
	 * Closes the current open item ignoring the result
	 */
	public void closeCurrentItem() {
		// Callers that do not care about the outcome still need a callback, because
		// closeCurrentItem calls one on every path.
		closeCurrentItem(new AsyncCallback<Boolean>() {

			@Override
			public void onFailure(Throwable caught) {
			}

			@Override
			public void onSuccess(Boolean result) {
			}
		});
	}

	/**
	 * Closes the current open item (CSV, curation or code list)
	 *
	 * @param closeCallBack
	 *            notified with true if an item has been closed, false if
	 *            nothing was open
	 */
	public void closeCurrentItem(AsyncCallback<Boolean> closeCallBack) {
		// Closes at most one item per call, checked in the order CSV, curation, code list. The
		// callback gets true when a close succeeded and false when nothing was open.
		if (openCSV != null) {
			closeCurrentCSV(closeCallBack);
		} else if (openCuration != null) {
			closeCurrentCuration(closeCallBack);
		} else if (openCodeList != null) {
			closeCurrentCodeList(closeCallBack);
		} else {
			closeCallBack.onSuccess(false);
		}
	}

	/**
	 * Open the selected curation
	 */
	public void openSelectedCuration() {
		Log.trace("openSelectedCuration");

		if (selectedCuration == null) {
			Log.warn("No Curation selected");
		} else {
			openCuration(selectedCuration);
		}
	}

	/**
	 * Open the curation
	 *
	 * @param curation
	 *            curation to open
	 */
	public void openCuration(final GWTCuration curation) {
		Log.trace("openCuration curation: " + curation);

		// Any open item of any kind is closed before the curation is opened.
		closeCurrentItem(new AsyncCallback<Boolean>() {

			@Override
			public void onFailure(Throwable caught) {
				Log.error("Error during the closing procedure, opening the curation anyway", caught);
				openCuration();
			}

			@Override
			public void onSuccess(Boolean result) {
				openCuration();
			}

			protected void openCuration() {

				CodeListManagementPortlet.curationService.openCuration(curation.getId(),
						new AsyncCallback<CurationStatus>() {

							@Override
							public void onFailure(Throwable caught) {
								Log.error("Error opening Curation ", caught);
								Util.errorAlert("Error opening the Code List, please retry.",
										"Error in open Curation", caught);
							}

							@Override
							public void onSuccess(CurationStatus result) {
								openCuration = curation;
								openCurationStatus = result;
								OpenEvent.fire(TSPortletManager.this, curation);

								// A curation reopened in error edit mode pushes that mode to the
								// listeners. It also fetches the current error count so the error
								// display is filled straight away.
								if (result.getMode() == CurationMode.ERROR_EDIT) {
									CurationUpdateEvent.fireModeUpdate(TSPortletManager.this, curation,
											CurationMode.ERROR_EDIT);
									updateCurationState();
								}
							}
						});
			}
		});
	}

	/**
	 * Get the curation from the service and open it
	 *
	 * @param curationId
	 *            curation id
	 */
	public void openCuration(String curationId) {
		Log.trace("openCuration curationId: " + curationId);

		Log.trace("Retrieving the curation information");
		// Fetches the curation details, then opens it through openCuration(GWTCuration).
		CodeListManagementPortlet.curationService.getCuration(curationId, new AsyncCallback<GWTCuration>() {

			@Override
			public void onFailure(Throwable caught) {
				Log.error("Error opening Curation ", caught);
				Util.errorAlert("Error opening the Code List, please retry.",
						"Error in retrieving information about the opening Curation", caught);
			}

			@Override
			public void onSuccess(GWTCuration curation) {
				openCuration(curation);
			}
		});
	}

	/**
	 * Close the current curation
	 */
	public boolean closeCurrentCuration(final AsyncCallback<Boolean> closeCallBack) {
		// The returned value is always true and carries no outcome. The real result arrives
		// through closeCallBack.
		Log.trace("closeCurrentCuration");

		if (openCuration != null) {
			Log.trace("Closing Curation: " + openCuration);
			// -- Closing current Curation
			CodeListManagementPortlet.curationService.closeCuration(new AsyncCallback<Void>() {

				@Override
				public void onFailure(Throwable caught) {
					Log.error("Error closing Curation ", caught);
					openCuration = null;
					closeCallBack.onFailure(caught);
				}

				@Override
				public void onSuccess(Void result) {
					CloseEvent.fire(TSPortletManager.this, openCuration);
					openCuration = null;
					openCurationStatus = null;
					closeCallBack.onSuccess(true);
				}
			});
			// -- Curation closed
		} else {
			Log.warn("No Curation open");
			closeCallBack.onSuccess(false);
		}

		return true;
	}

	/**
	 * Shows the window for editing the curation properties
	 *
	 * @param curation
	 *            curation to edit
	 */
	public void editCurationProperties(GWTCuration curation) {
		Log.trace("editCurationProperties Curation: " + curation);

		EditCurationPropertiesWindow editCurationPropertiesWindow = new EditCurationPropertiesWindow(curation,
				new EditCurationPropertiesWindow.EditCurationPropertiesWindowListener() {

					@Override
					public void save(String curationId, String name, String description, String agencyId,
							float version, boolean isFinal) {
						mask("Updating properties...");
						CodeListManagementPortlet.curationService.updateCuration(curationId, name, description,
								agencyId, version, isFinal, new AsyncCallback<Void>() {

									@Override
									public void onFailure(Throwable caught) {
										Log.error("Error updating curation properties", caught);
										// The curation basket is reloaded on both outcomes, so the
										// tree shows whatever the service now holds.
										TSTree.getInstance().refreshCurationBasket();
										unmask();
									}

									@Override
									public void onSuccess(Void result) {
										TSTree.getInstance().refreshCurationBasket();
										unmask();
									}
								});
					}

					@Override
					public void aborted() {
					}
				});
		editCurationPropertiesWindow.show();
	}

	/**
	 * Open the selected code list
	 */
	public void openSelectedCodeList() {
		Log.trace("openSelectedTS");

		if (selectedTS == null) {
			Log.warn("No TS selected");
		} else {
			openCodeList(selectedTS);
		}
	}

	/**
	 * Open the code list
	 *
	 * @param codeList
	 *            code list to open
	 */
	public void openCodeList(final GWTCodeList codeList) {
		Log.trace("openCodeList codeList: " + codeList);

		// Same close-then-open sequence as for a CSV. The code list is opened even if closing the
		// previous item fails.
		closeCurrentItem(new AsyncCallback<Boolean>() {

			@Override
			public void onFailure(Throwable caught) {
				Log.error("The closing procedure failed, opening the CodeList anyway", caught);
				openCodeList();
			}

			@Override
			public void onSuccess(Boolean result) {
				Log.trace("current item successfully closed");
				openCodeList();
			}

			protected void openCodeList() {
				Log.trace("Opening the CodeList");

				CodeListManagementPortlet.tsService.openCodeList(codeList.getId(), new AsyncCallback<Void>() {

					@Override
					public void onFailure(Throwable caught) {
						Log.error("Error opening TS ", caught);
						Util.errorAlert("Error opening the Code List, please retry.", "Error in open Code List",
								caught);
					}

					@Override
					public void onSuccess(Void result) {
						Log.trace("CodeList successfully open");
						openCodeList = codeList;
						OpenEvent.fire(TSPortletManager.this, codeList);
					}
				});
			}
		});
	}

	/**
	 * Get the code list from the service, add it to the tree and open it
	 *
	 * @param tsId
	 *            code list id
	 */
	public void openTS(String tsId) {
		Log.trace("openTS tsId: " + tsId);

		CodeListManagementPortlet.tsService.getCodeList(tsId, new AsyncCallback<GWTCodeList>() {

			@Override
			public void onFailure(Throwable caught) {
				Log.error("Error getting the TS ", caught);
				Util.errorAlert("Error opening the Code List, please retry.",
						"Error in getting the Code List info from the service", caught);
			}

			@Override
			public void onSuccess(GWTCodeList result) {
				// The code list is added to the tree before opening, so the tree contains it when
				// the OpenEvent is fired.
				TSTree.getInstance().addTimeSeries(result);
				openCodeList(result);
			}
		});
	}

	/**
	 * Close the current code list
	 */
	public boolean closeCurrentCodeList(final AsyncCallback<Boolean> closeCallBack) {
		// The returned value is always true. The outcome is reported through closeCallBack, with
		// true for a closed list and false when none was open.
		Log.trace("closeCurrentCodeList");

		if (openCodeList != null) {
			Log.trace("Closing CodeList: " + openCodeList);
			// -- Closing current code list
			CodeListManagementPortlet.tsService.closeTS(new AsyncCallback<Void>() {

				@Override
				public void onFailure(Throwable caught) {
					Log.error("Error closing the CodeList ", caught);
					openCodeList = null;
					closeCallBack.onFailure(caught);
				}

				@Override
				public void onSuccess(Void result) {
					Log.trace("CodeList closed");
					CloseEvent.fire(TSPortletManager.this, openCodeList);
					openCodeList = null;
					closeCallBack.onSuccess(true);
				}
			});
			// -- Code list closed
		} else {
			Log.warn("No CodeList open");
			closeCallBack.onSuccess(false);
		}

		return true;
	}

	/**
	 * Exports the open code list.
	 */
	public void exportTS() {
		Log.trace("exportTS");

		if (openCodeList != null) {
			GWT.runAsync(TSExportWizardConfiguration.class, new AbstractRunAsync() {
				@Override
				public void onSuccess() {
					ExportWizard exportWizard = new ExportWizard(TSExportWizardConfiguration.getInstance(), openCodeList);
					exportWizard.show();
				}
			});
		} else {
			Log.warn("No openCodeList");
		}
	}

	/**
	 * Open the current open CL publishing window
	 */
	public void openTSPublishWindow() {
		Log.trace("publishTS");

		Log.trace("openTS: " + openCodeList);
		if (openCodeList != null) {
			GWT.runAsync(PublishTimeSeriesWindow.class, new AbstractRunAsync() {

				@Override
				public void onSuccess() {
					// openCodeList is read after the code has loaded, so the window shows the code
					// list open at that time.
					PublishTimeSeriesWindow publishTS = new PublishTimeSeriesWindow(openCodeList);
					publishTS.show();
				}
			});

		} else {
			Log.warn("No openTS");
		}

	}

	/**
	 * Publishes the open code list at the given level.
	 *
	 * @param level
	 *            security level
	 */
	public void publishTimeSeries(final PublishingLevel level) {
		Log.trace("publishTimeSeries");
		final GWTCodeList codeList = openCodeList;
		CodeListManagementPortlet.tsService.publishTimeSeries(level, new AsyncCallback<Void>() {

			@Override
			public void onFailure(Throwable caught) {
				Log.error("Error publishing the code list", caught);
				Util.errorAlert("Error publishing the code list, please retry.", "Error publishing the code list", caught);
			}

			@Override
			public void onSuccess(Void result) {
				TimeSeriesUpdateEvent.firePubblishedTimeSeries(TSPortletManager.this, codeList, level);
			}
		});
	}

	/**
	 * Panel Actions
	 */

	/**
	 * Sets show only errors
	 */
	public void setShowOnlyErrors(boolean showOnlyErrors) {
		Log.trace("setShowOnlyErrors");
		CodeListManagementPortlet.curationService.setViewOnlyErrors(showOnlyErrors, new AsyncCallback<Void>() {

			@Override
			public void onFailure(Throwable caught) {
				Log.error("Error setting show only errors", caught);
			}

			@Override
			public void onSuccess(Void result) {
				Log.trace("show error setted");
				// -- If successfully setted then refresh the grig data
				DataGridPanel.getInstance().refreshData(false);
			}
		});
	}

	/**
	 * Set the open curation in edit errors mode only if there is an open
	 * curation
	 */
	public void setCurationInErrorMode(TSColumnConfig columnConfig) {

		// Relies on openCurationStatus being non-null whenever openCuration is set, as
		// openCuration(GWTCuration) assigns them together.
		if (openCuration != null) {
			openCurationStatus.setErrorEditMode(columnConfig);
			CurationUpdateEvent.fireModeUpdate(this, openCuration, CurationMode.ERROR_EDIT);

			updateCurationState();
		}
	}

	/**
	 * Edit Actions.
	 */

	/**
	 * Removes all the curation errors
	 */
	public void removeAllErrorsFromCuration() {
		Log.trace("removeAllErrorsFromCuration");
		CodeListManagementPortlet.curationService.removeAllErrors(new AsyncCallback<Void>() {

			@Override
			public void onFailure(Throwable caught) {
				Log.error("Error removing all errors", caught);
				Util.errorAlert("Error removing the errors, please retry.", "Error removing all errors", caught);
			}

			@Override
			public void onSuccess(Void result) {
				Log.trace("errors removed");
				// -- If successfully removed then refresh the grig data
				DataGridPanel.getInstance().refreshData(false);
				// Removing errors can change the remaining error count, so the state is fetched
				// again after the grid refresh.
				updateCurationState();
			}
		});
	}

	/**
	 * Refreshes the curation data and update the curation state
	 */
	public void refreshCuration() {
		Log.trace("refreshCuration");
		// The grid is reloaded and, in error edit mode, the error count is fetched again.
		DataGridPanel.getInstance().refreshData(false);
		updateCurationState();
	}

	/**
	 * Perform the cancel curation editing session action
	 */
	public void cancelCurationEditingSession() {
		Log.trace("cancelCurationEditingSession");
		CodeListManagementPortlet.curationService.cancelErrorEdit(new AsyncCallback<Void>() {

			@Override
			public void onFailure(Throwable caught) {
				Log.error("Error canceling editing session", caught);
				Util.errorAlert("Error canceling the editing session, please retry.",
						"Error canceling editing session", caught);
			}

			@Override
			public void onSuccess(Void result) {
				Log.trace("curation editing session cancelled");
				// Listeners are told about normal mode before the local status switches to it.
				// Both steps assume a curation is still open.
				CurationUpdateEvent.fireModeUpdate(TSPortletManager.this, openCuration, CurationMode.NORMAL);
				openCurationStatus.setNormalMode();
			}
		});
	}

	/**
	 * Perform the save curation editing session action
	 */
	public void saveCurationEditingSession() {
		Log.trace("saveCurationEditingSession");
		mask("Saving the curation");
		CodeListManagementPortlet.curationService.saveEdit(new AsyncCallback<Void>() {

			@Override
			public void onFailure(Throwable caught) {
				Log.error("Error saving curation session", caught);
				unmask();
				Util.errorAlert(
						"An error occurs saving the curation, please retry. If the error persists please contact the support team.",
						"Error saving curation", caught);
			}

			@Override
			public void onSuccess(Void result) {
				// Unmasking comes first so the panel is usable again before listeners react to the
				// mode change.
				unmask();
				Log.trace("curation session saved");
				CurationUpdateEvent.fireModeUpdate(TSPortletManager.this, openCuration, CurationMode.NORMAL);
				openCurationStatus.setNormalMode();
			}
		});
	}

	/**
	 * Rebuild the update errors from service
	 */
	public void updateCurationState() {
		// Must only be called while a curation status is present, since the mode is read without a
		// null check. Outside error edit mode it does nothing.
		if (openCurationStatus.getMode() == CurationMode.ERROR_EDIT) {
			// -- Updating the current curations errors
			CodeListManagementPortlet.curationService.getErrorsCount(new AsyncCallback<Long>() {

				@Override
				public void onFailure(Throwable caught) {
					Log.error("Error retrieving curation errors", caught);
				}

				@Override
				public void onSuccess(Long result) {
					Log.trace("Current curations errors: " + result);
					CurationUpdateEvent.fireErrorUpdate(TSPortletManager.this, openCuration, result);
					// The Long count is unboxed for the comparison, so a null count would throw.
					// Zero remaining errors prompts the user to save the editing session.
					if (result == 0) {
						boolean confirm = Window.confirm(
								"The curation of the column values has completed, do you want to save the Code List?");
						if (confirm) {
							saveCurationEditingSession();
						}
					}
				}
			});
		}
	}

	public void updateCurationColumnDefinition(ArrayList<TSColumnConfig> configs) {
		// Starts true so an empty list counts as fully defined. With three configs and one
		// UNDEFINED the result is false.
		boolean allDefined = true;

		for (TSColumnConfig config : configs) {
			allDefined &= config.getColumnType() != TSColumnType.UNDEFINED;
		}

		Log.trace("updating column config allDefined: " + allDefined);
		CurationUpdateEvent.fireColumnDefinitionUpdate(this, openCuration, allDefined);
	}

	/**
	 * TS Tree related Actions
	 */

	/**
	 * Refresh ALL the elements: CSVs, Curations and Code List.
	 */
	public void refreshAllList() {
		// Reloads all three tree baskets; each reload is a separate request to the service.
		TSTree.getInstance().refreshCSVBasket();
		TSTree.getInstance().refreshCurationBasket();
		TSTree.getInstance().refreshCLBasket();
	}

	/**
	 * Refresh the CSV list in the tree
	 */
	public void refreshCSVList() {
		TSTree.getInstance().refreshCSVBasket();
	}

	/**
	 * Remove the specified CSV from the repository after user confirmation.
	 *
	 * If the csv to delete is the open csv, then before proceed the service
	 * close it
	 *
	 * @param csv
	 *            csv instance to delete
	 */
	public void removeCSV(final GWTCSV csv) {
		boolean confirm = Window
				.confirm("Are you sure to remove the \"" + csv.getName() + "\" csv?");

		if (!confirm) {
			return;
		}

		// equals decides whether the CSV being removed is the open one. In that case the service
		// closes it first, and removal goes ahead whether or not the close succeeds.
		if (openCSV != null && openCSV.equals(csv)) { // remove request on the
														// open csv
			Log.trace("closeCurrentCSV");
			// -- Closing current CSV
			CodeListManagementPortlet.csvService.closeCSV(new AsyncCallback<Void>() {

				@Override
				public void onFailure(Throwable caught) {
					Log.error("Error closing CSV ", caught);
					openCSV = null;
					removeCSVRequest(csv);
				}

				@Override
				public void onSuccess(Void result) {
					CloseEvent.fire(TSPortletManager.this, openCSV);
					openCSV = null;
					removeCSVRequest(csv);
				}
			});
			// -- CSV closed
		} else {
			removeCSVRequest(csv);
		}

	}

	/**
	 * Performs the remove request for the csv
	 *
	 * @param csv
	 *            csv
	 */
	protected void removeCSVRequest(final GWTCSV csv) {
		CodeListManagementPortlet.csvService.removeCSV(csv.getId(), new AsyncCallback<Void>() {

			@Override
			public void onFailure(Throwable caught) {
				Log.error("Error removing the CSV", caught);
				// A failed removal reloads the basket, so the tree matches the service again
				// instead of keeping a stale item.
				TSTree.getInstance().refreshCSVBasket();
			}

			@Override
			public void onSuccess(Void result) {
				// The item is taken out of the tree before the RemoveEvent, so handlers see the
				// updated tree.
				TSTree.getInstance().removeCSV(csv);
				RemoveEvent.fire(TSPortletManager.this, csv);
			}
		});
	}

	/**
	 * Refresh the curation list in the tree
	 */
	public void refreshCurationList() {
		TSTree.getInstance().refreshCurationBasket();
	}

	/**
	 * Remove the curation from the list
	 *
	 * If the curation to delete is the open one, then before proceed the
	 * service close it
	 *
	 * @param curation
	 *            curation to remove
	 */
	public void removeCuration(final GWTCuration curation) {
		boolean confirm = Window
				.confirm("Are you sure to remove the \"" + curation.getName() + "\" code list?");

		if (!confirm) {
			return;
		}

		// The open curation is closed before removal. The CloseEvent carries the removed curation,
		// which equals the open one.
		if (openCuration != null && openCuration.equals(curation)) {

			Log.trace("closeCurrentCuration");
			// -- Closing current Curation
			CodeListManagementPortlet.curationService.closeCuration(new AsyncCallback<Void>() {

				@Override
				public void onFailure(Throwable caught) {
					Log.error("Error closing Curation ", caught);
					openCuration = null;
					removeCurationRequest(curation);
				}

				@Override
				public void onSuccess(Void result) {
					CloseEvent.fire(TSPortletManager.this, curation);
					openCuration = null;
					removeCurationRequest(curation);
				}
			});
			// -- Curation closed
		} else {
			removeCurationRequest(curation);
		}
	}

	/**
	 * Performs the remove request
	 *
	 * @param curation
	 *            curation
	 */
	protected void removeCurationRequest(final GWTCuration curation) {
		CodeListManagementPortlet.curationService.removeCuration(curation.getId(), new AsyncCallback<Void>() {

			@Override
			public void onFailure(Throwable caught) {
				Log.error("Error removing the Curation", caught);
				TSTree.getInstance().refreshCurationBasket();
			}

			@Override
			public void onSuccess(Void result) {
				TSTree.getInstance().removeCuration(curation);
				RemoveEvent.fire(TSPortletManager.this, curation);
			}
		});
	}

	/**
	 * Refresh the TS list in the tree
	 */
	public void refreshTSList() {
		TSTree.getInstance().refreshCLBasket();
	}

	/**
	 * Remove the code list from the tree
	 *
	 * If the ts code list is the open one, then before proceed the service
	 * closes it
	 *
	 * @param ts
	 *            code list to remove
	 */
	public void removeTS(final GWTCodeList ts) {
		boolean confirm = Window
				.confirm("Are you sure to remove the \"" + ts.getName() + "\" Code List?");

		if (!confirm) {
			return;
		}

		// The open code list is closed before removal, and removal proceeds even when the close
		// fails.
		if (openCodeList != null && openCodeList.equals(ts)) {

			Log.trace("closeCurrentTS");
			// -- Closing current TS
			CodeListManagementPortlet.tsService.closeTS(new AsyncCallback<Void>() {

				@Override
				public void onFailure(Throwable caught) {
					Log.error("Error closing TS ", caught);
					openCodeList = null;
					removeTSRequest(ts);
				}

				@Override
				public void onSuccess(Void result) {
					CloseEvent.fire(TSPortletManager.this, ts);
					openCodeList = null;
					removeTSRequest(ts);
				}
			});
			// -- TS closed
		} else {
			removeTSRequest(ts);
		}
	}

	/**
	 * Performs the remove request
	 *
	 * @param ts
	 *            time series
	 */
	protected void removeTSRequest(final GWTCodeList ts) {
		CodeListManagementPortlet.tsService.removeCodeList(ts.getId(), new AsyncCallback<Void>() {

			@Override
			public void onFailure(Throwable caught) {
				Log.error("Error removing the TS", caught);
				// On failure the code list basket is reloaded to resync the tree with the service.
				TSTree.getInstance().refreshCLBasket();
			}

			@Override
			public void onSuccess(Void result) {
				TSTree.getInstance().removeCL(ts);
				RemoveEvent.fire(TSPortletManager.this, ts);
			}
		});
	}

	/**
	 * Masks the CodeListManagementPortlet
	 *
	 * @param msg
	 *            message to show while masking
	 */
	protected void mask(String msg) {
		// The main panel has no element until it is rendered, so masking before that is skipped
		// silently.
		if (CodeListManagementPortlet.mainPanel.getEl() != null) {
			CodeListManagementPortlet.mainPanel.getEl().mask(msg);
		}
	}

	/**
	 * Unmasks the CodeListManagementPortlet
	 */
	protected void unmask() {
		// Same render guard as mask; unmasking an unrendered panel does nothing.
		if (CodeListManagementPortlet.mainPanel.getEl() != null) {
			CodeListManagementPortlet.mainPanel.getEl().unmask();
		}
	}

	/**
	 * On selection event fired by the TS Tree
	 */
	@Override
	public void onSelection(SelectionEvent<TSTreeItem> event) {
		// All selections are cleared first, so at most one of the four selected fields is non-null
		// afterwards. A tree node that is not an ITEM leaves all of them null.
		TSTreeItem item = event.getSelectedItem();

		// -- initializing selection
		selectedCSVImport = null;
		selectedCSV = null;
		selectedCuration = null;
		selectedTS = null;
		// -- selections initialized

		if (item.getTreeItemType() == TSTreeItemType.ITEM) {
			TSItem tsItem = (TSItem) item;

			// Each cast follows the item type reported by the item. Types not listed here leave
			// every selection empty.
			switch (tsItem.getItemType()) {

			case CSV:
				selectedCSV = (GWTCSV) item;
				break;
			case CSV_IMPORT:
				selectedCSVImport = (GWTCSVImport) item;
				break;
			case CURATION:
				selectedCuration = (GWTCuration) item;
				break;
			case CODE_LIST:
				selectedTS = (GWTCodeList) item;
				break;
			default:
				break;
			}
		}

	}

	/**
	 *
	 * @return the portal URL
	 */
	public static native String portalURL() /*-{
		var url;
		try {
			url = $wnd.top.location.href;
		} catch (error) {
			var p = $doc.referrer;
			url = p.substring(0, p.lastIndexOf('/'));
		}
		return url;
	}-*/;

	/**
	 * Add a {@link CloseHandler} instance to close event
	 */
	@Override
	public HandlerRegistration addCloseHandler(CloseHandler<TSItem> handler) {
		// Handlers are registered on this manager's own event bus, not on any shared application
		// bus.
		return eventBus.addHandler(CloseEvent.getType(), handler);
	}

	/**
	 * Add a {@link OpenHandler} instance to open event
	 */
	@Override
	public HandlerRegistration addOpenHandler(OpenHandler<TSItem> handler) {
		return eventBus.addHandler(OpenEvent.getType(), handler);
	}

	/**
	 * Fire the specified event on this portlet event bus
	 */
	@Override
	public void fireEvent(GwtEvent<?> event) {
		// Every OpenEvent, CloseEvent, RemoveEvent and CurationUpdateEvent fired with this manager
		// as source ends up here. Only handlers registered through the add*Handler methods below
		// receive them.
		eventBus.fireEvent(event);

	}

	@Override
	public HandlerRegistration addRemoveHandler(RemoveHandler<TSItem> handler) {
		return eventBus.addHandler(RemoveEvent.TYPE, handler);
	}

	@Override
	public HandlerRegistration addCurationUpdateHandler(CurationUpdateHandler handler) {
		return eventBus.addHandler(CurationUpdateEvent.TYPE, handler);
	}

	@Override
	public HandlerRegistration addTimeSeriesUpdateHandler(TimeSeriesUpdateHandler handler) {
		return eventBus.addHandler(TimeSeriesUpdateEvent.TYPE, handler);
	}

}
