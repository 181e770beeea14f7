package org.cytato.portlets.widgets.guidedtour.resources.client;

import com.google.gwt.resources.client.ResourcePrototype;

/**
 * A guided tour described by an XML file of a ClientBundle.
 */
public interface GuidedTourResource extends ResourcePrototype {
}
