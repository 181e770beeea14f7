package org.cytato.portlets.user.collectionexplorer.client.model;

import com.google.gwt.user.client.rpc.IsSerializable;

/** A reference from a document to one of its inner elements (metadata, alternative, part, annotation): the document, the element id, its URI. */
public class Client_StorageReference implements IsSerializable {

	private String source;
	private String target;
	private String uri;
	private String secondaryRole;
	private String propagation;

	public Client_StorageReference() {
	}

	public Client_StorageReference(String source, String target, String uri, String secondaryRole, String propagation) {
		this.source = source;
		this.target = target;
		this.uri = uri;
		this.secondaryRole = secondaryRole;
		this.propagation = propagation;
	}

	public String getSource() {
		return source;
	}

	public String getTarget() {
		return target;
	}

	public String getUri() {
		return uri;
	}

	public String getSecondaryRole() {
		return secondaryRole;
	}

	public String getPropagation() {
		return propagation;
	}
}
