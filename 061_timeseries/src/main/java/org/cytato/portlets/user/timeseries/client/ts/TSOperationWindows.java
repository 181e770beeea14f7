/*
 * Builds modal GWT-Ext dialogs that collect the settings for aggregating, denormalizing and
 * GIS-transforming the open time series, and one for choosing a workspace item. The three
 * operation dialogs first fetch the column configurations through withColumns. They build a
 * FlexTable form in its success callback and pass that form to window together with an Action. The
 * OK button runs the action, which checks the input, calls the matching TSPortletManager method
 * and returns true so that the window closes. chooseWorkspaceItem skips the fetch and hands the
 * chosen Item to an ItemListener instead.
 */
package org.cytato.portlets.user.timeseries.client.ts;

import java.util.ArrayList;
import java.util.HashMap;

import org.cytato.portlets.user.timeseries.client.TimeSeriesPortlet;
import org.cytato.portlets.user.timeseries.client.datagrid.model.TSColumnConfig;
import org.cytato.portlets.user.timeseries.client.datagrid.model.TSColumnType;
import org.cytato.portlets.user.timeseries.client.events.TSPortletManager;
import org.cytato.portlets.user.timeseries.client.ts.gis.TransformationColumnType;
import org.cytato.portlets.user.timeseries.client.ts.gis.TransformationType;
import org.cytato.portlets.user.timeseries.client.ts.grouping.TSAggregationFunction;
import org.cytato.portlets.user.timeseries.client.ts.grouping.TSAggregationSetting;
import org.cytato.portlets.user.timeseries.client.util.Util;
import org.cytato.portlets.user.workspace.lighttree.client.Item;
import org.cytato.portlets.user.workspace.lighttree.client.ItemType;
import org.cytato.portlets.user.workspace.lighttree.client.WorkspaceLightTreePanel;
import org.cytato.portlets.user.workspace.lighttree.client.event.ItemSelectionEvent;
import org.cytato.portlets.user.workspace.lighttree.client.event.ItemSelectionHandler;

import com.google.gwt.user.client.rpc.AsyncCallback;
import com.google.gwt.user.client.ui.CheckBox;
import com.google.gwt.user.client.ui.FlexTable;
import com.google.gwt.user.client.ui.ListBox;
import com.google.gwt.user.client.ui.TextBox;
import com.gwtext.client.core.EventObject;
import com.gwtext.client.widgets.Button;
import com.gwtext.client.widgets.MessageBox;
import com.gwtext.client.widgets.Window;
import com.gwtext.client.widgets.event.ButtonListenerAdapter;

/**
 * The small windows of the time-series operations that have no window of their own: aggregation, denormalization,
 * GIS transformation, the GIS layers made, and the choice of a workspace item.
 */
public class TSOperationWindows {

	/**
	 * Receives the item chosen in chooseWorkspaceItem. It is called only after OK, with a non-null
	 * item.
	 */
	public interface ItemListener {
		void selected(Item item);
	}

	/** What the OK button does; the window closes when it returns true. */
	protected interface Action {
		/**
		 * Returning false keeps the window open so the user can correct the form.
		 */
		boolean run();
	}

	/** A window with a form table and an OK button that runs ok (the window closes when it returns true). */
	protected static Window window(String title, String iconCls, FlexTable form, final Action ok) {
		final Window window = new Window(title, 420, 320, true, true);
		window.setIconCls(iconCls);
		// While the window is open, the page behind it takes no input.
		window.setModal(true);
		window.add(form);
		Button okButton = new Button("OK");
		okButton.addListener(new ButtonListenerAdapter() {
			public void onClick(Button button, EventObject e) {
				// A RuntimeException from the action is shown in an alert and leaves the window
				// open. An example is the IllegalArgumentException that an enum valueOf throws on
				// an unknown name.
				try {
					if (ok.run())
						window.close();
				} catch (RuntimeException ex) {
					MessageBox.alert(ex.getMessage());
				}
			}
		});
		window.addButton(okButton);
		Button cancel = new Button("Cancel");
		cancel.addListener(new ButtonListenerAdapter() {
			public void onClick(Button button, EventObject e) {
				window.close();
			}
		});
		window.addButton(cancel);
		window.show();
		return window;
	}

	/**
	 * Fetches the column configurations and passes them to then.onSuccess. On failure it shows an
	 * error alert itself and never calls then.onFailure, which is why the callers' onFailure
	 * bodies are empty.
	 */
	protected static void withColumns(final AsyncCallback<ArrayList<TSColumnConfig>> then) {
		TimeSeriesPortlet.tsService.getTSColumnConfigurations(new AsyncCallback<ArrayList<TSColumnConfig>>() {
			public void onFailure(Throwable caught) {
				Util.errorAlert("An error occurred reading the columns, please retry.", "Error reading the columns", caught);
			}

			public void onSuccess(ArrayList<TSColumnConfig> columns) {
				then.onSuccess(columns);
			}
		});
	}

	/**
	 * Lists the columns by label, with the column id as each item's value. When none is set, a
	 * leading empty item lets the user pick no column, which reads back as the empty string.
	 */
	protected static ListBox columnList(ArrayList<TSColumnConfig> columns, boolean none) {
		ListBox list = new ListBox();
		if (none)
			list.addItem("", "");
		for (TSColumnConfig column : columns)
			list.addItem(column.getLabel(), column.getId());
		return list;
	}

	/** Keeps the checked columns (and the values), aggregating the other rows with the chosen function. */
	public static void showAggregation() {
		withColumns(new AsyncCallback<ArrayList<TSColumnConfig>>() {
			public void onFailure(Throwable caught) {
			}

			public void onSuccess(final ArrayList<TSColumnConfig> columns) {
				final FlexTable form = new FlexTable();
				form.setHTML(0, 0, "Columns to keep:");
				final ArrayList<CheckBox> boxes = new ArrayList<CheckBox>();
				// VALUE columns get no check box. Each box goes in the row equal to the box count
				// after adding it, so with three other columns the boxes fill rows 1 to 3 and the
				// function list goes in row 4.
				for (TSColumnConfig column : columns)
					if (column.getColumnType() != TSColumnType.VALUE) {
						CheckBox box = new CheckBox(column.getLabel());
						// The form value carries the column id, which is read back when OK is
						// pressed.
						box.setFormValue(column.getId());
						boxes.add(box);
						form.setWidget(boxes.size(), 0, box);
					}
				final ListBox function = new ListBox();
				// Each item is added by text only, so its value is the enum name, and valueOf can
				// turn the selection back into the constant.
				for (TSAggregationFunction f : TSAggregationFunction.values())
					function.addItem(f.name());
				form.setHTML(boxes.size() + 1, 0, "Aggregation function:");
				form.setWidget(boxes.size() + 1, 1, function);
				window("Aggregation", "ts-aggregate-icon", form, new Action() {
					public boolean run() {
						ArrayList<String> keep = new ArrayList<String>();
						for (CheckBox box : boxes)
							if (box.getValue())
								keep.add(box.getFormValue());
						// With no box ticked, the window stays open.
						if (keep.isEmpty()) {
							MessageBox.alert("Aggregation", "Choose at least one column to keep.");
							return false;
						}
						TSPortletManager.getInstance().aggregateTS(new TSAggregationSetting(keep, TSAggregationFunction.valueOf(function.getSelectedValue())));
						return true;
					}
				});
			}
		});
	}

	/** Denormalizes the keys column by a mapping file. */
	public static void showDenormalization() {
		withColumns(new AsyncCallback<ArrayList<TSColumnConfig>>() {
			public void onFailure(Throwable caught) {
			}

			public void onSuccess(ArrayList<TSColumnConfig> columns) {
				FlexTable form = new FlexTable();
				// This list has no empty item, so a column is always preselected.
				final ListBox keys = columnList(columns, false);
				final TextBox mapping = new TextBox();
				form.setHTML(0, 0, "Keys column:");
				form.setWidget(0, 1, keys);
				form.setHTML(1, 0, "Mapping file name:");
				form.setWidget(1, 1, mapping);
				window("Denormalization", "ts-denormalize-icon", form, new Action() {
					public boolean run() {
						// A blank or spaces-only name is rejected; otherwise the trimmed name is
						// what gets passed.
						if (mapping.getText().trim().isEmpty()) {
							MessageBox.alert("Denormalization", "Give the mapping file name.");
							return false;
						}
						TSPortletManager.getInstance().denormalizeTS(mapping.getText().trim(), keys.getSelectedValue());
						return true;
					}
				});
			}
		});
	}

	/** Turns the series into GIS layers: the transformation type and the columns of each role. */
	public static void showGISTransformation() {
		withColumns(new AsyncCallback<ArrayList<TSColumnConfig>>() {
			public void onFailure(Throwable caught) {
			}

			public void onSuccess(ArrayList<TSColumnConfig> columns) {
				FlexTable form = new FlexTable();
				final ListBox type = new ListBox();
				// As with the aggregation function, the items are enum names that valueOf reads
				// back.
				for (TransformationType t : TransformationType.values())
					type.addItem(t.name());
				form.setHTML(0, 0, "Transformation:");
				form.setWidget(0, 1, type);
				final HashMap<TransformationColumnType, ListBox> roles = new HashMap<TransformationColumnType, ListBox>();
				int row = 1;
				// Builds one list per TransformationColumnType, each with an empty first item, in
				// rows 1 onward below the transformation row. With three roles, the role lists
				// fill rows 1 to 3.
				for (TransformationColumnType role : TransformationColumnType.values()) {
					ListBox list = columnList(columns, true);
					roles.put(role, list);
					form.setHTML(row, 0, role.name().toLowerCase() + " column:");
					form.setWidget(row++, 1, list);
				}
				window("GIS layers", "ts-gis-icon", form, new Action() {
					public boolean run() {
						HashMap<TransformationColumnType, String> chosen = new HashMap<TransformationColumnType, String>();
						// Roles left on the empty item are omitted, so chosen holds only the roles
						// the user set.
						for (TransformationColumnType role : roles.keySet())
							if (!roles.get(role).getSelectedValue().isEmpty())
								chosen.put(role, roles.get(role).getSelectedValue());
						// At least one role must have a column before the layers are requested.
						if (chosen.isEmpty()) {
							MessageBox.alert("GIS layers", "Choose the columns that place the points.");
							return false;
						}
						TSPortletManager.getInstance().makeGISLayers(TransformationType.valueOf(type.getSelectedValue()), chosen);
						return true;
					}
				});
			}
		});
	}

	/** Lets the user pick a workspace folder (folders) or file. */
	public static void chooseWorkspaceItem(String title, final boolean folders, final ItemListener listener) {
		// A one-element array gives the anonymous handler a place to write, since captured locals
		// must be final.
		final Item[] selected = new Item[1];
		WorkspaceLightTreePanel tree = new WorkspaceLightTreePanel();
		// Folder mode accepts the root and folders; file mode accepts only external files.
		if (folders)
			tree.setSelectableTypes(ItemType.ROOT, ItemType.FOLDER);
		else
			tree.setSelectableTypes(ItemType.EXTERNAL_FILE);
		tree.addSelectionHandler(new ItemSelectionHandler() {
			public void onSelection(ItemSelectionEvent event) {
				// A click on an item that cannot be chosen clears the selection to null, so OK
				// rejects it instead of keeping an earlier pick.
				selected[0] = event.isSelectable() ? event.getSelectedItem() : null;
			}
		});
		tree.loadTree();
		FlexTable form = new FlexTable();
		form.setWidget(0, 0, tree);
		// The icon differs between folder mode and file mode.
		window(title, folders ? "save-workspace-icon" : "load-workspace-icon", form, new Action() {
			public boolean run() {
				if (selected[0] == null) {
					MessageBox.alert("Workspace", "Select an item first.");
					return false;
				}
				listener.selected(selected[0]);
				return true;
			}
		});
	}
}
