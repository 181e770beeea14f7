package org.cytato.portlets.user.guidedtour.client;

import org.cytato.portlets.user.guidedtour.resources.client.GuidedTourResource;

/**
 * Gives the description of a guided tour when the tour is about to show.
 */
public interface GuidedTourResourceProvider {

	GuidedTourResource getResource();
}
