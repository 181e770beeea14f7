/*
 * A read-only address field that, as a selection listener, mirrors the path of the most recently
 * selected workspace item.
 */
package org.cytato.portlets.user.workspace.client.explorer;

import com.gwtext.client.widgets.Panel;
import com.gwtext.client.widgets.form.FormPanel;
import com.gwtext.client.widgets.form.MultiFieldPanel;
import com.gwtext.client.widgets.form.TextField;
import com.gwtext.client.widgets.layout.ColumnLayoutData;
import com.gwtext.client.widgets.layout.FitLayout;

import org.cytato.portlets.user.workspace.client.common.WorkspaceItemSelectionListener;
import org.cytato.portlets.user.workspace.client.workspace.GWTWorkspaceItem;

public class WorkspaceAddressBar extends Panel implements WorkspaceItemSelectionListener {

	protected TextField address;

	public WorkspaceAddressBar() {
		setLayout(new FitLayout());
		setPaddings(3);
		setId("gwt-debug- ADRESSBAR");
		
		FormPanel formPanel = new FormPanel();
		formPanel.setBorder(false);
		formPanel.setLabelWidth(50);
		formPanel.setLayout(new FitLayout());
		
		MultiFieldPanel multiFieldPanel = new MultiFieldPanel();
		multiFieldPanel.setBorder(false);
		
		address = new TextField("Address", "address");
		address.setWidth("100%");
		// Users cannot type here; the value changes only through onWorkspaceItemSelection.
		address.setReadOnly(true);

		// A column weight of 1 gives the field the whole row width.
		multiFieldPanel.addToRow(address, new ColumnLayoutData(1));

		formPanel.add(multiFieldPanel);
		add(formPanel);
	}


	/**
	 * Each selection overwrites the previous path. The item must not be null.
	 */
	public void onWorkspaceItemSelection(GWTWorkspaceItem item) {
		address.setValue(item.getPath());
	}
}
