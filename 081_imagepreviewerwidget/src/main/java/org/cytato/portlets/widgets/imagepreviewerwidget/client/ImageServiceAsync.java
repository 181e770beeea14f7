package org.cytato.portlets.widgets.imagepreviewerwidget.client;

import com.google.gwt.user.client.rpc.AsyncCallback;

import org.cytato.portlets.widgets.imagepreviewerwidget.shared.Orientation;

/**
 * The async counterpart of <code>ImageService</code>.
 */
public interface ImageServiceAsync {
	
	/**
	 * Returns the orientation of the image, if any.
	 * 
	 * @param imageUrl the image URL
	 * @param callback the callback containing the orientation of the image
	 */
	void getImageOrientation(String imageUrl, AsyncCallback<Orientation> callback);
	
}
