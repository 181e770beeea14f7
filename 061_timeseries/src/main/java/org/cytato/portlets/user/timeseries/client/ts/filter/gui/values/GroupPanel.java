/*
 * Lets the user pick a parent code list and type a parent code, then tells every registered
 * GroupListener when the button is pressed. The list starts with a "(none)" entry whose value is
 * empty. loadData appends the parent code lists the service returns for this code list.
 */
package org.cytato.portlets.user.timeseries.client.ts.filter.gui.values;

import java.util.ArrayList;

import org.cytato.portlets.user.timeseries.client.TimeSeriesPortlet;
import org.cytato.portlets.user.timeseries.client.datagrid.model.CodeList;

import com.google.gwt.event.dom.client.ClickEvent;
import com.google.gwt.event.dom.client.ClickHandler;
import com.google.gwt.user.client.Window;
import com.google.gwt.user.client.rpc.AsyncCallback;
import com.google.gwt.user.client.ui.Button;
import com.google.gwt.user.client.ui.HTML;
import com.google.gwt.user.client.ui.ListBox;
import com.google.gwt.user.client.ui.TextBox;
import com.google.gwt.user.client.ui.VerticalPanel;
import com.gwtext.client.widgets.Panel;

/**
 * Restricts the values to those under a code of a parent code list.
 */
public class GroupPanel extends Panel {

	public interface GroupListener {
		void groupSelected(String groupId, String groupValue);
	}

	protected String codeListId;
	protected ListBox parents = new ListBox();
	protected TextBox code = new TextBox();
	protected ArrayList<GroupListener> listeners = new ArrayList<GroupListener>();

	public GroupPanel(String codeListId) {
		this.codeListId = codeListId;
		setBorder(false);
		VerticalPanel content = new VerticalPanel();
		content.add(new HTML("Group by parent code list:"));
		parents.addItem("(none)", "");
		content.add(parents);
		content.add(new HTML("Parent code:"));
		content.add(code);
		Button apply = new Button("Show group");
		apply.addClickHandler(new ClickHandler() {
			public void onClick(ClickEvent event) {
				String parent = parents.getSelectedValue();
				// Listeners run in the order they were added. Choosing "(none)" sends null for
				// both id and value, which ExcludeListPanel treats as no group. Otherwise the
				// typed code is sent as is, even when empty.
				for (GroupListener l : listeners)
					l.groupSelected(parent.isEmpty() ? null : parent, parent.isEmpty() ? null : code.getText());
			}
		});
		content.add(apply);
		add(content);
	}

	public void addListener(GroupListener listener) {
		listeners.add(listener);
	}

	public void loadData() {
		TimeSeriesPortlet.tsService.getParentCodeList(codeListId, new AsyncCallback<ArrayList<CodeList>>() {
			public void onFailure(Throwable caught) {
				Window.alert("Error loading the parent code lists: " + caught.getMessage());
			}

			public void onSuccess(ArrayList<CodeList> result) {
				// Entries are appended after those already present, so a second call lists each
				// parent twice.
				for (CodeList parent : result)
					parents.addItem(parent.getName(), parent.getId());
			}
		});
	}
}
