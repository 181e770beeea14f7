package org.cytato.portlets.user.afe.ontology.client;

import java.io.Serializable;

/**
 * This entity is the description of a publicly reference-able object with its
 * URL and its title.
 */
public class ObjectDescription implements Serializable {

	/**
	 * Fixed serialization id; changing it breaks reading instances serialized under the old id.
	 */
	private static final long serialVersionUID = -6659724082623249712L;
	private String objectURL;
	private String objectTitle;

	public String getObjectURL() {
		return objectURL;
	}

	public void setObjectURL(String objectURL) {
		this.objectURL = objectURL;
	}

	public String getObjectTitle() {
		return objectTitle;
	}

	public void setObjectTitle(String objectTitle) {
		this.objectTitle = objectTitle;
	}
}
