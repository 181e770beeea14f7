package org.cytato.portlets.user.td.gwtservice.shared.tr;

import java.io.Serializable;

/**
 * A row of a dimension table that a column is mapped to.
 */
public class DimensionRow implements Serializable {

	private static final long serialVersionUID = 1L;
}
