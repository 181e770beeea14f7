package org.cytato.portlets.user.gisviewer.client.commons.beans;

import java.io.Serializable;

/**
 * A layer that the viewer can show under the others.
 */
public interface GisViewerBaseLayerInterface extends Serializable {

	String getName();
}
