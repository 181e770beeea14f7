/*
 * A glass-backed dialog that loads the whole workspace tree as soon as it is built and asks for a
 * destination and a name. Save checks the selected node's type against selectableTypes and checks
 * the trimmed name, showing a message in the dialog on error. When both pass, Save hides the
 * dialog and fires a PopupEvent, as Cancel does with null values. Because the root call is
 * asynchronous, DataLoad and Popup handlers added right after construction still receive its
 * events.
 */
package org.cytato.portlets.user.workspace.lighttree.client.save;

import com.google.gwt.core.client.GWT;
import com.google.gwt.event.dom.client.ClickEvent;
import com.google.gwt.event.dom.client.ClickHandler;
import com.google.gwt.event.shared.HandlerRegistration;
import com.google.gwt.user.client.rpc.AsyncCallback;
import com.google.gwt.user.client.ui.Button;
import com.google.gwt.user.client.ui.DialogBox;
import com.google.gwt.user.client.ui.HorizontalPanel;
import com.google.gwt.user.client.ui.Label;
import com.google.gwt.user.client.ui.TextBox;
import com.google.gwt.user.client.ui.Tree;
import com.google.gwt.user.client.ui.TreeItem;
import com.google.gwt.user.client.ui.VerticalPanel;

import java.util.Arrays;

import org.cytato.portlets.user.workspace.lighttree.client.Item;
import org.cytato.portlets.user.workspace.lighttree.client.ItemType;
import org.cytato.portlets.user.workspace.lighttree.client.WorkspaceLightTreeService;
import org.cytato.portlets.user.workspace.lighttree.client.WorkspaceLightTreeServiceAsync;
import org.cytato.portlets.user.workspace.lighttree.client.event.DataLoadEvent;
import org.cytato.portlets.user.workspace.lighttree.client.event.DataLoadHandler;
import org.cytato.portlets.user.workspace.lighttree.client.event.PopupEvent;
import org.cytato.portlets.user.workspace.lighttree.client.event.PopupHandler;

/**
 * A popup that shows the user's workspace and asks where to save an item and under which name.
 */
public class WorkspaceLightTreeSavePopup extends DialogBox {

	/**
	 * A single RPC proxy, shared with WorkspaceLightTreePanel, which loads through it too.
	 */
	public static final WorkspaceLightTreeServiceAsync service = GWT.create(WorkspaceLightTreeService.class);

	protected final Tree tree = new Tree();
	protected final TextBox nameBox = new TextBox();
	protected final Label message = new Label();
	protected final boolean showRoot;
	/**
	 * By default only the root and folders may receive the save.
	 */
	protected ItemType[] selectableTypes = { ItemType.ROOT, ItemType.FOLDER };

	/**
	 * @param showRoot whether the workspace root is shown as the top of the tree
	 */
	public WorkspaceLightTreeSavePopup(String title, boolean showRoot, String defaultName) {
		this.showRoot = showRoot;
		setText(title);
		setGlassEnabled(true);
		nameBox.setText(defaultName);
		VerticalPanel panel = new VerticalPanel();
		panel.add(tree);
		HorizontalPanel namePanel = new HorizontalPanel();
		namePanel.add(new Label("Name:"));
		namePanel.add(nameBox);
		panel.add(namePanel);
		panel.add(message);
		HorizontalPanel buttons = new HorizontalPanel();
		buttons.add(new Button("Save", new ClickHandler() {
			public void onClick(ClickEvent event) {
				save();
			}
		}));
		buttons.add(new Button("Cancel", new ClickHandler() {
			public void onClick(ClickEvent event) {
				// Hidden before the event fires, so handlers see the dialog already closed.
				hide();
				fireEvent(new PopupEvent(null, null));
			}
		}));
		panel.add(buttons);
		setWidget(panel);
		service.getRoot(new AsyncCallback<Item>() {
			public void onSuccess(Item root) {
				// Unlike WorkspaceLightTreePanel, no item is filtered out here: every child of the
				// root is added.
				if (showRoot)
					tree.addItem(treeItem(root));
				else
					for (Item child : root.getChildren())
						tree.addItem(treeItem(child));
				fireEvent(new DataLoadEvent(null));
			}

			public void onFailure(Throwable caught) {
				// The dialog stays open but its tree stays empty, so Save can only report a
				// missing destination.
				message.setText("The workspace could not be loaded");
				fireEvent(new DataLoadEvent(caught));
			}
		});
	}

	/**
	 * Recurses over all children, expanding each node and storing its Item as the user object,
	 * which save reads back.
	 */
	protected TreeItem treeItem(Item item) {
		TreeItem treeItem = new TreeItem();
		treeItem.setText(item.getName());
		treeItem.setUserObject(item);
		for (Item child : item.getChildren())
			treeItem.addItem(treeItem(child));
		treeItem.setState(true);
		return treeItem;
	}

	protected void save() {
		TreeItem selected = tree.getSelectedItem();
		Item item = selected == null ? null : (Item) selected.getUserObject();
		// Trimmed, so "  notes " is saved as "notes", and a name made only of spaces counts as
		// empty.
		String name = nameBox.getText().trim();
		// The destination is checked first: with no node selected, or an EXTERNAL_FILE selected,
		// the message asks for a folder even when the name is empty too.
		if (item == null || !Arrays.asList(selectableTypes).contains(item.getType()))
			message.setText("Select a destination folder");
		else if (name.isEmpty())
			message.setText("Insert a name");
		else {
			// Only a valid choice closes the dialog; on either error above it stays open with the
			// message.
			hide();
			fireEvent(new PopupEvent(item, name));
		}
	}

	/**
	 * Read at each save, so it can be changed after the popup is built.
	 */
	public void setSelectableTypes(ItemType[] selectableTypes) {
		this.selectableTypes = selectableTypes;
	}

	public HandlerRegistration addPopupHandler(PopupHandler handler) {
		return addHandler(handler, PopupEvent.TYPE);
	}

	public HandlerRegistration addDataLoadHandler(DataLoadHandler handler) {
		return addHandler(handler, DataLoadEvent.TYPE);
	}
}
