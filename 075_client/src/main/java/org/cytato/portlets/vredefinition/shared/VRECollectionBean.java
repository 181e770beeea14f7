package org.cytato.portlets.vredefinition.shared;

import java.io.Serializable;

import com.extjs.gxt.ui.client.data.BaseModel;

/**
 * A collection offered to the VRE: the properties name, description, numberOfMembers, creationTime and
 * lastUpdateTime (the view's column ids) and isSelected (set by the presenter on save).
 */
public class VRECollectionBean extends BaseModel implements Serializable {

	private static final long serialVersionUID = 1L;

	public VRECollectionBean() {
	}

	public boolean isSelected() {
		Boolean selected = get("isSelected");
		return selected != null && selected;
	}
}
