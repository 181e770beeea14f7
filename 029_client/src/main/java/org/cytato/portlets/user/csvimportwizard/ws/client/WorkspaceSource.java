/*
 * Shows the user's workspace as a tree that is loaded asynchronously, and remembers the picked
 * file under the panel data key "item". upload reads that key back from the same panel, so
 * createPanel must have built the panel passed to it. upload asks the server to start copying the
 * item into the import session. It then polls the copy's progress and reports completion or
 * failure to the caller's callback.
 */
package org.cytato.portlets.user.csvimportwizard.ws.client;

import com.extjs.gxt.ui.client.widget.Component;
import com.extjs.gxt.ui.client.widget.LayoutContainer;
import com.google.gwt.core.client.GWT;
import com.google.gwt.event.logical.shared.SelectionEvent;
import com.google.gwt.event.logical.shared.SelectionHandler;
import com.google.gwt.user.client.rpc.AsyncCallback;
import com.google.gwt.user.client.ui.Label;
import com.google.gwt.user.client.ui.Tree;
import com.google.gwt.user.client.ui.TreeItem;

import org.cytato.portlets.user.csvimportwizard.client.CSVImportSession;
import org.cytato.portlets.user.csvimportwizard.client.progress.OperationProgress;
import org.cytato.portlets.user.csvimportwizard.client.progress.OperationProgressUpdater;
import org.cytato.portlets.user.csvimportwizard.client.progress.OperationState;
import org.cytato.portlets.user.csvimportwizard.client.source.CSVSource;
import org.cytato.portlets.user.workspace.lighttree.client.Item;
import org.cytato.portlets.user.workspace.lighttree.client.ItemType;
import org.cytato.portlets.user.workspace.lighttree.client.WorkspaceLightTreeService;
import org.cytato.portlets.user.workspace.lighttree.client.WorkspaceLightTreeServiceAsync;

/**
 * A file of the user's workspace, picked in the light tree and copied into the import session.
 */
public class WorkspaceSource implements CSVSource {

	public static final WorkspaceSource INSTANCE = new WorkspaceSource();
	private static final WorkspaceLightTreeServiceAsync TREE = GWT.create(WorkspaceLightTreeService.class);

	public String getName() {
		return "A file of your workspace";
	}

	public Component createPanel(CSVImportSession session) {
		final LayoutContainer panel = new LayoutContainer();
		panel.setScrollMode(com.extjs.gxt.ui.client.Style.Scroll.AUTO);
		final Tree tree = new Tree();
		tree.addSelectionHandler(new SelectionHandler<TreeItem>() {
			public void onSelection(SelectionEvent<TreeItem> event) {
				Item item = (Item) event.getSelectedItem().getUserObject();
				// Picking anything but an external file stores null, which drops an earlier file
				// choice, so upload then fails with Choose a file of your workspace.
				panel.setData("item", item.getType() == ItemType.EXTERNAL_FILE ? item : null);
			}
		});
		panel.add(new Label("Select the CSV file:"));
		panel.add(tree);
		// The tree is filled only when getRoot answers; on failure the panel gets an error label
		// and is laid out again so the label shows.
		TREE.getRoot(new AsyncCallback<Item>() {
			public void onFailure(Throwable caught) {
				panel.add(new Label("The workspace could not be read: " + caught.getMessage()));
				panel.layout();
			}

			public void onSuccess(Item root) {
				TreeItem top = add(new TreeItem(), root);
				tree.addItem(top);
				// Opening the root node makes its first level of children visible.
				top.setState(true);
			}
		});
		return panel;
	}

	/**
	 * Builds the whole subtree at once, depth first, attaching each Item as the node's user object
	 * so the selection handler can cast it back.
	 */
	private static TreeItem add(TreeItem node, Item item) {
		node.setText(item.getName());
		node.setUserObject(item);
		for (Item child : item.getChildren())
			node.addItem(add(new TreeItem(), child));
		return node;
	}

	public void upload(Component panel, final CSVImportSession session, final AsyncCallback<Void> callback) {
		// The value comes from the selection handler of createPanel; with no selection, or a
		// non-file selection, it is null.
		Item item = panel.getData("item");
		if (item == null) {
			callback.onFailure(new IllegalArgumentException("Choose a file of your workspace"));
			return;
		}
		// The callback is not called here on success; it waits for the progress polling that
		// starts once the server has accepted the upload.
		ImportWizardWorkspace.SERVICE.startWorkspaceUpload(session.getId(), item.getId(), new AsyncCallback<Void>() {
			public void onFailure(Throwable caught) {
				callback.onFailure(caught);
			}

			public void onSuccess(Void result) {
				new OperationProgressUpdater(new WorkspaceUploadProgressSource(session)) {
					// Only COMPLETED and FAILED reach the callback; a progress in any other state
					// leaves it uncalled.
					protected void update(OperationProgress progress) {
						if (progress.getState() == OperationState.COMPLETED)
							callback.onSuccess(null);
						else if (progress.getState() == OperationState.FAILED)
							callback.onFailure(new Exception(progress.getFailureReason()));
					}
				}.run();
			}
		});
	}
}
