/*
 * First wizard step: shows the web applications returned by the management service in a checkbox
 * grid, enables Next while at least one row is checked, and on dispose copies the checked rows
 * into the shared DeploySession's application list. The grid, its loader and selection model are
 * built once by createPanel from the constructor; setup only triggers a fresh load.
 */
package org.cytato.portlets.user.webapplicationmanagementportlet.client.deploy;

import com.extjs.gxt.ui.client.data.BaseListLoader;
import com.extjs.gxt.ui.client.data.ListLoadResult;
import com.extjs.gxt.ui.client.data.RpcProxy;
import com.extjs.gxt.ui.client.event.SelectionChangedEvent;
import com.extjs.gxt.ui.client.event.SelectionChangedListener;
import com.extjs.gxt.ui.client.store.ListStore;
import com.extjs.gxt.ui.client.widget.ContentPanel;
import com.extjs.gxt.ui.client.widget.Html;
import com.extjs.gxt.ui.client.widget.Label;
import com.extjs.gxt.ui.client.widget.form.FormPanel;
import com.extjs.gxt.ui.client.widget.grid.CheckBoxSelectionModel;
import com.extjs.gxt.ui.client.widget.grid.ColumnConfig;
import com.extjs.gxt.ui.client.widget.grid.ColumnModel;
import com.extjs.gxt.ui.client.widget.grid.Grid;
import com.extjs.gxt.ui.client.widget.layout.FitLayout;
import com.extjs.gxt.ui.client.widget.layout.FormData;
import com.google.gwt.user.client.rpc.AsyncCallback;

import java.util.ArrayList;

import org.cytato.portlets.user.webapplicationmanagementportlet.client.rpc.ManagementService;
import org.cytato.portlets.user.webapplicationmanagementportlet.client.wizard.WizardCard;
import org.cytato.portlets.user.webapplicationmanagementportlet.shared.WebApplicationShortInformation;

/**
 * Select a set of web applications to deploy.
 */
public class WebApplicationSelectionCard extends WizardCard {

	protected DeploySession session;
	
	protected BaseListLoader<ListLoadResult<WebApplicationShortInformation>> loader;
	/**
	 * Read by the selection listener and by dispose; it also supplies the grid's checkbox column
	 * and acts as its plugin.
	 */
	protected CheckBoxSelectionModel<WebApplicationShortInformation> selectionModel;
	
	/**
	 * Constructor.
	 * @param session the session.
	 */
	public WebApplicationSelectionCard(DeploySession session) {
		super("Web Application selection", "Step 1 of 3");
		this.session = session;
		setContent(createPanel());
	}
	
	/**
     * Create the selection card.
     * 
     * @return the element.
     */
    public ContentPanel createPanel() {
    	FormPanel panel = new FormPanel();
    	panel.setHeaderVisible(false);
    	    	
    	panel.add(new Label("Select the Web Applications to deploy:"));
    	panel.add(new Html("<br>"));
    	    	
    	ContentPanel cp = new ContentPanel(new FitLayout());  
    	cp.setHeaderVisible(false);
    	    	    	
    	// Unlike the node step, no single-selection mode is set here; dispose copies every
    	// selected item.
    	selectionModel = new CheckBoxSelectionModel<WebApplicationShortInformation>();
    	
    	ArrayList<ColumnConfig> columns = new ArrayList<ColumnConfig>();  
    	columns.add(selectionModel.getColumn());  
    	
    	// Column ids are the property names read from each WebApplicationShortInformation row.
    	// NAME is also the auto-expand column, so renaming one means renaming the other.
    	ColumnConfig nameColumn = new ColumnConfig("NAME", "Name", 100);
    	columns.add(nameColumn);
    	
    	ColumnConfig classColumn = new ColumnConfig("SERVICE_CLASS", "Class", 100);
    	columns.add(classColumn);
    	
    	// Id is configured but hidden, so the visible columns are name, class, version and
    	// description.
    	ColumnConfig idColumn = new ColumnConfig("ID", "Id", 50);
    	idColumn.setHidden(true);
    	columns.add(idColumn);
    	
    	ColumnConfig versionColumn = new ColumnConfig("VERSION", "Version", 100);
    	columns.add(versionColumn);
    	
    	ColumnConfig descriptionColumn = new ColumnConfig("DESCRIPTION_PROPERTY", "Description", 100);
    	columns.add(descriptionColumn);
    	
    	ColumnModel columnModel = new ColumnModel(columns);
    	
    	// The proxy ignores loadConfig, so every load asks the service for the whole list; nothing
    	// is paged or filtered.
    	RpcProxy<ArrayList<WebApplicationShortInformation>> proxy = new RpcProxy<ArrayList<WebApplicationShortInformation>>() {

    		@Override
    		protected void load(Object loadConfig, AsyncCallback<ArrayList<WebApplicationShortInformation>> callback) {
    			ManagementService.Util.getInstance().getWebApplicationList(callback);
    		}
    		
    	};

    	loader = new BaseListLoader<ListLoadResult<WebApplicationShortInformation>>(proxy);
    	
    	// The store listens to the loader, so each finished load replaces the grid rows.
    	ListStore<WebApplicationShortInformation> store = new ListStore<WebApplicationShortInformation>(loader);  
    	
    	Grid<WebApplicationShortInformation> grid = new Grid<WebApplicationShortInformation>(store, columnModel);  
    	grid.setHeight(100);
    	    	    	    	
    	grid.setSelectionModel(selectionModel);  
    	// Adding the model as a plugin is what makes its header checkbox and row checkboxes
    	// respond to clicks.
    	grid.addPlugin(selectionModel);  
    	    	
    	grid.setAutoExpandColumn("NAME");  
    	
    	// A load mask covers the grid while the service call is pending.
    	grid.setLoadMask(true);
    	
    	panel.add(grid, new FormData("100% -25"));
    	
    	selectionModel.addSelectionChangedListener(new SelectionChangedListener<WebApplicationShortInformation>() {
			@Override
			public void selectionChanged(SelectionChangedEvent<WebApplicationShortInformation> se) {
				// Next is enabled only while one or more applications are checked.
				setEnableNextButton(selectionModel.getSelectedItems().size() > 0);
			}
		});
    	
    	return panel;
    }
	
	/* @see WizardCard#setup() */
	@Override
	public void setup() {
		// Reloads the list each time the step is set up; the button state is left to the selection
		// listener.
		loader.load();
	}
	
	/* @see WizardCard#dispose() */
	@Override
	public void dispose() {
		// Clears and refills the session's existing list rather than replacing it, so any holder
		// of that list sees the new choice and calling dispose again does not duplicate entries.
		session.getApplicationsToDeploy().clear();
		session.getApplicationsToDeploy().addAll(selectionModel.getSelectedItems());
	}
	
}
