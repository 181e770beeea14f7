/*
 * Maps nine icon image files to accessor methods in a GWT client bundle, so widgets get each icon
 * through one shared instance.
 */
package org.cytato.portlets.user.td.expressionwidget.client.resource;

import com.google.gwt.core.client.GWT;
import com.google.gwt.resources.client.ClientBundle;
import com.google.gwt.resources.client.ImageResource;

public interface ExpressionResources extends ClientBundle {
	
	/**
	 * GWT.create builds the bundle implementation during GWT compilation, and every caller shares
	 * this one instance.
	 */
	public static final ExpressionResources INSTANCE = GWT.create(ExpressionResources.class);
	
	@Source("add.png")
	public ImageResource add();

	@Source("delete.png")
	public ImageResource delete();
	
	@Source("wrench-database.png")
	public ImageResource save();
	
	@Source("close-red.png")
	public ImageResource close();
	
	@Source("rule-add.png")
	public ImageResource rule();
	
	@Source("wrench-go.png")
	public ImageResource apply();
	
	@Source("wrench-manage.png")
	public ImageResource search();
	
	@Source("column-filter.png")
	public ImageResource filter();
	
	@Source("column-filter-go.png")
	public ImageResource applyFilter();
}
