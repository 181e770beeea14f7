/*
 * GWT ClientBundle whose loader method supplies the feeds-loader.gif image, which GWT looks up
 * relative to this interface's package.
 */
package org.cytato.portlets.widgets.userselection.client.resources;

import com.google.gwt.resources.client.ClientBundle;
import com.google.gwt.resources.client.ImageResource;

public interface DialogImages extends ClientBundle {
	
	@Source("feeds-loader.gif")
	ImageResource loader();

}
