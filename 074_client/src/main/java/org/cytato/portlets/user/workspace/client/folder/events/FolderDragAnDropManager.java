/*
 * Decides whether workspace items dragged over the folder grid may be dropped there and, on a
 * drop, asks the workspace to move them. It accepts two kinds of drag data: a single node dragged
 * from a tree, whose user object is the item, and a set of rows dragged from a grid, whose records
 * hold the item in their "item" field. In both cases the target is the item on the row under the
 * pointer, or the folder the grid is showing when the pointer is over no row. notifyOver runs the
 * same checks as notifyDrop, so the indicator it returns matches whether a drop would be accepted.
 */
package org.cytato.portlets.user.workspace.client.folder.events;

import com.google.gwt.core.client.GWT;
import com.gwtext.client.core.EventObject;
import com.gwtext.client.data.Record;
import com.gwtext.client.dd.DragData;
import com.gwtext.client.dd.DragSource;
import com.gwtext.client.dd.DropTarget;
import com.gwtext.client.dd.DropTargetConfig;
import com.gwtext.client.widgets.grid.GridDragData;
import com.gwtext.client.widgets.grid.GridView;
import com.gwtext.client.widgets.tree.TreeDragData;
import com.gwtext.client.widgets.tree.TreeNode;

import java.util.LinkedList;
import java.util.List;

import org.cytato.portlets.user.workspace.client.folder.FolderListView;
import org.cytato.portlets.user.workspace.client.workspace.GWTWorkspace;
import org.cytato.portlets.user.workspace.client.workspace.GWTWorkspaceDD;
import org.cytato.portlets.user.workspace.client.workspace.GWTWorkspaceFolder;
import org.cytato.portlets.user.workspace.client.workspace.GWTWorkspaceItem;

public class FolderDragAnDropManager extends DropTarget {

	protected GWTWorkspace workspace;
	/**
	 * CSS class names returned to the drag framework from notifyOver to choose the drop indicator
	 * shown on the drag proxy.
	 */
	public final static String NO_DROP = "x-dd-drop-nodrop";
	public final static String OK_DROP = "x-dd-drop-ok";
	public final static String OK_DROP_ADD = "x-dd-drop-ok-add";

	protected FolderListView folder;

	public FolderDragAnDropManager(GWTWorkspace workspace, FolderListView folder, DropTargetConfig dropTargetConfig) {
		super(folder, dropTargetConfig);
		this.folder=folder;
		this.workspace=workspace;
	}

	/**
	 * Returns true when the drop was handled; any other drag data type, or a failed check, returns
	 * false and moves nothing.
	 */
	public boolean notifyDrop(DragSource source, EventObject e, DragData data) {
		GWT.log("Notify drop "+data.getClass(), null);


		if (data instanceof TreeDragData){//DRAG FROM TREE

			TreeDragData treeDragData = (TreeDragData) data;

			TreeNode treeNode = treeDragData.getTreeNode();

			// A tree node without a workspace item cannot be moved, so the drop is refused.
			if (!(treeNode.getUserObject() instanceof GWTWorkspaceItem)) return false;

			GWTWorkspaceItem sourceItem = (GWTWorkspaceItem) treeNode.getUserObject();

			GridView view = folder.getView();
			// findRowIndex gives a negative index when the event is over no row, for example on
			// empty space below the last row, and then the shown folder becomes the target.
			int droppedRow = view.findRowIndex(e);

			GWTWorkspaceItem targetItem = null;
			if (droppedRow>=0){
				Record record = folder.getStore().getAt(droppedRow);
				targetItem = (GWTWorkspaceItem) record.getAsObject("item");
			}else
				targetItem = folder.getShowedItem();


			// canDrop decides whether the source may go into the target, and moveItem is called
			// only when it passes.
			if (!GWTWorkspaceDD.canDrop(targetItem, sourceItem)) return false;

			workspace.moveItem(sourceItem, (GWTWorkspaceFolder) targetItem);
			return true;

		}else if (data instanceof GridDragData){

			GridView view = folder.getView();
			int droppedRow = view.findRowIndex(e);

			GWTWorkspaceItem targetItem = null;
			if (droppedRow>=0){
				Record record = folder.getStore().getAt(droppedRow);
				targetItem = (GWTWorkspaceItem) record.getAsObject("item");
			}else
				targetItem = folder.getShowedItem();

			GridDragData gridDragData = (GridDragData) data;

			// getSelections returns every row selected when the drag began, so a multi-row drag
			// moves several items.
			Record[] records = gridDragData.getSelections();

			List<GWTWorkspaceItem> sources = new LinkedList<GWTWorkspaceItem>();

			for (Record record : records) {

				// Records without a workspace item are skipped instead of refusing the whole drop.
				if(record.getAsObject("item") instanceof GWTWorkspaceItem){
					GWTWorkspaceItem sourceItem = (GWTWorkspaceItem) record.getAsObject("item");

					// Every source is checked before any move starts, so if one item of three is
					// refused, none of the three is moved.
					if (!GWTWorkspaceDD.canDrop(targetItem, sourceItem)) return false;

					sources.add(sourceItem);
				}
			}

			for (GWTWorkspaceItem sourceItem : sources) {
				workspace.moveItem(sourceItem, (GWTWorkspaceFolder) targetItem);
			}
			// With an empty selection no move happens, yet the drop still reports success.
			return true;

		}

		return false;
	}

	/**
	 * Called while the drag hovers over the grid; it returns either NO_DROP or OK_DROP_ADD.
	 */
	public String notifyOver(DragSource source, EventObject e, DragData data) {

		if (data instanceof TreeDragData){

			TreeDragData treeDragData = (TreeDragData) data;

			TreeNode treeNode = treeDragData.getTreeNode();

			if (!(treeNode.getUserObject() instanceof GWTWorkspaceItem)) return NO_DROP;

			GWTWorkspaceItem sourceItem = (GWTWorkspaceItem) treeNode.getUserObject();

			GridView view = folder.getView();
			int droppedRow = view.findRowIndex(e);

			GWTWorkspaceItem targetItem = null;
			if (droppedRow>=0){
				Record record = folder.getStore().getAt(droppedRow);
				targetItem = (GWTWorkspaceItem) record.getAsObject("item");
			}else
				targetItem = folder.getShowedItem();


			if (!GWTWorkspaceDD.canDrop(targetItem, sourceItem)) return NO_DROP;
			else return OK_DROP_ADD;

		}else if (data instanceof GridDragData){
			GridView view = folder.getView();
			int droppedRow = view.findRowIndex(e);


			GWTWorkspaceItem targetItem = null;
			if (droppedRow>=0){
				Record record = folder.getStore().getAt(droppedRow);
				targetItem = (GWTWorkspaceItem) record.getAsObject("item");
			}else
				targetItem = folder.getShowedItem();

			GridDragData gridDragData = (GridDragData) data;

			Record[] records = gridDragData.getSelections();

			for (Record record : records) {

				if(record.getAsObject("item") instanceof GWTWorkspaceItem){
					GWTWorkspaceItem sourceItem = (GWTWorkspaceItem) record.getAsObject("item");

					if (!GWTWorkspaceDD.canDrop(targetItem, sourceItem)) return NO_DROP;

				}

			}

			// Reached when every checked record passed, including when no record held an item.
			return OK_DROP_ADD;

		}

		return NO_DROP;
	}

}
