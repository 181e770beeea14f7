package org.cytato.portlets.user.gisviewer.client.commons.beans;

import java.io.Serializable;

/**
 * Where the transect tool sends its requests, and in which scope.
 */
public class TransectParameters implements Serializable {

	private static final long serialVersionUID = 1L;

	private String url, scope;

	public TransectParameters() {
	}

	public TransectParameters(String url, String scope) {
		this.url = url;
		this.scope = scope;
	}

	public String getUrl() {
		return url;
	}

	public String getScope() {
		return scope;
	}
}
