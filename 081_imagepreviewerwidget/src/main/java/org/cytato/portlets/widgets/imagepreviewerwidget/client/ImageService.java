package org.cytato.portlets.widgets.imagepreviewerwidget.client;

import com.google.gwt.user.client.rpc.RemoteService;
import com.google.gwt.user.client.rpc.RemoteServiceRelativePath;

import org.cytato.portlets.widgets.imagepreviewerwidget.shared.Orientation;

/**
 * The client-side stub for the RPC service.
 */

@RemoteServiceRelativePath("imageservices")
public interface ImageService extends RemoteService {
	
	/**
	 * Returns the orientation of the image, if any.
	 * 
	 * @param imageUrl the image URL
	 * @return the orientation of the image
	 */
	Orientation getImageOrientation(String imageUrl);
	
}
