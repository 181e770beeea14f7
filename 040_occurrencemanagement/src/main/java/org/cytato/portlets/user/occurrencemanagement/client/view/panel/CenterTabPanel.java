/*
 * Tab panel that shows each opened item in its own closable, fit-layout tab and selects that tab
 * on opening. Operator forms get a tab named after the operator. Tables get a TabularDataGrid that
 * reads through the occurrence data source factory.
 */
package org.cytato.portlets.user.occurrencemanagement.client.view.panel;

import com.extjs.gxt.ui.client.widget.TabItem;
import com.extjs.gxt.ui.client.widget.TabPanel;
import com.extjs.gxt.ui.client.widget.layout.FitLayout;
import com.google.gwt.user.client.ui.Widget;

import org.cytato.portlets.user.occurrencemanagement.client.ConstantsPortletOccurrence;
import org.cytato.portlets.user.occurrencemanagement.client.statistical.WorkflowOperatorPanel;
import org.cytato.portlets.user.occurrencemanagement.shared.TableInfo;
import org.cytato.portlets.user.tdw.client.TabularDataGrid;

/**
 * Closable tabs: the opened tables (data card) or the operator forms (operators card).
 */
public class CenterTabPanel extends TabPanel {

	public CenterTabPanel() {
		setResizeTabs(true);
		setMinTabWidth(120);
	}

	protected void addTab(String title, Widget content) {
		TabItem tab = new TabItem(title);
		tab.setClosable(true);
		tab.setLayout(new FitLayout());
		tab.add(content);
		add(tab);
		setSelection(tab);
	}

	public void addPanel(WorkflowOperatorPanel panel) {
		addTab(panel.getOperator().getName(), panel);
	}

	public void openTableInView(TableInfo table, String name) {
		TabularDataGrid grid = new TabularDataGrid(ConstantsPortletOccurrence.TDW_FACTORY_ID);
		// The grid is the panel minus a margin but at least 400 by 300 pixels; a 300-pixel-wide
		// panel still gives a 400-pixel grid. The grid is added to its tab before openTable runs.
		grid.setPixelSize(Math.max(getWidth() - 10, 400), Math.max(getHeight() - 40, 300));
		addTab(name, grid);
		grid.openTable(table.getTableId());
	}
}
