/*
 * Extends the tree panel with a name box placed under the tree. Each key release fires a
 * NameChangeEvent with the box's full text, and loadData builds the tree through loadTree.
 */
package org.cytato.portlets.user.workspace.lighttree.client.save;

import org.cytato.portlets.user.workspace.lighttree.client.WorkspaceLightTreePanel;
import org.cytato.portlets.user.workspace.lighttree.client.event.NameChangeEvent;
import org.cytato.portlets.user.workspace.lighttree.client.event.NameChangeHandler;

import com.google.gwt.event.dom.client.KeyUpEvent;
import com.google.gwt.event.dom.client.KeyUpHandler;
import com.google.gwt.event.shared.HandlerRegistration;
import com.google.gwt.user.client.ui.HorizontalPanel;
import com.google.gwt.user.client.ui.Label;
import com.google.gwt.user.client.ui.TextBox;

/**
 * The workspace tree with a name field under it, to choose where to save an item and under which name.
 */
public class WorkspaceLightTreeSavePanel extends WorkspaceLightTreePanel {

	protected final TextBox nameBox = new TextBox();

	public WorkspaceLightTreeSavePanel(boolean showRoot, String initialName) {
		// Set here, before loadData, because loadTree reads showRoot when it builds the tree.
		this.showRoot = showRoot;
		nameBox.setText(initialName);
		nameBox.addKeyUpHandler(new KeyUpHandler() {
			public void onKeyUp(KeyUpEvent event) {
				// Fired on every key release, arrow keys included, with the whole text; a name
				// made only of spaces gives isCorrectName false.
				fireEvent(new NameChangeEvent(nameBox.getText()));
			}
		});
		HorizontalPanel namePanel = new HorizontalPanel();
		namePanel.add(new Label("Name:"));
		namePanel.add(nameBox);
		// panel is the parent's layout, so the name row sits below the scroll panel.
		panel.add(namePanel);
	}

	public HandlerRegistration addNameChangeHandler(NameChangeHandler handler) {
		return addHandler(handler, NameChangeEvent.TYPE);
	}

	public void loadData() {
		loadTree();
	}
}
