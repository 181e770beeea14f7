/*
 * Carries the summary of one web application as a GXT property-map model: id, name, description,
 * version and service version. Each setter stores its value under one of the key constants, and
 * the matching getter reads it back. The constructor sets all five, and toString joins them into
 * one line.
 */
package org.cytato.portlets.user.webapplicationmanagementportlet.shared;

import com.extjs.gxt.ui.client.data.BaseModelData;

import java.io.Serializable;

public class WebApplicationShortInformation extends BaseModelData
		implements Serializable {

	private static final long serialVersionUID = -1444458992729756643L;

	/**
	 * Map keys for each value; ID, NAME, DESCRIPTION and VERSION use the same strings as
	 * WebApplicationInstanceShortInformation.
	 */
	public static final String ID_PROPERTY = "ID";
	public static final String NAME_PROPERTY = "NAME";
	public static final String DESCRIPTION_PROPERTY = "DESCRIPTION_PROPERTY";
	public static final String VERSION_PROPERTY = "VERSION";
	public static final String SERVICE_VERSION_PROPERTY = "SERVICE_VERSION";

	/**
	 * Leaves every property unset, for code that creates the object first and fills it through the
	 * setters.
	 */
	public WebApplicationShortInformation() {

	}

	public WebApplicationShortInformation(String id, String name,
			String description, String version, String serviceVersion) {
		setId(id);
		setName(name);
		setDescription(description);
		setVersion(version);
		setServiceVersion(serviceVersion);
	}

	public void setId(String id) {
		set(ID_PROPERTY, id);
	}

	public void setName(String name) {
		set(NAME_PROPERTY, name);
	}

	public void setDescription(String description) {
		set(DESCRIPTION_PROPERTY, description);
	}

	public String getId() {
		return get(ID_PROPERTY);
	}

	public String getName() {
		return get(NAME_PROPERTY);
	}

	public String getDescription() {
		return get(DESCRIPTION_PROPERTY);
	}

	public String getVersion() {
		return get(VERSION_PROPERTY);
	}

	public void setVersion(String version) {
		set(VERSION_PROPERTY, version);
	}

	public String getServiceVersion() {
		return get(SERVICE_VERSION_PROPERTY);
	}

	public void setServiceVersion(String serviceVersion) {
		set(SERVICE_VERSION_PROPERTY, serviceVersion);
	}

	@Override
	public String toString() {
		// Unlike the instance summary, this text shows the service version where that one shows
		// status and GHN id.
		StringBuilder builder = new StringBuilder();
		builder.append("WebApplicationShortInformation [id=");
		builder.append(getId());
		builder.append(", name=");
		builder.append(getName());
		builder.append(", description=");
		builder.append(getDescription());
		builder.append(", version=");
		builder.append(getVersion());
		builder.append(", serviceVersion=");
		builder.append(getServiceVersion());
		builder.append("]");
		return builder.toString();
	}

}
