/*
 * Shows the available operators in a single-selection grid and passes the selected one to the
 * application's event bus from a toolbar button. The constructor builds the grid over a shared
 * store. loadListOperator fills that store with rows that hold the display columns plus the
 * Operator object itself under "operator", and the button handler reads that object back from the
 * selected row. Rows must therefore come from loadListOperator for the button to find an operator.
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

import java.util.Arrays;
import java.util.List;

import org.cytato.portlets.user.occurrencemanagement.client.OccurrenceApplicationController;
import org.cytato.portlets.user.occurrencemanagement.client.event.AddComputationPanelEvent;
import org.cytato.portlets.user.occurrencemanagement.client.resources.Resources;
import org.cytato.portlets.user.occurrencemanagement.shared.statisticalparameter.Operator;

/**
 * The operators (statistical algorithms); the add button opens the form of the selected one.
 */
public class OperatorsPanel extends ContentPanel {

	/**
	 * Backing store for the grid; each row is keyed by the three column ids plus "operator".
	 */
	protected final ListStore<BaseModelData> store = new ListStore<BaseModelData>();
	protected final Grid<BaseModelData> grid;

	public OperatorsPanel() {
		setHeadingHtml("Operators");
		setLayout(new FitLayout());
		// Column ids must match the keys set in loadListOperator. Widths are in pixels, and
		// description is auto-expanded to fill the remaining width.
		grid = new Grid<BaseModelData>(store, new ColumnModel(Arrays.asList(new ColumnConfig("name", "Name", 130),
				new ColumnConfig("category", "Category", 90), new ColumnConfig("description", "Description", 200))));
		grid.getSelectionModel().setSelectionMode(SelectionMode.SINGLE);
		grid.setAutoExpandColumn("description");
		add(grid);
		ToolBar bar = new ToolBar();
		Button add = new Button("Configure", Resources.addOperator(), new SelectionListener<ButtonEvent>() {
			public void componentSelected(ButtonEvent ce) {
				// Single selection gives at most one row, or null when nothing is selected; null
				// shows a popup message instead of firing an event.
				BaseModelData row = grid.getSelectionModel().getSelectedItem();
				if (row == null)
					Info.display("Operators", "Select an operator first");
				else
					OccurrenceApplicationController.getEventBus().fireEvent(new AddComputationPanelEvent((Operator) row.get("operator")));
			}
		});
		// A fixed id so the button can be found through the component manager as "configure".
		add.setId("configure");
		bar.add(add);
		setTopComponent(bar);
	}

	public OperatorsPanel getGridOperationPanel() {
		return this;
	}

	public Grid<BaseModelData> getGrid() {
		return grid;
	}

	/**
	 * Replaces the whole list, because the store is emptied first: loading the same list twice
	 * leaves one row per operator. Each operator needs a non-null category, since its id fills the
	 * category column.
	 */
	public void loadListOperator(List<Operator> operators) {
		store.removeAll();
		for (Operator o : operators) {
			BaseModelData row = new BaseModelData();
			row.set("name", o.getName());
			row.set("category", o.getCategory().getId());
			row.set("description", o.getDescription());
			row.set("operator", o);
			store.add(row);
		}
	}
}
