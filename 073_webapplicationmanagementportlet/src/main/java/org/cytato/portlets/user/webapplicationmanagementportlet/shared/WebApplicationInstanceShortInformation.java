/*
 * Carries the summary of one running web application instance as a GXT property-map model. Each
 * setter stores its value under one of the key constants below, and each getter reads it back by
 * the same key. The constructor fills every field except GHN name and site, which callers set
 * separately. Status is kept as a string and turned back into a WebApplicationStatus on read.
 */
package org.cytato.portlets.user.webapplicationmanagementportlet.shared;

import com.extjs.gxt.ui.client.data.BaseModelData;

import java.io.Serializable;
import java.util.ArrayList;

public class WebApplicationInstanceShortInformation extends BaseModelData
		implements Serializable {

	private static final long serialVersionUID = -1444458992729756643L;

	/**
	 * Keys under which each value is stored in the model's property map; any code that reads the
	 * model by key must use these same strings.
	 */
	public static final String ID_PROPERTY = "ID";
	public static final String NAME_PROPERTY = "NAME";
	public static final String DESCRIPTION_PROPERTY = "DESCRIPTION_PROPERTY";
	public static final String VERSION_PROPERTY = "VERSION";
	public static final String STATUS_PROPERTY = "STATUS";
	public static final String GHN_ID_PROPERTY = "GHN_ID";
	public static final String GHN_NAME_PROPERTY = "GHN_NAME";
	public static final String GHN_SITE_PROPERTY = "GHN_SITE";
	public static final String ENDPOINTS_PROPERTY = "ENDPOINTS";

	/**
	 * Leaves every property unset, for code that builds the object empty and fills it afterwards.
	 */
	public WebApplicationInstanceShortInformation() {

	}

	/**
	 * GHN name and site are not parameters and stay unset here; status must not be null, since
	 * setStatus calls toString on it.
	 */
	public WebApplicationInstanceShortInformation(String id, String name, String description, String version, WebApplicationStatus status, String ghnId,
			ArrayList<String> endPoints) {
		setId(id);
		setName(name);
		setDescription(description);
		setVersion(version);
		setStatus(status);
		setGHNID(ghnId);
		setEndPoints(endPoints);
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

	/**
	 * Stores the status as a string rather than the object; getStatus reverses this with valueOf,
	 * so the stored string must match a WebApplicationStatus name.
	 */
	public void setStatus(WebApplicationStatus status) {
		set(STATUS_PROPERTY, status.toString());
	}

	public WebApplicationStatus getStatus() {
		String status = get(STATUS_PROPERTY);
		return WebApplicationStatus.valueOf(status);
	}

	public void setGHNID(String id) {
		set(GHN_ID_PROPERTY, id);
	}

	public String getGHNID() {
		return get(GHN_ID_PROPERTY);
	}

	public void setGHNName(String ghnName) {
		set(GHN_NAME_PROPERTY, ghnName);
	}

	public String getGHNName() {
		return get(GHN_NAME_PROPERTY);
	}

	public void setGHNSite(String ghnSite) {
		set(GHN_SITE_PROPERTY, ghnSite);
	}

	public String getGHNSite() {
		return get(GHN_SITE_PROPERTY);
	}

	public void setEndPoints(ArrayList<String> endPoints) {
		set(ENDPOINTS_PROPERTY, endPoints);
	}

	public ArrayList<String> getEndPoints() {
		return get(ENDPOINTS_PROPERTY);
	}

	@Override
	public String toString() {
		// Lists only id, name, description, version, status and GHN id, leaving out GHN name, GHN
		// site and endpoints.
		StringBuilder builder = new StringBuilder();
		builder.append("WebApplicationShortInformation [id=");
		builder.append(getId());
		builder.append(", name=");
		builder.append(getName());
		builder.append(", description=");
		builder.append(getDescription());
		builder.append(", version=");
		builder.append(getVersion());
		builder.append(", status=");
		builder.append(getStatus());
		builder.append(", ghnId=");
		builder.append(getGHNID());
		builder.append("]");
		return builder.toString();
	}

}
