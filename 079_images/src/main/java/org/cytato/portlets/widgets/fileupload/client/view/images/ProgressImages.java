/*
 * Groups three image files into a GWT ClientBundle, where each @Source file path is resolved
 * relative to this interface's package.
 */
package org.cytato.portlets.widgets.fileupload.client.view.images;

import com.google.gwt.resources.client.ClientBundle;
import com.google.gwt.resources.client.ImageResource;

public interface ProgressImages extends ClientBundle {

	@Source("spinning.gif")
	public ImageResource spinner();

	@Source("error.png")
	public ImageResource error();

	@Source("ok.png")
	public ImageResource ok();
}
