/*
 * GWT client bundle exposing loading.gif, found beside this interface, as an image resource.
 */
package org.cytato.portlets.widgets.imagepreviewerwidget.client.resources;

import com.google.gwt.resources.client.ClientBundle;
import com.google.gwt.resources.client.ImageResource;

public interface Resources extends ClientBundle {
	@Source("loading.gif")
	ImageResource loadingImage();
}
