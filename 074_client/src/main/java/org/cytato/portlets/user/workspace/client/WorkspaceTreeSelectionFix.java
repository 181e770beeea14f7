package org.cytato.portlets.user.workspace.client;

import com.google.gwt.user.client.Command;
import com.google.gwt.user.client.DeferredCommand;

import java.util.LinkedList;
import java.util.List;

import org.cytato.portlets.user.workspace.client.common.WorkspaceItemSelectionListener;
import org.cytato.portlets.user.workspace.client.workspace.GWTWorkspaceFolder;
import org.cytato.portlets.user.workspace.client.workspace.GWTWorkspaceItem;
import org.cytato.portlets.user.workspace.client.workspace.events.GWTWorkspaceListenerAdapter;

/**
 * This class is needed to fix problem with mouse listeners in tree items and CardPanel components.
 * If tree items are up on card panel then they don't receive mouse events, but these events are catch
 * by the panel. 
 * Trying some combination with the setModal(...) function of the ExtJs windows don't fix properly the
 * problem.
 *
 */
public class WorkspaceTreeSelectionFix extends GWTWorkspaceListenerAdapter {

	/**
	 * LinkedList keeps duplicates: a listener added twice is notified twice, and remove drops one
	 * occurrence.
	 */
	protected List<WorkspaceItemSelectionListener> listeners = new LinkedList<WorkspaceItemSelectionListener>();
	
	
	public WorkspaceTreeSelectionFix() {
		
	}
	
	public void addListener(WorkspaceItemSelectionListener listener) {
		this.listeners.add(listener);
	}

	public void removeListener(WorkspaceItemSelectionListener listener) {
		this.listeners.remove(listener);
	}
	
	/**
	 * Listeners must not add or remove listeners while being notified, or the iterator throws
	 * ConcurrentModificationException.
	 */
	protected void fireWorkspaceItemSelection(GWTWorkspaceItem item) {
		for (WorkspaceItemSelectionListener listener : this.listeners) {
			listener.onWorkspaceItemSelection(item);
		}
	}
	
	
	public void rootUpdated(final GWTWorkspaceFolder root) {

		// Firing is deferred so listeners run after the current event handling finishes rather
		// than inside it.
		DeferredCommand.addCommand(new Command() {
			
			public void execute() {
				fireWorkspaceItemSelection(root);
			}
		});

	}

}
