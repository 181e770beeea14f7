/*
 * Keeps listeners in the order they were added and notifies them in that order, on the calling
 * thread. A listener added twice is called twice.
 */
package org.cytato.portlets.user.workspace.client.common;

import java.util.LinkedList;
import java.util.List;

import org.cytato.portlets.user.workspace.client.workspace.GWTWorkspaceItem;

/**
 * Tells its listeners of the items selected.
 */
public class WorkspaceItemSelectionEventSource {

	protected List<WorkspaceItemSelectionListener> listeners = new LinkedList<WorkspaceItemSelectionListener>();

	public void addListener(WorkspaceItemSelectionListener listener) {
		listeners.add(listener);
	}

	/**
	 * Protected, so only subclasses and the package decide when a selection is announced.
	 */
	protected void fireWorkspaceItemSelection(GWTWorkspaceItem item) {
		for (WorkspaceItemSelectionListener listener : listeners)
			listener.onWorkspaceItemSelection(item);
	}
}
