/* Stand-in for GWT-Ext (com.gwtext): own code on plain GWT, written from its callers. */
package com.gwtext.client.widgets.tree;

import java.util.ArrayList;

import com.google.gwt.dom.client.NativeEvent;
import com.google.gwt.event.logical.shared.CloseEvent;
import com.google.gwt.event.logical.shared.CloseHandler;
import com.google.gwt.event.logical.shared.OpenEvent;
import com.google.gwt.event.logical.shared.OpenHandler;
import com.google.gwt.user.client.ui.Tree;
import com.google.gwt.user.client.ui.TreeItem;
import com.gwtext.client.core.EventObject;
import com.gwtext.client.data.Node;
import com.gwtext.client.data.NodeTraversalCallback;
import com.gwtext.client.dd.DragDrop;
import com.gwtext.client.dd.DragSource;
import com.gwtext.client.widgets.Panel;
import com.gwtext.client.widgets.tree.event.TreePanelListener;

/** GWT's tree in a panel: nodes with user objects, a selection model, clicks and context menus to the listeners. */
public class TreePanel extends Panel {
	private final Tree gwtTree = new Tree();
	private TreeNode root;
	private TreeSelectionModel selectionModel;
	private boolean rootVisible = true, enableDrag;
	private String ddGroup;

	public TreePanel() {
		this(null);
	}

	public TreePanel(String title) {
		super(title);
		add(gwtTree);
		setSelectionModel(new DefaultSelectionModel());
		gwtTree.addOpenHandler(new OpenHandler<TreeItem>() {
			public void onOpen(OpenEvent<TreeItem> event) {
				TreeNode n = (TreeNode) event.getTarget().getUserObject();
				for (Object l : new ArrayList<Object>(listeners))
					if (l instanceof TreePanelListener) ((TreePanelListener) l).onExpandNode(n);
			}
		});
		gwtTree.addCloseHandler(new CloseHandler<TreeItem>() {
			public void onClose(CloseEvent<TreeItem> event) {
				TreeNode n = (TreeNode) event.getTarget().getUserObject();
				for (Object l : new ArrayList<Object>(listeners))
					if (l instanceof TreePanelListener) ((TreePanelListener) l).onCollapseNode(n);
			}
		});
	}

	public void setRootNode(Node node) {
		gwtTree.clear();
		root = (TreeNode) node;
		gwtTree.addItem(root.item);
		root.setTree(this);
		setRootVisible(rootVisible);
	}

	public TreeNode getRootNode() {
		return root;
	}

	/** Without a visible root, its children stand at the top. */
	public void setRootVisible(boolean visible) {
		rootVisible = visible;
		if (root == null) return;
		root.label.setVisible(visible);
		if (!visible) root.expand();
	}

	public void setSelectionModel(TreeSelectionModel selectionModel) {
		this.selectionModel = selectionModel;
		selectionModel.tree = this;
	}

	public TreeSelectionModel getSelectionModel() {
		return selectionModel;
	}

	public TreeNode getNodeById(final String id) {
		final TreeNode[] found = new TreeNode[1];
		if (root != null) root.cascade(new NodeTraversalCallback() {
			public boolean execute(Node node) {
				if (id.equals(node.getId())) found[0] = (TreeNode) node;
				return found[0] == null;
			}
		});
		return found[0];
	}

	public void expandAll() {
		if (root != null) root.expand(true, false);
	}

	public void collapseAll() {
		if (root != null) root.cascade(new NodeTraversalCallback() {
			public boolean execute(Node node) {
				((TreeNode) node).collapse();
				return true;
			}
		});
	}

	/**
	 * Turns on dragging only, since this stub has no dropping; in GWT-Ext this enables both
	 * dragging and dropping.
	 */
	public void setEnableDD(boolean enable) {
		enableDrag = enable;
	}

	public void setEnableDrag(boolean enable) {
		enableDrag = enable;
	}

	/**
	 * Ignored in this stub, which has no drop handling, unlike GWT-Ext, where this lets nodes be
	 * dropped onto the tree.
	 */
	public void setEnableDrop(boolean enable) {
	}

	public void setDdGroup(String ddGroup) {
		this.ddGroup = ddGroup;
	}

	/**
	 * Ignored in this stub, which never animates expanding or collapsing.
	 */
	public void setAnimate(boolean animate) {
	}

	public void setContainerScroll(boolean scroll) {
	}

	/**
	 * Ignored in this stub, which draws no connecting lines; GWT-Ext shows them when this is on.
	 */
	public void setLines(boolean lines) {
	}

	void clicked(TreeNode node, EventObject e) {
		NativeEvent ne = e.getBrowserEvent();
		selectionModel.select(node, ne != null && (ne.getCtrlKey() || ne.getMetaKey()));
		for (Object l : new ArrayList<Object>(listeners))
			if (l instanceof TreePanelListener) ((TreePanelListener) l).onClick(node, e);
	}

	void dblClicked(TreeNode node, EventObject e) {
		for (Object l : new ArrayList<Object>(listeners))
			if (l instanceof TreePanelListener) ((TreePanelListener) l).onDblClick(node, e);
	}

	void contextMenu(TreeNode node, EventObject e) {
		for (Object l : new ArrayList<Object>(listeners))
			if (l instanceof TreePanelListener) ((TreePanelListener) l).onContextMenu(node, e);
	}

	void dragStart(TreeNode node, NativeEvent e) {
		if (enableDrag && e.getButton() == NativeEvent.BUTTON_LEFT) DragDrop.start(new DragSource(this, ddGroup), new TreeDragData(node), e);
	}
}
