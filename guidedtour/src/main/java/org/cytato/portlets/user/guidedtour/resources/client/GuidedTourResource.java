package org.cytato.portlets.user.guidedtour.resources.client;

import com.google.gwt.resources.client.ResourcePrototype;
import com.google.gwt.resources.ext.ResourceGeneratorType;

import org.cytato.portlets.user.guidedtour.rebind.GuidedTourResourceGenerator;

/**
 * A ClientBundle resource holding the XML description of a guided tour:
 * {@code <guidedtour title="" help="" width="" height=""><step title="" image="">body (HTML)</step>...</guidedtour>}.
 */
@ResourceGeneratorType(GuidedTourResourceGenerator.class)
public interface GuidedTourResource extends ResourcePrototype {

	String getText();
}
