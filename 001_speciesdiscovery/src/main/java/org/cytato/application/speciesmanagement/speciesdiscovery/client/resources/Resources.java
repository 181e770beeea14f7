/*
 * A client bundle of the results panel's icons. GWT.create generates its implementation, and the
 * single INSTANCE is shared. Each @Source names an image file found in this interface's package.
 */
package org.cytato.application.speciesmanagement.speciesdiscovery.client.resources;

import com.google.gwt.core.client.GWT;
import com.google.gwt.resources.client.ClientBundle;
import com.google.gwt.resources.client.ImageResource;

/**
 * The icons of the results panel.
 */
public interface Resources extends ClientBundle {

	Resources INSTANCE = GWT.create(Resources.class);

	@Source("grid.png")
	ImageResource getGridSpeciesIcon();

	@Source("descriptive.png")
	ImageResource getDescriptiveSpeciesIcon();

	@Source("images.png")
	ImageResource getGridImagesIcon();

	@Source("show.png")
	ImageResource getShowProducts();

	@Source("save.png")
	ImageResource getSaveProducts();

	@Source("gis.png")
	ImageResource getGisProducts();
}
