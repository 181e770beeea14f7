/*
 * Adds sizing setters for the inherited sp field, logged enable and disable methods that fire GXT
 * events, and a non-modal progress box that startWaiting shows and endWaiting hides.
 */
package org.cytato.portlets.user.td.jsonexportwidget.client.workspace;

import com.allen_sauer.gwt.log.client.Log;
import com.sencha.gxt.widget.core.client.box.AutoProgressMessageBox;
import com.sencha.gxt.widget.core.client.event.DisableEvent;
import com.sencha.gxt.widget.core.client.event.EnableEvent;

import org.cytato.portlets.user.workspace.lighttree.client.WorkspaceLightTreePanel;

public class WorkspacePanel extends WorkspaceLightTreePanel {

	/**
	 * Null until startWaiting runs, so calling endWaiting first throws NullPointerException.
	 */
	AutoProgressMessageBox box;
	
	public WorkspacePanel(){
		super();
	}
	
	public void setSpWidth(String w){
		sp.setWidth(w);
	}
	
	public void setSpHeight(String h){
		sp.setHeight(h);
	}
	
	public void disable(){
		Log.debug("WorkspacePanel Disable");
		 fireEvent(new DisableEvent());
	}
	 
	public void enable(){
		Log.debug("WorkspacePanel Enable");
		 fireEvent(new EnableEvent());
	}
	 
	/**
	 * Each call replaces box, so a box from an earlier call that is still showing can no longer be
	 * hidden by endWaiting.
	 */
	public void startWaiting(){
		box = new AutoProgressMessageBox("Loading",
				"Retriving data from workspace, please wait...");
		box.setProgressText("Loading...");
		box.setModal(false);
		// auto makes the progress bar advance by itself, since no real progress value is ever set.
		box.auto();
		box.show();
	}
	
	public void endWaiting(){
		box.hide();
	}
}
