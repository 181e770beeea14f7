/*
 * Starts the workspace explorer as the GWT entry point: module load defers to onModuleLoad2, which
 * installs an uncaught-exception logger, mounts a WorkspaceExplorer in the page element named by
 * WORKSPACE_DIV_NAME and sizes it to the browser window. A window-resize listener calls updateSize
 * again, so the explorer follows the window; updateSize reads the explorer field, so it only works
 * once onModuleLoad2 has created it.
 */
package org.cytato.portlets.user.workspace.client;

import com.allen_sauer.gwt.log.client.Log;
import com.google.gwt.core.client.EntryPoint;
import com.google.gwt.core.client.GWT;
import com.google.gwt.user.client.Command;
import com.google.gwt.user.client.DeferredCommand;
import com.google.gwt.user.client.Window;
import com.google.gwt.user.client.WindowResizeListener;
import com.google.gwt.user.client.ui.RootPanel;

import org.cytato.portlets.user.workspace.client.explorer.WorkspaceExplorer;

/**
 * GWT Workspace explorer
 * 
 */
public class Workspace implements EntryPoint {

	private static final String WORKSPACE_DIV_NAME = "workspacediv";

	/** Root Panel of th explores */
	protected WorkspaceExplorer explorer;

	/**
	 * Explorer entry point
	 */
	public void onModuleLoad() {

		// Deferring runs setup after the current event handling finishes; the gwt-log handler is
		// set before onModuleLoad2 sets its own GWT handler.
		DeferredCommand.addCommand(new Command() {
			public void execute() {
				// set up global error handlers
				com.allen_sauer.gwt.log.client.Log.setUncaughtExceptionHandler();
				onModuleLoad2();
			}
		});

	}
	
	
	public void onModuleLoad2() {

		GWT.setUncaughtExceptionHandler(new GWT.UncaughtExceptionHandler() {
			public void onUncaughtException(Throwable e) {
				Log.error("UncaughtException", e);

			}
		});

		// The host page must contain an element with this id.
		RootPanel root = RootPanel.get(WORKSPACE_DIV_NAME);
		
		root.setStyleName("portlet-section-body");
		
		explorer = new WorkspaceExplorer();
		
		explorer.setId("EXPLORER");

		root.add(explorer);

		Window.addWindowResizeListener(new WindowResizeListener() {
			
			public void onWindowResized(int width, int height) {
				
				Log.trace("onWindowResized width: "+ width+" height: "+ height);
				updateSize();
			}

		});
		

		updateSize();
		
	}
	
	/**
	 * UPDATE EXPLORER DIMENSION
	 */
	public void updateSize(){
		
		RootPanel workspace = RootPanel.get(WORKSPACE_DIV_NAME);
		
		int topBorder = workspace.getAbsoluteTop();
		
		int leftBorder = workspace.getAbsoluteLeft();
		
		int rightScrollBar = 17;
		
		// Height is what remains below the div's top, minus 4; width subtracts the left offset
		// twice, as an equal right margin, plus 17 for a scroll bar. Example: a 1024-wide window
		// with left 10 gives 1024-10-10-17 = 987.
		int rootHeight = Window.getClientHeight() - topBorder - 4;
		
		int rootWidth = Window.getClientWidth() - leftBorder - leftBorder - rightScrollBar ;
			
		
		Log.trace("New workspace dimension Height: "+  rootHeight + " Width: "+rootWidth);
		
		explorer.setHeight(rootHeight);
		
		explorer.setWidth(rootWidth);
		
		printData();
	}
	
	
	/**
	 * print data
	 */
	protected void printData(){
		
		Log.trace("Client Height: "+Window.getClientHeight());
		Log.trace("Client Width: "+Window.getClientWidth());
		Log.trace("Absolute Left: "+RootPanel.get(WORKSPACE_DIV_NAME).getAbsoluteLeft());
		Log.trace("Absolute Top: "+RootPanel.get(WORKSPACE_DIV_NAME).getAbsoluteTop());
		Log.trace("Offset Height: "+RootPanel.get(WORKSPACE_DIV_NAME).getOffsetHeight());
		Log.trace("Offset Width: "+RootPanel.get(WORKSPACE_DIV_NAME).getOffsetWidth());
		
		
	}

	
}
