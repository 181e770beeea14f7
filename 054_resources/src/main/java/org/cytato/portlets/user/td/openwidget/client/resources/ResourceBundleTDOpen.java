/*
 * Declares a GWT client bundle that gives typed access to two delete icon images through one
 * shared generated instance.
 */
package org.cytato.portlets.user.td.openwidget.client.resources;

import com.google.gwt.core.client.GWT;
import com.google.gwt.resources.client.ClientBundle;
import com.google.gwt.resources.client.ImageResource;

/**
 *
 * <p>GWT ClientBundle used internally to obtain pre-loaded resources handles.</p>
 *
 */
public interface ResourceBundleTDOpen extends ClientBundle {
    /**
     * GWT.create builds the bundle implementation, and callers share this one instance.
     */
    ResourceBundleTDOpen INSTANCE = (ResourceBundleTDOpen)GWT.create(ResourceBundleTDOpen.class);

    @Source("delete.png")
    public ImageResource delete();
    
    @Source("delete_32.png")
	public ImageResource delete32();
}
