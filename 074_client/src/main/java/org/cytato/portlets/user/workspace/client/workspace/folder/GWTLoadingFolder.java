package org.cytato.portlets.user.workspace.client.workspace.folder;

import java.io.Serializable;

/**
 * A folder being imported into the workspace.
 */
public class GWTLoadingFolder implements Serializable {

	private static final long serialVersionUID = 1L;

	protected String name;

	public String getName() {
		return name;
	}
}
