/*
 * Shows a list of GWTRule objects in a grid with one checkbox per row, and reads back the ticked
 * ones. loadRules replaces the store content with one record per rule and keeps the rule object
 * itself in a hidden field. getSelections returns those objects for the ticked rows. The New rule
 * toolbar button closes the window that contains the grid, if there is one, and asks
 * TSPortletManager to start creating a rule.
 */
package org.cytato.portlets.user.timeseries.client.rule;

import java.util.ArrayList;

import org.cytato.portlets.user.timeseries.client.events.TSPortletManager;

import com.gwtext.client.core.EventObject;
import com.gwtext.client.data.ArrayReader;
import com.gwtext.client.data.FieldDef;
import com.gwtext.client.data.MemoryProxy;
import com.gwtext.client.data.ObjectFieldDef;
import com.gwtext.client.data.Record;
import com.gwtext.client.data.RecordDef;
import com.gwtext.client.data.Store;
import com.gwtext.client.data.StringFieldDef;
import com.gwtext.client.widgets.Button;
import com.gwtext.client.widgets.Toolbar;
import com.gwtext.client.widgets.ToolbarButton;
import com.gwtext.client.widgets.event.ButtonListenerAdapter;
import com.gwtext.client.widgets.grid.CheckboxColumnConfig;
import com.gwtext.client.widgets.grid.CheckboxSelectionModel;
import com.gwtext.client.widgets.grid.ColumnConfig;
import com.gwtext.client.widgets.grid.ColumnModel;
import com.gwtext.client.widgets.grid.GridPanel;

/**
 * The rules to choose from, with a button making a new one.
 */
public class RuleGridPanel extends GridPanel {

	/**
	 * The fourth field, object, holds the GWTRule itself. No column shows it; getSelections reads
	 * it back, so the field name must stay the same in both places.
	 */
	protected RecordDef recordDef = new RecordDef(new FieldDef[] {new StringFieldDef("name"), new StringFieldDef("description"), new StringFieldDef("rule"),
			new ObjectFieldDef("object")});
	protected CheckboxSelectionModel selectionModel = new CheckboxSelectionModel();

	public RuleGridPanel() {
		setStore(new Store(recordDef));
		// The checkbox column is built on the same selection model that is set just below. Ticking
		// a box therefore selects the row that getSelections reads.
		setColumnModel(new ColumnModel(new com.gwtext.client.widgets.grid.BaseColumnConfig[] {new CheckboxColumnConfig(selectionModel), new ColumnConfig("Name", "name", 120, true),
				new ColumnConfig("Description", "description", 160, true), new ColumnConfig("Rule", "rule", 180, true)}));
		setSelectionModel(selectionModel);
		Toolbar toolbar = new Toolbar();
		ToolbarButton newRule = new ToolbarButton("New rule");
		newRule.addListener(new ButtonListenerAdapter() {
			public void onClick(Button button, EventObject e) {
				// the rules are shown again, with the new one, once it is saved
				com.google.gwt.user.client.ui.Widget w = getParent();
				// Walks up the widget parents until it reaches a GWT-Ext Window. If the grid sits
				// in no window, nothing is closed and the rule creation still starts.
				while (w != null && !(w instanceof com.gwtext.client.widgets.Window))
					w = w.getParent();
				if (w != null)
					((com.gwtext.client.widgets.Window) w).close();
				TSPortletManager.getInstance().createRule();
			}
		});
		toolbar.addButton(newRule);
		setTopToolbar(toolbar);
	}

	public void loadRules(ArrayList<GWTRule> rules) {
		// Builds every row before clearing the store. An empty list leaves the grid empty.
		Object[][] rows = new Object[rules.size()][];
		for (int i = 0; i < rows.length; i++) {
			GWTRule rule = rules.get(i);
			// The values must follow the field order of recordDef: name, description, the readable
			// text shown in the Rule column, then the rule object.
			rows[i] = new Object[] {rule.getName(), rule.getDescription(), rule.getHumanReadable(), rule};
		}
		getStore().removeAll();
		for (Object[] row : rows)
			getStore().add(recordDef.createRecord(row));
	}

	public ArrayList<GWTRule> getSelections() {
		ArrayList<GWTRule> rules = new ArrayList<GWTRule>();
		// Returns one GWTRule per ticked row, or an empty list when none is ticked.
		for (Record record : selectionModel.getSelections())
			rules.add((GWTRule) record.getAsObject("object"));
		return rules;
	}
}
