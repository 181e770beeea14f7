/*
 * Connects the occurrence-management UI to its remote service through one static HandlerManager
 * event bus. The constructor registers one handler per event type, and those handlers open
 * dialogs, call the async service or pass results to sub-panels of mainPanel. go() must run before
 * any handler that touches mainPanel fires, because mainPanel is only assigned there. go() then
 * defers start-up: it masks the panels, creates the two polling timers and requests the imported
 * list, the computation list and the operators. Each list request stops its type's timer; the
 * reply reschedules it and fires LoadListOccurrencesEvent, which the bus routes back into
 * doLoadOccurrences to fill and unmask the matching grid.
 */
package org.cytato.portlets.user.occurrencemanagement.client;

import com.allen_sauer.gwt.log.client.Log;
import com.extjs.gxt.ui.client.data.BaseModelData;
import com.extjs.gxt.ui.client.data.ModelData;
import com.extjs.gxt.ui.client.event.BaseEvent;
import com.extjs.gxt.ui.client.event.Events;
import com.extjs.gxt.ui.client.event.Listener;
import com.extjs.gxt.ui.client.widget.Info;
import com.extjs.gxt.ui.client.widget.MessageBox;
import com.google.gwt.core.client.GWT;
import com.google.gwt.core.client.Scheduler;
import com.google.gwt.event.shared.HandlerManager;
import com.google.gwt.user.client.rpc.AsyncCallback;
import com.google.gwt.user.client.ui.HasWidgets;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.cytato.portlets.user.occurrencemanagement.client.dialog.CsvImport;
import org.cytato.portlets.user.occurrencemanagement.client.dialog.DialogCreateNewComputation;
import org.cytato.portlets.user.occurrencemanagement.client.event.AddComputationPanelEvent;
import org.cytato.portlets.user.occurrencemanagement.client.event.AddComputationPanelEventHandler;
import org.cytato.portlets.user.occurrencemanagement.client.event.DeleteResourceEvent;
import org.cytato.portlets.user.occurrencemanagement.client.event.DeleteResourceEventHandler;
import org.cytato.portlets.user.occurrencemanagement.client.event.DetailsComputationSelectedEvent;
import org.cytato.portlets.user.occurrencemanagement.client.event.DetailsComputationSelectedEventHandler;
import org.cytato.portlets.user.occurrencemanagement.client.event.GridElementSelectedEvent;
import org.cytato.portlets.user.occurrencemanagement.client.event.GridElementSelectedEventHandler;
import org.cytato.portlets.user.occurrencemanagement.client.event.HeaderMenuItemSelectEvent;
import org.cytato.portlets.user.occurrencemanagement.client.event.HeaderMenuItemSelectEventHandler;
import org.cytato.portlets.user.occurrencemanagement.client.event.ImportOccurrencesEvent;
import org.cytato.portlets.user.occurrencemanagement.client.event.ImportOccurrencesEventHandler;
import org.cytato.portlets.user.occurrencemanagement.client.event.LoadListOccurrencesEvent;
import org.cytato.portlets.user.occurrencemanagement.client.event.LoadListOccurrencesEventHandler;
import org.cytato.portlets.user.occurrencemanagement.client.event.LoadListOccurrencesFromStoreEvent;
import org.cytato.portlets.user.occurrencemanagement.client.event.LoadListOccurrencesFromStoreEventHandler;
import org.cytato.portlets.user.occurrencemanagement.client.event.NewComputationEvent;
import org.cytato.portlets.user.occurrencemanagement.client.event.NewComputationEventHandler;
import org.cytato.portlets.user.occurrencemanagement.client.event.OpenTableEvent;
import org.cytato.portlets.user.occurrencemanagement.client.event.OpenTableEventHandler;
import org.cytato.portlets.user.occurrencemanagement.client.event.ReLoadListIOccurrencesEventHandler;
import org.cytato.portlets.user.occurrencemanagement.client.event.ReLoadListOccurrencesEvent;
import org.cytato.portlets.user.occurrencemanagement.client.event.SaveResourceEvent;
import org.cytato.portlets.user.occurrencemanagement.client.event.SaveResourceEventHandler;
import org.cytato.portlets.user.occurrencemanagement.client.rpc.OccurrenceManagementService;
import org.cytato.portlets.user.occurrencemanagement.client.rpc.OccurrenceManagementServiceAsync;
import org.cytato.portlets.user.occurrencemanagement.client.statistical.WorkflowOperatorPanel;
import org.cytato.portlets.user.occurrencemanagement.client.timers.PollingOccurrences;
import org.cytato.portlets.user.occurrencemanagement.client.view.panel.GxtBorderLayoutMainPanel;
import org.cytato.portlets.user.occurrencemanagement.shared.ElaborationType;
import org.cytato.portlets.user.occurrencemanagement.shared.JobOccurrencesModel;
import org.cytato.portlets.user.occurrencemanagement.shared.ResourceType;
import org.cytato.portlets.user.occurrencemanagement.shared.TableInfo;
import org.cytato.portlets.user.occurrencemanagement.shared.statisticalparameter.Operator;
import org.cytato.portlets.user.workspace.lighttree.client.Item;
import org.cytato.portlets.user.workspace.lighttree.client.ItemType;
import org.cytato.portlets.user.workspace.lighttree.client.event.DataLoadEvent;
import org.cytato.portlets.user.workspace.lighttree.client.event.DataLoadHandler;
import org.cytato.portlets.user.workspace.lighttree.client.event.PopupEvent;
import org.cytato.portlets.user.workspace.lighttree.client.event.PopupHandler;
import org.cytato.portlets.user.workspace.lighttree.client.save.WorkspaceLightTreeSavePopup;

/**
 * The bus, timers, counters and service proxy are static and shared, while mainPanel belongs to
 * each instance. Each new controller adds another full set of handlers to the same bus.
 */
public class OccurrenceApplicationController {

	/**
	 * The one bus all handlers below are registered on. Other classes reach it through
	 * getEventBus() to fire the events handled here.
	 */
	private static final HandlerManager eventBus = new HandlerManager(null);

	private OccurrenceManagementMainPanel mainPanel;
	/**
	 * Null until initPollingOccurrencesImported runs; lockPolling checks for null, but the
	 * start/stop methods at the end do not.
	 */
	private static PollingOccurrences timerOccurrencesImported;
	private static PollingOccurrences timerResultsExecution;

	/**
	 * Size of the last non-empty imported list, kept so updateCounters can tell whether the next
	 * list grew.
	 */
	protected static int loadedCounter = 0;
	protected static int loadingCounter = 0;
	protected static int resultCounter = 0;
	/**
	 * A single async proxy built by GWT deferred binding, passed on to WorkflowOperatorPanel and
	 * used by every RPC in this class.
	 */
	public static final OccurrenceManagementServiceAsync occurrenceManagementService = GWT
			.create(OccurrenceManagementService.class);
	/**
	 * Passed to schedulePolling each time a list reply unlocks a timer.
	 */
	protected static final int DELAY = 10000;

	/**
	 * Only registers handlers; mainPanel is still null until go() is called.
	 */
	public OccurrenceApplicationController() {
		bind();
	}

	public static HandlerManager getEventBus() {
		return eventBus;
	}

	/**
	 * Registers every handler on the shared bus; most of them work through mainPanel, so they need
	 * go() to have run first.
	 */
	private void bind() {

		eventBus.addHandler(ImportOccurrencesEvent.TYPE, new ImportOccurrencesEventHandler() {
			@Override
			public void onImportOccurrences(ImportOccurrencesEvent importOccurrencesEvent) {
				// The dialog object is not kept; this handler does nothing else.
				new CsvImport();
			}
		});

		eventBus.addHandler(DeleteResourceEvent.TYPE,
				new DeleteResourceEventHandler() {
					@Override
					public void onDeleteResource(
							DeleteResourceEvent deleteResourceEvent) {
						// Copied into final locals so the async callback below can read them after
						// this handler returns.
						final ElaborationType elab = deleteResourceEvent
								.getElaborationType();
						final String occurrenceId = deleteResourceEvent
								.getOcccurrenceId();

						// With no resource id, no request is sent and the user sees nothing.
						if (deleteResourceEvent.getResourceId() != null) {
							occurrenceManagementService
									.deleteResourceById(
											deleteResourceEvent.getResourceId(),
											new AsyncCallback<Void>() {

												@Override
												public void onFailure(
														Throwable caught) {
													Info.display(
															"Error deleting the resource",
															"An error occurred deleting the resource, retry.");
													Log.error(
															"Error deleting the resource",
															"An error occurred deleting the resource, retry."
																	+ caught.getMessage());

												}

												@Override
												public void onSuccess(
														Void result) {
													Info.display("Info",
															"The resource was deleted");
													// remove the element from
													// the grid
													if (elab.getLabel()
															.compareTo(
																	ElaborationType.COMPUTATION
																			.getLabel()) == 0) {
														// For a computation, the row leaves the computation
														// grid and the loaded-occurrences panel is refreshed
														// too. For an imported list, only the explorer drops
														// it; any other type leaves the grids as they are.
														mainPanel
																.getCenterComputationPanelMng()
																.deleteItemById(
																		occurrenceId);

														mainPanel
																.getExplorerDataPanelMng()
																.getOccurrencesLoadedPanel()
																.refresh();
													} else if (elab
															.getLabel()
															.compareTo(
																	ElaborationType.IMPORTED
																			.getLabel()) == 0) {
														mainPanel
																.getExplorerDataPanelMng()
																.deleteItemById(
																		occurrenceId);
													}

												}
											});
						}
					}
				});

		eventBus.addHandler(GridElementSelectedEvent.TYPE,
				new GridElementSelectedEventHandler() {
					@Override
					public void onGridElementSelected(
							GridElementSelectedEvent event) {
						doElementGridSelected(true, event.getSource());

					}
				});

		eventBus.addHandler(SaveResourceEvent.TYPE,
				new SaveResourceEventHandler() {
					@Override
					public void onSaveResource(
							SaveResourceEvent saveResourceEvent) {

						String fileName = saveResourceEvent.getResourceName();
						final String resourceId = saveResourceEvent
								.getResourceId();
						final ElaborationType elabType = saveResourceEvent
								.getElaborationType();
						// Opens the workspace save dialog with the resource name as the proposed
						// file name. Only folders and the root can be chosen as the destination.
						WorkspaceLightTreeSavePopup popup = new WorkspaceLightTreeSavePopup(
								"Select where to save the Occurrence points",
								true, fileName);
						popup.setSelectableTypes(new ItemType[] {
								ItemType.FOLDER, ItemType.ROOT });
						popup.center();
						popup.addPopupHandler(new PopupHandler() {

							@Override
							public void onPopup(PopupEvent event) {
								// A cancelled popup sends nothing. Otherwise the name typed in the
								// popup is used, which may differ from the proposed fileName.
								if (!event.isCanceled()) {

									Item destinationFolder = event
											.getSelectedItem();
									final String name = event.getName();

									// Shown before the RPC starts, so it appears even if saving
									// later fails.
									Info.display("Saving in progress", "...");

									occurrenceManagementService
											.saveSelectedOccurrencePoints(
													resourceId,
													elabType,
													destinationFolder.getId(),
													name,
													new AsyncCallback<Boolean>() {

														@Override
														public void onFailure(
																Throwable caught) {
															Info.display(
																	"Error saving the file",
																	"An error occurred saving the file, retry.");
															Log.error(
																	"Error saving the file",
																	"An error occurred saving the file, retry."
																			+ caught.getMessage());
														}

														@Override
														public void onSuccess(
																Boolean bool) {
															// Only a true reply shows a confirmation; false
															// shows nothing.
															if (bool) {
																Info.display(
																		"File saved",
																		"The "
																				+ name
																				+ " file has been saved in the workspace.");
															}
														}
													});
								}

							}
						});

						// A failure to load the workspace tree only goes to the GWT development
						// log; the user is not told.
						popup.addDataLoadHandler(new DataLoadHandler() {

							@Override
							public void onDataLoad(DataLoadEvent event) {
								if (event.isFailed())
									GWT.log("Workspace loading failure",
											event.getCaught());

							}
						});

						popup.show();
					}
				});

		eventBus.addHandler(DetailsComputationSelectedEvent.TYPE,
				new DetailsComputationSelectedEventHandler() {

					@Override
					public void onSelectedComputation(
							DetailsComputationSelectedEvent detailsComputationSelectedEvent) {
						mainPanel
								.getDetailsOperationManager()
								.displaDetaylsByModel(
										detailsComputationSelectedEvent
												.getOccurrencesModel());

					}
				});

		eventBus.addHandler(NewComputationEvent.TYPE,
				new NewComputationEventHandler() {

					@Override
					public void onNewComputation(
							final NewComputationEvent newComputationEvent) {
						// The OK listener starts the computation only when the form validates; an
						// invalid form leaves the dialog as it is, with no call made.
						final DialogCreateNewComputation dialog = new DialogCreateNewComputation(
								"Insert computation data");
						dialog.getButtonById("ok").addListener(Events.Select,
								new Listener<BaseEvent>() {

									public void handleEvent(BaseEvent be) {
										if (dialog.isValidForm())
											startNewComputation(
													newComputationEvent
															.getOperator(),
													dialog.getName(),
													dialog.getDescription());

									}
								});

					}
				});

		eventBus.addHandler(HeaderMenuItemSelectEvent.TYPE,
				new HeaderMenuItemSelectEventHandler() {

					@Override
					public void onHeaderMenuSelected(
							HeaderMenuItemSelectEvent event) {
						// Switches the card layout to the panel chosen from the header menu.
						mainPanel
								.getGxtCardLayoutMainPanel()
								.setActivePanel(
										event.getHeaderOccurrenceMenuItem());

					}
				});

		eventBus.addHandler(LoadListOccurrencesEvent.TYPE,
				new LoadListOccurrencesEventHandler() {

					@Override
					public void onLoadListOccurrences(
							LoadListOccurrencesEvent loadDataSourceEvent) {
						// The event carries the list fetched by excecuteGetListOccurrences;
						// doLoadOccurrences puts it into the grid for its type.
						doLoadOccurrences(loadDataSourceEvent.getLoadType(),
								loadDataSourceEvent.getListData());
					}
				});
		eventBus.addHandler(OpenTableEvent.TYPE, new OpenTableEventHandler() {

			@Override
			public void onOpenTable(OpenTableEvent openTableEvent) {
				doOpenTable(openTableEvent.getTableId(),
						openTableEvent.getListOccurrencesName());
			}
		});

		eventBus.addHandler(LoadListOccurrencesFromStoreEvent.TYPE,
				new LoadListOccurrencesFromStoreEventHandler() {

					@Override
					public void onLoadListOccurrencesFromStore(
							LoadListOccurrencesFromStoreEvent loadListOccurrencesFromStoreEvent) {
						// Calling getOccurrencesLoaded on the loaded panel is the whole effect of
						// this handler.
						mainPanel.getExplorerDataPanelMng()
								.getOccurrencesLoadedPanel()
								.getOccurrencesLoaded();
					}
				});

		eventBus.addHandler(ReLoadListOccurrencesEvent.TYPE,
				new ReLoadListIOccurrencesEventHandler() {

					@Override
					public void onLoadListImportedOccurrences(
							ReLoadListOccurrencesEvent loadListImportedOccurrencesEvent) {
						ElaborationType loadType = loadListImportedOccurrencesEvent
								.getLoadType();
						// Despite its name, this handles both IMPORTED and COMPUTATION reload
						// requests.
						doLoadListImportedOccurrences(loadType);

					}
				});

		eventBus.addHandler(AddComputationPanelEvent.TYPE,
				new AddComputationPanelEventHandler() {

					@Override
					public void onAddComputationPanel(
							AddComputationPanelEvent addComputationPanelEvent) {

						// Gathers the loaded occurrences of tabular resources to offer as inputs
						// to the new operator panel. A null list adds no panel; an empty list
						// still adds one, with no jobs.
						List<BaseModelData> listTable = mainPanel
								.getExplorerDataPanelMng()
								.getOccurrencesLoadedPanel()
								.getOccurrencesLoadedByResourceType(
										ResourceType.TABULAR);

						if (listTable != null) {
							List<JobOccurrencesModel> listJobTable = new ArrayList<JobOccurrencesModel>();
							for (BaseModelData jobModel : listTable) {
								// Reads by display keys; a value of another type throws
								// ClassCastException. Note that the constructor below takes
								// description before the two dates, unlike the order of the reads.
								String id = (String) jobModel
										.get("jobIdentifier");
								String name = (String) jobModel
										.get("Name");
								Date start = (Date) jobModel
										.get("Start Time");
								Date end = (Date) jobModel
										.get("End Time");
								String description = (String) jobModel
										.get("Description");

								listJobTable.add(new JobOccurrencesModel(id,
										name, description, start, end));
							}

							WorkflowOperatorPanel ws = new WorkflowOperatorPanel(
									occurrenceManagementService,
									addComputationPanelEvent.getOperator(),
									listJobTable);

							// The workflow panel gets the shared service proxy and the operator
							// carried by the event.
							mainPanel.getCenterOperationPanelMng().addPanel(ws);
						}

					}
				});
	}

	/**
	 * Masks the grid for the type, then requests its list. The mask is lifted in doLoadOccurrences
	 * once the reply comes back through LoadListOccurrencesEvent. Types other than IMPORTED and
	 * COMPUTATION are ignored.
	 */
	private void doLoadListImportedOccurrences(ElaborationType loadType) {

		// Labels are compared with compareTo equal to 0, so two types with the same label would
		// take the same branch.
		if (loadType.getLabel().compareTo(ElaborationType.IMPORTED.getLabel()) == 0) {
			mainPanel.getExplorerDataPanelMng().getOccurrencesLoadedPanel()
					.mask("Loading", "x-mask-loading");
			excecuteGetListOccurrences(ElaborationType.IMPORTED, false, false);
		} else if (loadType.getLabel().compareTo(
				ElaborationType.COMPUTATION.getLabel()) == 0) {
			mainPanel.getCenterComputationPanelMng().getGridComputation()
					.mask("Loading", "x-mask-loading");
			excecuteGetListOccurrences(ElaborationType.COMPUTATION, false,
					false);
		}

	}

	/**
	 * Submits the operator with the name and description from the dialog. A successful reply fires
	 * ReLoadListOccurrencesEvent(COMPUTATION), which reaches doLoadListImportedOccurrences, masks
	 * the computation grid and fetches the list again.
	 */
	private void startNewComputation(final Operator operator,
			final String computationName, final String computationDescription) {
		occurrenceManagementService.startComputation(operator, computationName,
				computationDescription, new AsyncCallback<String>() {

					@Override
					public void onSuccess(String id) {
						if (id == null)
							MessageBox.alert("ERROR",
									"Failed to start computation "
											+ operator.getName()
											+ ", the computation id is null",
									null);

						Info.display("Info",
								"A new computation was submitted!");
						getEventBus().fireEvent(
								new ReLoadListOccurrencesEvent(
										ElaborationType.COMPUTATION));

					}

					@Override
					public void onFailure(Throwable caught) {
						MessageBox.alert("ERROR", "Failed to start computation "
								+ operator.getName() + " (2)<br/>Cause:"
								+ caught.getCause() + "<br/>Message:"
								+ caught.getMessage(), null);
					}
				});
	}

	/**
	 * Opens the table in the centre data panel using only its id; the other two TableInfo fields
	 * are passed as null.
	 */
	private void doOpenTable(String tableId, String listName) {
		mainPanel.getCenterDataPanelMng().openTableInView(
				new TableInfo(tableId, null, null), listName);
	}

	/**
	 * Adds the fetched jobs to the grid matching the type, then unmasks it and runs layout so the
	 * new rows show. A null list changes nothing.
	 */
	private void doLoadOccurrences(ElaborationType loadType,
			List<JobOccurrencesModel> listData) {

		if (listData != null) {
			if (loadType.getLabel().compareTo(ElaborationType.IMPORTED.getLabel()) == 0) {
				mainPanel.getExplorerDataPanelMng().getOccurrencesLoadedPanel()
						.getJobManager().addListJob(listData);

				mainPanel.getExplorerDataPanelMng().getOccurrencesLoadedPanel()
						.unmask();

				mainPanel.getExplorerDataPanelMng().getOccurrencesLoadedPanel()
						.layout();
			} else if (loadType.getLabel().compareTo(
					ElaborationType.COMPUTATION.getLabel()) == 0) {
				mainPanel.getCenterComputationPanelMng().getGridComputation()
						.getJobManager().addListJob(listData);

				mainPanel.getCenterComputationPanelMng().getGridComputation()
						.unmask();

				mainPanel.getCenterComputationPanelMng().getGridComputation()
						.layout();
			}
		}

	}

	private void doElementGridSelected(boolean isSelected, ModelData model) {
	}

	/**
	 * Builds the main panel, attaches its border layout to the host container, and only then
	 * starts loading. The handlers registered in the constructor depend on the mainPanel assigned
	 * here.
	 */
	public void go(final HasWidgets rootPanel) {
		mainPanel = new OccurrenceManagementMainPanel();
		rootPanel.add(mainPanel.getBorderLayoutContainer());
		initApplication();
	}

	/**
	 * Valid only after go(), since mainPanel is null before it.
	 */
	public GxtBorderLayoutMainPanel getMainPanel() {
		return mainPanel.getBorderLayoutContainer();
	}

	/**
	 * The work is deferred until the current browser event has finished, so the panel just added
	 * in go() is in place before it is masked and filled.
	 */
	private void initApplication() {
		Scheduler.get().scheduleDeferred(new Scheduler.ScheduledCommand() {
			@Override
			public void execute() {
				mainPanel.getExplorerDataPanelMng()
						.getOccurrencesLoadedPanel()
						.mask("Loading", "x-mask-loading");

				mainPanel.getCenterComputationPanelMng().getGridComputation()
						.mask("Loading", "x-mask-loading");

				// The timers are created before the two list requests, so lockPolling finds them
				// and reschedules them when the replies arrive.
				initPollingOccurrencesImported();
				initPollingOccurrencesElaboration();
				// Both lists are fetched in full (onlyNotCompleted false), with notify false, so
				// the first imported list shows no "new list" message.
				excecuteGetListOccurrences(ElaborationType.IMPORTED, false,
						false);
				excecuteGetListOccurrences(ElaborationType.COMPUTATION, false,
						false);
				excecuteGetListOperator();
			}
		});
	}

	/**
	 * Replaces the static imported timer reference that lockPolling, stopTimerImporting and
	 * startTimerImporting read.
	 */
	public static void initPollingOccurrencesImported() {
		timerOccurrencesImported = new PollingOccurrences(
				ElaborationType.IMPORTED, false, true);

	}

	/**
	 * Replaces the static computation timer reference that lockPolling and the elaboration
	 * start/stop methods read.
	 */
	public static void initPollingOccurrencesElaboration() {
		timerResultsExecution = new PollingOccurrences(
				ElaborationType.COMPUTATION, false, true);

	}

	/**
	 * Masks the operator grid and loads the operator list. Both callbacks unmask it first; an
	 * empty list shows an error message instead of being loaded.
	 */
	public void excecuteGetListOperator() {
		System.out.println("Get List Operators");
		mainPanel.getExplorerOperationPanelMng().getGridOperationPanel()
				.mask("Loading", "x-mask-loading");
		occurrenceManagementService
				.getListOperator(new AsyncCallback<List<Operator>>() {

					@Override
					public void onFailure(Throwable caught) {
						mainPanel.getExplorerOperationPanelMng()
								.getGridOperationPanel().unmask();
						Info.display("Error on load operators",
								"An error occurred on load operators, retry.");
						Log.error(
								"Error on load operators",
								"An error occurred on load operators, retry.  "
										+ caught.getMessage());
					}

					@Override
					public void onSuccess(List<Operator> result) {
						mainPanel.getExplorerOperationPanelMng()
								.getGridOperationPanel().unmask();

						// Zero operators counts as a failure for the user, though the RPC itself
						// succeeded.
						if (result.size() > 0) {
							mainPanel.getExplorerOperationPanelMng()
									.getGridOperationPanel()
									.loadListOperator(result);
						} else {
							Info.display("Error on load operators",
									"An error occurred on load operators, size 0.");
						}

					}

				});
	}

	/**
	 * Static so it can be called without a controller. onlyNotCompleted is forwarded to the
	 * service as is; notify matters only for IMPORTED, through updateCounters.
	 */
	public static void excecuteGetListOccurrences(
			final ElaborationType elaborationType,
			final boolean onlyNotCompleted, final boolean notify) {
		Log.trace("New rpc GetListOccurences..." + elaborationType.getLabel()
				+ "  onlyNotCompleted: " + onlyNotCompleted + "  notify: "
				+ notify);
		// Stops this type's polling timer before the request, so no poll fires while a list
		// request is outstanding. Both callbacks below reschedule it, with DELAY.
		lockPolling(elaborationType, true);

		occurrenceManagementService.getListOccurrencesSet(elaborationType,
				onlyNotCompleted, new AsyncCallback<List<JobOccurrencesModel>>() {

					@Override
					public void onFailure(Throwable caught) {
						Log.error(
								"Error on GetListOccurences",
								"An error occurred on GetListOccurences, retry. type "
										+ elaborationType.getLabel()
										+ "  "
										+ caught.getMessage());
						// Unlock the polling so a later request can retry
						lockPolling(elaborationType, false);
					}

					@Override
					public void onSuccess(List<JobOccurrencesModel> result) {
						Log.trace("Return rpc GetListOccurences "
								+ elaborationType.getLabel() + " size: "
								+ result.size());

						// An empty result leaves loadedCounter unchanged, so the next non-empty
						// list is compared with the last non-empty size. The list event below is
						// still fired for an empty result, so the grid is unmasked.
						if (result.size() > 0) {
							updateCounters(elaborationType, result.size(),
									notify);

						}
						// Unlock the polling
						lockPolling(elaborationType, false);
						// Fired after the timer is rescheduled; doLoadOccurrences is the receiver
						// on this bus.
						eventBus.fireEvent(new LoadListOccurrencesEvent(
								elaborationType, result));
					}
				});
	}

	/**
	 * lock true calls stopPolling; lock false calls schedulePolling with DELAY. A type whose timer
	 * was never created is skipped, so calls made before the init methods only do the RPC.
	 */
	private static void lockPolling(ElaborationType elaborationType,
			boolean lock) {
		switch (elaborationType) {
		case IMPORTED:
			if (timerOccurrencesImported != null) {
				if (lock)
					timerOccurrencesImported.stopPolling();
				else
					timerOccurrencesImported.schedulePolling(DELAY);
			}
			break;

		case COMPUTATION:
			if (timerResultsExecution != null) {
				if (lock)
					timerResultsExecution.stopPolling();
				else
					timerResultsExecution.schedulePolling(DELAY);
			}

			break;

		// Types other than IMPORTED and COMPUTATION have no timer, so nothing is locked.
		default:
			break;
		}

	}

	/**
	 * 
	 * @param elaborationType
	 *            the Elaboraton Type
	 * @param elements
	 *            number of elemnts in list
	 * @param notify
	 *            true to abilitate notify
	 */
	private static void updateCounters(ElaborationType elaborationType,
			int elements, boolean notify) {
		// Only IMPORTED keeps a counter; every other type returns without any change.
		switch (elaborationType) {
		case IMPORTED:
			int oldValue = loadedCounter;
			loadedCounter = elements;
			// The message shows only when the list grew. Example: loadedCounter is 3 and 5 arrive
			// with notify true, so 5 - 3 = 2 > 0 and the message appears. If 2 arrive next, the
			// counter becomes 2 and nothing shows.
			if (notify && loadedCounter - oldValue > 0) {
				Info.display("Imported", "A new occurrences list was imported");
			}
			break;

		default:
			break;
		}
	}

	public void stopTimerImporting() {
		// Requires initPollingOccurrencesImported to have run, since the field is used without a
		// null check.
		timerOccurrencesImported.cancel();
	}

	public void startTimerImporting() {
		// Calling run directly runs the timer body at once on this call rather than after a delay.
		timerOccurrencesImported.run();
	}

	public void stopTimerElaboration() {
		// Requires initPollingOccurrencesElaboration to have run, since the field is used without
		// a null check.
		timerResultsExecution.cancel();
	}

	public void startTimerElaboration() {
		// Runs the computation timer body at once on this call, like startTimerImporting.
		timerResultsExecution.run();
	}

}
