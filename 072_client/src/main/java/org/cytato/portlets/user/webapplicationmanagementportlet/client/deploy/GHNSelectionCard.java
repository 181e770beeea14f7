/*
 * Second wizard step: lists hosting nodes from the management service in a single-select checkbox
 * grid, enables the Next button (relabelled Deploy) only while a row is checked, and on dispose
 * stores the chosen node in the shared DeploySession. setup reloads the list through the loader
 * that createPanel builds, so the constructor's createPanel call must come first.
 */
package org.cytato.portlets.user.webapplicationmanagementportlet.client.deploy;

import com.extjs.gxt.ui.client.Style;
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
import org.cytato.portlets.user.webapplicationmanagementportlet.shared.GHNShortInformation;

/**
 * Select a GHN to deploy the selected applications.
 */
public class GHNSelectionCard extends WizardCard {

	protected DeploySession session;
	
	protected BaseListLoader<ListLoadResult<GHNShortInformation>> loader;
	/**
	 * Selection model shared by the grid, its checkbox column and dispose, which reads the chosen
	 * row from it.
	 */
	protected CheckBoxSelectionModel<GHNShortInformation> sm;
	
	/**
	 * Constructor.
	 * @param session the session.
	 */
	public GHNSelectionCard(DeploySession session) {
		super("cytaTo Hosting Node selection", "Step 2 of 3");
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
    	    	
    	panel.add(new Label("Select the cytaTo Hosting Node where deploy the selected Web Applications:"));
    	panel.add(new Html("<br>"));
    	    	
    	ContentPanel cp = new ContentPanel(new FitLayout());  
    	cp.setHeaderVisible(false);
    	    	    	
    	// One model serves as the selection model, as a grid plugin and as the source of the
    	// checkbox column; all three uses below need the same instance.
    	sm = new CheckBoxSelectionModel<GHNShortInformation>();
    	
    	ArrayList<ColumnConfig> columns = new ArrayList<ColumnConfig>();  
    	columns.add(sm.getColumn());  
    	
    	ColumnConfig nameColumn = new ColumnConfig("NAME", "Name", 100);
    	columns.add(nameColumn);
    	
    	// The Id column is configured but hidden, so only name and site are shown beside the
    	// checkbox.
    	ColumnConfig idColumn = new ColumnConfig("ID", "Id", 50);
    	idColumn.setHidden(true);
    	columns.add(idColumn);
    	
    	ColumnConfig descriptionColumn = new ColumnConfig("SITE", "Site", 100);
    	columns.add(descriptionColumn);
    	
    	ColumnModel columnModel = new ColumnModel(columns);
    	
    	RpcProxy<ArrayList<GHNShortInformation>> proxy = new RpcProxy<ArrayList<GHNShortInformation>>() {

    		@Override
    		protected void load(Object loadConfig, AsyncCallback<ArrayList<GHNShortInformation>> callback) {
    			// Ignores loadConfig and fetches the full node list; the service's callback feeds
    			// the loader and then the store.
    			ManagementService.Util.getInstance().getGHNList(callback);
    		}
    		
    	};

    	loader = new BaseListLoader<ListLoadResult<GHNShortInformation>>(proxy);
    	
    	ListStore<GHNShortInformation> store = new ListStore<GHNShortInformation>(loader);  
    	
    	Grid<GHNShortInformation> grid = new Grid<GHNShortInformation>(store, columnModel);  
    	grid.setHeight(100);
    	    	    	    	
    	grid.setSelectionModel(sm);  
    	grid.addPlugin(sm);  
    	    	
    	grid.setAutoExpandColumn("NAME");  
    	
    	grid.setLoadMask(true);
    	// Single mode means checking a node unchecks any other, so dispose can read one item with
    	// getSelectedItem.
    	grid.getSelectionModel().setSelectionMode(Style.SelectionMode.SINGLE);    	
    	
    	// Fills the form width and its height less 25 pixels.
    	panel.add(grid, new FormData("100% -25"));
    	
    	sm.addSelectionChangedListener(new SelectionChangedListener<GHNShortInformation>() {
			@Override
			public void selectionChanged(SelectionChangedEvent<GHNShortInformation> se) {
				// Next is enabled only while a node is checked; unchecking it disables the button
				// again.
				setEnableNextButton(sm.getSelectedItems().size() > 0);
			}
		});
    	
    	return panel;
    }
	
	/* @see WizardCard#setup() */
	@Override
	public void setup() {
		// Next starts disabled each time this step is set up and is enabled later only by the
		// selection listener.
		setEnableNextButton(false);
		setNextButtonText("Deploy");
		loader.load();
	}
	
	/* @see WizardCard#dispose() */
	@Override
	public void dispose() {
		// With no row selected getSelectedItem returns null, and that null is stored in the
		// session.
		session.setGhnWhereDeploy(sm.getSelectedItem());
	}
	
}
