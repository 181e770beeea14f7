/*
 * Shows the workspace tree in a scroll panel. loadTree clears the tree and asks the shared RPC
 * service for the root. It then builds one expanded TreeItem per Item recursively, keeping the
 * children that shown accepts, and fires a DataLoadEvent. Selecting a node fires an
 * ItemSelectionEvent that tells whether the node's type is in selectableTypes. showRoot,
 * showEmptyFolders and showableTypes are read only while the tree is built, so they must be set
 * before loadTree to take effect.
 */
package org.cytato.portlets.user.workspace.lighttree.client;

import java.util.Arrays;

import org.cytato.portlets.user.workspace.lighttree.client.event.DataLoadEvent;
import org.cytato.portlets.user.workspace.lighttree.client.event.DataLoadHandler;
import org.cytato.portlets.user.workspace.lighttree.client.event.ItemSelectionEvent;
import org.cytato.portlets.user.workspace.lighttree.client.event.ItemSelectionHandler;
import org.cytato.portlets.user.workspace.lighttree.client.save.WorkspaceLightTreeSavePopup;

import com.google.gwt.event.logical.shared.SelectionEvent;
import com.google.gwt.event.logical.shared.SelectionHandler;
import com.google.gwt.event.shared.HandlerRegistration;
import com.google.gwt.user.client.rpc.AsyncCallback;
import com.google.gwt.user.client.ui.Composite;
import com.google.gwt.user.client.ui.ScrollPanel;
import com.google.gwt.user.client.ui.Tree;
import com.google.gwt.user.client.ui.TreeItem;
import com.google.gwt.user.client.ui.VerticalPanel;

/**
 * A panel with the user's workspace as a tree: folders, and the items of the showable types; selecting an
 * item tells whether it is of a selectable type.
 */
public class WorkspaceLightTreePanel extends Composite {

	protected final Tree tree = new Tree();
	protected final ScrollPanel sp = new ScrollPanel(tree);
	protected final VerticalPanel panel = new VerticalPanel();
	protected boolean showRoot = true;
	protected boolean showEmptyFolders = true;
	/**
	 * Both default to every ItemType, so all items are shown and selectable until these are
	 * narrowed.
	 */
	protected ItemType[] showableTypes = ItemType.values();
	protected ItemType[] selectableTypes = ItemType.values();

	public WorkspaceLightTreePanel() {
		sp.setHeight("100%");
		panel.setWidth("100%");
		panel.add(sp);
		panel.setCellHeight(sp, "100%");
		initWidget(panel);
		tree.addSelectionHandler(new SelectionHandler<TreeItem>() {
			public void onSelection(SelectionEvent<TreeItem> event) {
				Item item = (Item) event.getSelectedItem().getUserObject();
				// Each node's user object is the Item set by treeItem. After
				// setSelectableTypes(FOLDER), selecting an EXTERNAL_FILE fires the event with
				// selectable false.
				fireEvent(new ItemSelectionEvent(item, Arrays.asList(selectableTypes).contains(item.getType())));
			}
		});
	}

	public void setShowEmptyFolders(boolean showEmptyFolders) {
		this.showEmptyFolders = showEmptyFolders;
	}

	public void setShowableTypes(ItemType... showableTypes) {
		this.showableTypes = showableTypes;
	}

	public void setSelectableTypes(ItemType... selectableTypes) {
		this.selectableTypes = selectableTypes;
	}

	public HandlerRegistration addSelectionHandler(ItemSelectionHandler handler) {
		return addHandler(handler, ItemSelectionEvent.TYPE);
	}

	public HandlerRegistration addDataLoadHandler(DataLoadHandler handler) {
		return addHandler(handler, DataLoadEvent.TYPE);
	}

	public void loadTree() {
		// Cleared before the call, so the tree stays empty until the response arrives, and stays
		// empty if the call fails.
		tree.clear();
		WorkspaceLightTreeSavePopup.service.getRoot(new AsyncCallback<Item>() {
			public void onSuccess(Item root) {
				// The root itself is not passed through shown. With showRoot false, its children
				// become the top level, filtered like any other child.
				if (showRoot)
					tree.addItem(treeItem(root));
				else
					for (Item child : root.getChildren())
						if (shown(child))
							tree.addItem(treeItem(child));
				// A null cause marks success.
				fireEvent(new DataLoadEvent(null));
			}

			public void onFailure(Throwable caught) {
				fireEvent(new DataLoadEvent(caught));
			}
		});
	}

	protected boolean shown(Item item) {
		// Folders ignore showableTypes. The emptiness test looks at the unfiltered children, so a
		// folder holding only hidden items is still shown, as an empty node.
		if (item.getType() == ItemType.FOLDER)
			return showEmptyFolders || !item.getChildren().isEmpty();
		return item.getType() == ItemType.ROOT || Arrays.asList(showableTypes).contains(item.getType());
	}

	protected TreeItem treeItem(Item item) {
		TreeItem treeItem = new TreeItem();
		treeItem.setText(item.getName());
		treeItem.setUserObject(item);
		for (Item child : item.getChildren())
			if (shown(child))
				treeItem.addItem(treeItem(child));
		// Expanded, so the whole loaded tree is open at once.
		treeItem.setState(true);
		return treeItem;
	}
}
