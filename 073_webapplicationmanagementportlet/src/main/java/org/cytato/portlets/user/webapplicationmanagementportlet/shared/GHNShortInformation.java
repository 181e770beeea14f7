package org.cytato.portlets.user.webapplicationmanagementportlet.shared;

import com.extjs.gxt.ui.client.data.BaseModelData;

import java.io.Serializable;

/**
 * A hosting node (GHN), as a property-map model keyed ID, NAME and SITE (the node selection card's column ids).
 */
public class GHNShortInformation extends BaseModelData implements Serializable {

	private static final long serialVersionUID = 1L;

	public static final String ID_PROPERTY = "ID";
	public static final String NAME_PROPERTY = "NAME";
	public static final String SITE_PROPERTY = "SITE";

	public GHNShortInformation() {
	}

	public GHNShortInformation(String id, String name, String site) {
		set(ID_PROPERTY, id);
		set(NAME_PROPERTY, name);
		set(SITE_PROPERTY, site);
	}

	public String getId() {
		return get(ID_PROPERTY);
	}

	public String getName() {
		return get(NAME_PROPERTY);
	}

	public String getSite() {
		return get(SITE_PROPERTY);
	}
}
