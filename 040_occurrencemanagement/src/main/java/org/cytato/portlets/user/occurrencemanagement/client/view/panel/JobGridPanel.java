/*
 * Lists jobs of one elaboration type in a single-selection grid and turns toolbar clicks into
 * events on the controller's event bus. For IMPORTED the toolbar has Import CSV, Open table, Save,
 * Delete and Refresh. For COMPUTATION it has Details, Save, Delete and Refresh. Import and Refresh
 * fire a prebuilt event directly. The other buttons go through onAction with the selected row,
 * which checks the selection and the completion. Rows arrive through addListJob and leave through
 * deleteItemById.
 */
package org.cytato.portlets.user.occurrencemanagement.client.view.panel;

import com.extjs.gxt.ui.client.Style.SelectionMode;
import com.extjs.gxt.ui.client.data.BaseModelData;
import com.extjs.gxt.ui.client.event.ButtonEvent;
import com.extjs.gxt.ui.client.event.SelectionListener;
import com.extjs.gxt.ui.client.store.ListStore;
import com.extjs.gxt.ui.client.widget.ContentPanel;
import com.extjs.gxt.ui.client.widget.Info;
import com.extjs.gxt.ui.client.widget.button.Button;
import com.extjs.gxt.ui.client.widget.grid.ColumnConfig;
import com.extjs.gxt.ui.client.widget.grid.ColumnModel;
import com.extjs.gxt.ui.client.widget.grid.Grid;
import com.extjs.gxt.ui.client.widget.layout.FitLayout;
import com.extjs.gxt.ui.client.widget.toolbar.ToolBar;
import com.google.gwt.event.shared.GwtEvent;
import com.google.gwt.i18n.client.DateTimeFormat;
import com.google.gwt.user.client.ui.AbstractImagePrototype;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.cytato.portlets.user.occurrencemanagement.client.OccurrenceApplicationController;
import org.cytato.portlets.user.occurrencemanagement.client.event.DeleteResourceEvent;
import org.cytato.portlets.user.occurrencemanagement.client.event.DetailsComputationSelectedEvent;
import org.cytato.portlets.user.occurrencemanagement.client.event.ImportOccurrencesEvent;
import org.cytato.portlets.user.occurrencemanagement.client.event.OpenTableEvent;
import org.cytato.portlets.user.occurrencemanagement.client.event.ReLoadListOccurrencesEvent;
import org.cytato.portlets.user.occurrencemanagement.client.event.SaveResourceEvent;
import org.cytato.portlets.user.occurrencemanagement.client.resources.Resources;
import org.cytato.portlets.user.occurrencemanagement.shared.ElaborationStatus;
import org.cytato.portlets.user.occurrencemanagement.shared.ElaborationType;
import org.cytato.portlets.user.occurrencemanagement.shared.JobOccurrencesModel;
import org.cytato.portlets.user.occurrencemanagement.shared.ResourceType;

/**
 * A list of occurrence sets (IMPORTED: the loaded sets, imported or computed) or of computations
 * (COMPUTATION), with the actions on the selected row. It is its own job manager.
 */
public class JobGridPanel extends ContentPanel {

	/**
	 * The type sets the heading, which buttons the toolbar gets, the button id prefix and the type
	 * carried by the events.
	 */
	protected final ElaborationType type;
	protected final ListStore<JobOccurrencesModel> store = new ListStore<JobOccurrencesModel>();
	protected final Grid<JobOccurrencesModel> grid;

	public JobGridPanel(final ElaborationType type) {
		this.type = type;
		setHeadingHtml(type == ElaborationType.IMPORTED ? "Occurrence sets" : "Computations");
		setLayout(new FitLayout());
		DateTimeFormat format = DateTimeFormat.getFormat("yyyy-MM-dd HH:mm:ss");
		List<ColumnConfig> columns = new ArrayList<ColumnConfig>();
		for (String c : Arrays.asList(JobOccurrencesModel.NAME, JobOccurrencesModel.STATUS, JobOccurrencesModel.TYPE, JobOccurrencesModel.START,
				JobOccurrencesModel.END, JobOccurrencesModel.DESCRIPTION)) {
			// Each column id is also its header. Any id ending in Time gets width 130 and the date
			// pattern; the others get 100.
			ColumnConfig config = new ColumnConfig(c, c, c.endsWith("Time") ? 130 : 100);
			if (c.endsWith("Time"))
				config.setDateTimeFormat(format);
			columns.add(config);
		}
		grid = new Grid<JobOccurrencesModel>(store, new ColumnModel(columns));
		// SINGLE selection means getSelectedItem names the one row that every action applies to.
		grid.getSelectionModel().setSelectionMode(SelectionMode.SINGLE);
		// The description column takes whatever width the other columns leave.
		grid.setAutoExpandColumn(JobOccurrencesModel.DESCRIPTION);
		add(grid);

		ToolBar bar = new ToolBar();
		if (type == ElaborationType.IMPORTED) {
			// Each click on Import CSV fires the same event instance.
			bar.add(button("upload", "Import CSV", Resources.getIconUplad(), new ImportOccurrencesEvent()));
			bar.add(button("open", "Open table", Resources.getIconTable(), null));
		} else
			bar.add(button("details", "Details", Resources.getIconInfo(), null));
		bar.add(button("save", "Save", Resources.getIconSave(), null));
		bar.add(button("delete", "Delete", Resources.getIconDelete(), null));
		bar.add(button("refresh", "Refresh", Resources.getIconRefresh(), new ReLoadListOccurrencesEvent(type)));
		setTopComponent(bar);
	}

	/** A button firing the given event, or acting on the selected row. */
	private Button button(final String id, String text, AbstractImagePrototype icon, final GwtEvent<?> event) {
		Button b = new Button(text, icon, new SelectionListener<ButtonEvent>() {
			public void componentSelected(ButtonEvent ce) {
				// Buttons built with an event ignore the selection. Those built with null call
				// onAction with the row selected at click time.
				if (event != null)
					OccurrenceApplicationController.getEventBus().fireEvent(event);
				else
					onAction(id, grid.getSelectionModel().getSelectedItem());
			}
		});
		// The type prefix keeps these ids apart between the IMPORTED and COMPUTATION panels, which
		// share action names such as save and delete.
		b.setId(type + "-" + id);
		return b;
	}

	/**
	 * With no row selected, every action stops. Delete and details accept a row of any status.
	 * Save and open need a COMPLETED row, and any action name other than delete, details or save
	 * opens the table. For example, Save on a row that is not COMPLETED only shows a message.
	 */
	protected void onAction(String action, JobOccurrencesModel row) {
		if (row == null) {
			Info.display("Occurrence Management", "Select a row first");
			return;
		}
		GwtEvent<?> event;
		// Delete passes the row id as both the occurrence id and the resource id.
		if (action.equals("delete"))
			event = new DeleteResourceEvent(type, row.getId(), row.getId());
		else if (action.equals("details"))
			event = new DetailsComputationSelectedEvent(row);
		else if (row.getStatus() != ElaborationStatus.COMPLETED) {
			Info.display("Occurrence Management", row.getName() + " is not completed");
			return;
		} else if (action.equals("save"))
			event = new SaveResourceEvent(row.getName() + ".csv", row.getId(), type);
		else
			event = new OpenTableEvent(row.getId(), row.getName());
		OccurrenceApplicationController.getEventBus().fireEvent(event);
	}

	/**
	 * These three accessors all return this panel, so callers asking for a job manager, the loaded
	 * panel or a computation grid reach the same object.
	 */
	public JobGridPanel getJobManager() {
		return this;
	}

	public JobGridPanel getOccurrencesLoadedPanel() {
		return this;
	}

	public JobGridPanel getGridComputation() {
		return this;
	}

	public Grid<JobOccurrencesModel> getGrid() {
		return grid;
	}

	/** Shows the list; the selected row stays selected while it is in the list. */
	public void addListJob(List<JobOccurrencesModel> list) {
		// The selected row is read before the store is cleared and refilled with the new list.
		JobOccurrencesModel selected = grid.getSelectionModel().getSelectedItem();
		store.removeAll();
		store.add(list);
		// The row is matched by ID, not by object, so a job still in the new list is selected
		// again even if it is a different model object. A job that is missing leaves no selection.
		JobOccurrencesModel kept = selected == null ? null : store.findModel(JobOccurrencesModel.ID, selected.getId());
		if (kept != null)
			grid.getSelectionModel().select(kept, false);
	}

	/**
	 * An unknown id is ignored.
	 */
	public void deleteItemById(String id) {
		JobOccurrencesModel row = store.findModel(JobOccurrencesModel.ID, id);
		if (row != null)
			store.remove(row);
	}

	/** Reloads the list from the service. */
	public void refresh() {
		// This fires the same event as the Refresh button.
		OccurrenceApplicationController.getEventBus().fireEvent(new ReLoadListOccurrencesEvent(type));
	}

	/**
	 * Returns every row in the store, whatever its status.
	 */
	public List<JobOccurrencesModel> getOccurrencesLoaded() {
		return store.getModels();
	}

	/** The completed sets of the given resource type. */
	public List<BaseModelData> getOccurrencesLoadedByResourceType(ResourceType resourceType) {
		// Keeps only the rows that have the given resource type and the COMPLETED status. For
		// example, with three rows of that type, one of them not completed, two are returned.
		List<BaseModelData> list = new ArrayList<BaseModelData>();
		for (JobOccurrencesModel m : store.getModels())
			if (m.getResourceType() == resourceType && m.getStatus() == ElaborationStatus.COMPLETED)
				list.add(m);
		return list;
	}
}
