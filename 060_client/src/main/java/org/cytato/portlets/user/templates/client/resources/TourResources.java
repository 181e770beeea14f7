package org.cytato.portlets.user.templates.client.resources;

import com.google.gwt.resources.client.ClientBundle;

import org.cytato.portlets.widgets.guidedtour.resources.client.GuidedTourResource;

/**
 * The TourResources bundle is used to collect the guided tour resources.
 */	
public interface TourResources extends ClientBundle {
	
	/**
	 * Resolved relative to this package; a missing file fails the GWT compile.
	 */
	@Source("GuidedTour.xml")
	public GuidedTourResource quickTour();
	
	/**
	 * English tour, kept in a separate file beside the default one.
	 */
	@Source("GuidedTour_EN.xml")
	public GuidedTourResource quickTour_EN();	
	
}
