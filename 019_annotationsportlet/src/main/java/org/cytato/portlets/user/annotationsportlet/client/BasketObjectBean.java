package org.cytato.portlets.user.annotationsportlet.client;

import com.google.gwt.user.client.rpc.IsSerializable;

/** An object of the user's baskets (workspace) that an annotation can relate to: its name and id. */
public class BasketObjectBean implements IsSerializable {

	private String objectName, objectID;

	public BasketObjectBean() {
	}

	public BasketObjectBean(String objectName, String objectID) {
		this.objectName = objectName;
		this.objectID = objectID;
	}

	public String getObjectName() {
		return objectName;
	}

	public String getObjectID() {
		return objectID;
	}
}
