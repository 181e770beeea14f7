/*
 * Starts the explorer in the browser. On module load it creates one Controller and hands it to the
 * header, model, records panel and collections panel, then docks those panels inside a captioned
 * outer panel attached to the page element with id CollectionsExplorerDIV. The instance is kept in
 * a static field, so other client code can reach the model and panels through get() and the
 * getters. The layout is sized to the window at start and again on every resize.
 */
package org.cytato.portlets.user.collectionexplorer.client;

import com.google.gwt.core.client.EntryPoint;
import com.google.gwt.event.logical.shared.ResizeEvent;
import com.google.gwt.event.logical.shared.ResizeHandler;
import com.google.gwt.user.client.Window;
import com.google.gwt.user.client.ui.DockPanel;
import com.google.gwt.user.client.ui.RootPanel;

import org.cytato.portlets.user.collectionexplorer.client.controller.Controller;
import org.cytato.portlets.user.collectionexplorer.client.model.Model;
import org.cytato.portlets.user.collectionexplorer.client.panels.CollectionsPanel;
import org.cytato.portlets.user.collectionexplorer.client.panels.HeaderBar;
import org.cytato.portlets.user.collectionexplorer.client.panels.ItemsDisplayerPanel;
import org.cytato.portlets.user.gcubewidgets.client.CytaToPanel;

/**
 * Entry point classes define <code>onModuleLoad()</code>.
 */
public class CollectionsExplorer implements EntryPoint {
	public static final String CONTAINER_DIV = "CollectionsExplorerDIV";
	
	//Singleton pattern
	public static CollectionsExplorer singleton = null;
	
	private Controller controller;
	private ItemsDisplayerPanel recordsPanel;
	private HeaderBar header;
	private Model model;
	private CollectionsPanel leftPanel;
	
	public static CollectionsExplorer get(){
		return singleton;
	}
	
	CytaToPanel mainPanel = new CytaToPanel("Collections Explorer", "https://wiki.portal.example/index.php/Main_Page");
	DockPanel mainLayout = new DockPanel();
	
	/**
	 * This is the entry point method.
	 */
	public void onModuleLoad() {
		// Set first so get() already returns this instance while the controller and panels below
		// are built.
		singleton = this;
		mainPanel.setBorderWidth(0);
		this.mainLayout.setWidth("100%");
		this.mainLayout.setHeight("100%");
		this.mainLayout.setSpacing(4);

		this.controller = new Controller(this);
		this.header = new HeaderBar(controller);
		this.model = new Model(controller);
		this.recordsPanel = new ItemsDisplayerPanel(controller);
		this.leftPanel = new CollectionsPanel(controller);
		

		this.mainLayout.add(header, DockPanel.NORTH);
		this.mainLayout.add(leftPanel, DockPanel.WEST);
		this.mainLayout.add(recordsPanel, DockPanel.EAST);
		// Lets the east cell take all the width the west panel leaves over.
		this.mainLayout.setCellWidth(recordsPanel, "100%");

		mainPanel.add(mainLayout);
		mainPanel.setWidth("100%");
		
		RootPanel.get(CONTAINER_DIV).add(mainPanel);

		Window.addResizeHandler(new ResizeHandler() {
			@Override
			public void onResize(ResizeEvent event) {
				updateSize();
		}
		});
		
		updateSize();
	}
	
	public void setCaption(String caption)
	{
		mainPanel.setCaption(caption);
	}
	
	public void updateSize()
	{
		RootPanel containerDIV = RootPanel.get(CONTAINER_DIV);
		int topBorder = containerDIV.getAbsoluteTop();
		int leftBorder = containerDIV.getAbsoluteLeft();
		int rightScrollBar = 17;
		
		// Example: with a client height of 800 and a container top of 100 this gives 696, and the
		// layout gets 666 after the further 30. With a container width of 1000 and a left offset
		// of 10 the width is 1000 - 20 - 17 = 963.
		int rootHeight = Window.getClientHeight() - topBorder - 4;
		int rootWidth = containerDIV.getOffsetWidth() - leftBorder*2 - rightScrollBar;

		this.mainLayout.setPixelSize(rootWidth, rootHeight - 30);
	}

	public ItemsDisplayerPanel getRecordsPanel()
	{
		return this.recordsPanel;
	}

	public Model getModel() {
		return model;
	}

	public HeaderBar getHeader() {
		return header;
	}
	
	public CollectionsPanel getCollectionsPanel()
	{
		return this.leftPanel;
	}
	
}
