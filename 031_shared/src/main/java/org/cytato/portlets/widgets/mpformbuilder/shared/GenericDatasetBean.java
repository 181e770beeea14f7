package org.cytato.portlets.widgets.mpformbuilder.shared;

import java.io.Serializable;

/**
 * The data set of one form of the metadata profile form builder; no member is read yet.
 */
public class GenericDatasetBean implements Serializable {

	private static final long serialVersionUID = 1L;
}
