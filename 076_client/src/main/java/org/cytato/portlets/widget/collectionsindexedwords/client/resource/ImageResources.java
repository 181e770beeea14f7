package org.cytato.portlets.widget.collectionsindexedwords.client.resource;

import com.google.gwt.core.client.GWT;
import com.google.gwt.resources.client.ClientBundle;
import com.google.gwt.resources.client.ImageResource;

/**
 *
 *         Client Bundle is used to load and store image resources, after this
 *         It can be used: for example
 *         ImageResources.INSTANCE.loading().getURI() to return the url of
 *         this image resource.
 *
 * 
 */
public interface ImageResources extends ClientBundle {

	// loads and store images
	public static final ImageResources INSTANCE = GWT.create(ImageResources.class);

	/**
	 * GWT resolves this path relative to this package. Compilation fails if loading.gif is absent.
	 */
	@Source("loading.gif") // path of the loading gif
	ImageResource loading();
}
