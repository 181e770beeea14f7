package org.cytato.portlets.user.gisviewer.client.commons.beans;

import java.io.Serializable;
import java.util.HashMap;

/**
 * A map request URL taken apart: the service URL and its parameters by (lower-case) name.
 */
public class GeoInformationForWMSRequest implements Serializable {

	private static final long serialVersionUID = 1L;

	private String serviceUrl;
	private HashMap<String, String> parameters = new HashMap<String, String>();

	public GeoInformationForWMSRequest() {
	}

	public GeoInformationForWMSRequest(String serviceUrl) {
		this.serviceUrl = serviceUrl;
	}

	public String getServiceUrl() {
		return serviceUrl;
	}

	public HashMap<String, String> getParameters() {
		return parameters;
	}
}
