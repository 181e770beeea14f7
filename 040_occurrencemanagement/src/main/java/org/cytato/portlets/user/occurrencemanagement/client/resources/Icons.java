/*
 * Declares the portlet's images as a GWT ClientBundle. Each method names one image file, and GWT
 * generates an implementation at compile time that serves the bundled images. Callers get the
 * images through the shared instance in Resources, which returns them either as they are or
 * wrapped for use in widgets.
 */
package org.cytato.portlets.user.occurrencemanagement.client.resources;

import com.google.gwt.resources.client.ClientBundle;
import com.google.gwt.resources.client.ImageResource;

public interface Icons extends ClientBundle {

	@Source("icons/table.png")
	public ImageResource table();

	@Source("icons/close.gif")
	public ImageResource close();

	@Source("icons/cancel.png")
	public ImageResource delete();

	@Source("icons/info-icon.png")
	public ImageResource info();

	@Source("icons/inbox-upload.png")
	public ImageResource upload();

	@Source("icons/arrowR.png")
	public ImageResource arrowR();

	@Source("icons/logo.png")
	public ImageResource logo();

	@Source("icons/computation.png")
	public ImageResource computationIcon();


	/**
	 * Uses the same computation.png as computationIcon, so both methods give the same picture
	 * under different names.
	 */
	@Source("icons/computation.png")
	public ImageResource jobsIcon();

	@Source("icons/inputSpace.png")
	public ImageResource inputSpaceIcon();

	@Source("icons/application_side_expand.png")
	public ImageResource addOperator();

	@Source("icons/connector1.png")
	public ImageResource workflowConnector1();

	@Source("icons/connector2.png")
	public ImageResource workflowConnector2();

	@Source("icons/triangle.png")
	public ImageResource startComputation();

	@Source("icons/delete.png")
	public ImageResource removeAll();

	@Source("icons/sort_asc.gif")
	public ImageResource sortAscending();

	@Source("icons/tree.gif")
	public ImageResource tree();
	
	@Source("icons/folder_explore.png")
	public ImageResource folderExplore();

	@Source("icons/cancel_icon.png")
	public ImageResource cancel();
	
	@Source("icons/add.png")
	public ImageResource add();
	
	/**
	 * Reuses add.png, so columnExplore and add show the same image.
	 */
	@Source("icons/add.png")
	public ImageResource columnExplore();

	@Source("icons/refresh.gif")
	public ImageResource refresh();

	@Source("icons/menuItemComputations.png")
	public ImageResource menuItemComputations();
	
	@Source("icons/menuItemExperiment.png")
	public ImageResource menuItemOperations();
	

	@Source("icons/menuItemDataspace.png")
	public ImageResource menuItemData();
	
	@Source("icons/save.png")
	public ImageResource save();
	
	@Source("icons/logoOccurrence.png")
	public ImageResource logoOccurrence();
	
}
