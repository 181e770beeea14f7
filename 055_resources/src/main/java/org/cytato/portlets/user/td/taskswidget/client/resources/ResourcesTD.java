/*
 * Declares a GWT image bundle: GWT.create builds its implementation at compile time, and each
 * method returns an ImageResource for the file named in @Source, looked up relative to this
 * package.
 */
package org.cytato.portlets.user.td.taskswidget.client.resources;

import com.google.gwt.core.client.GWT;
import com.google.gwt.resources.client.ClientBundle;
import com.google.gwt.resources.client.ImageResource;

public interface ResourcesTD extends ClientBundle {

	/**
	 * The one shared bundle instance; callers use INSTANCE rather than calling GWT.create again.
	 */
	static final ResourcesTD INSTANCE =  GWT.create(ResourcesTD.class);

	@Source("arrow-down1.png")
	public ImageResource getArrowDown();

	@Source("arrow-right1.png")
	public ImageResource getArrowRight();
	
	@Source("reload-icon.png")
	public ImageResource getReload();
	
	@Source("working.gif")
	public ImageResource working();
	
	@Source("success.png")
	public ImageResource success();
	
	@Source("clock.png")
	public ImageResource clock();

	@Source("wait2.png")
	public ImageResource waiticon();
	
	@Source("fail-icon.png")
	public ImageResource failicon();
	
	@Source("attention.png")
	public ImageResource attention();
	
	@Source("unknown.png")
	public ImageResource unknown();
	
	@Source("info.png")
	public ImageResource info();
}
