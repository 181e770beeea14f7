/*
 * Carries a document's description from the server to the explorer over GWT RPC. It holds the
 * document's id, name, length, MIME type and collection, and four lists of references to its inner
 * elements. Every value is set through the constructor and only read afterwards.
 */
package org.cytato.portlets.user.collectionexplorer.client.model;

import com.google.gwt.user.client.rpc.IsSerializable;
import java.util.List;

/** A document as the explorer shows it: its id, name, length, type and collection, with references to its inner elements. */
public class Client_DigiObjectInfo implements IsSerializable {

	/**
	 * ItemsDisplayerPanel shows the inner element rows only when this id is not null; the rows
	 * also pass it on as the owning document.
	 */
	private String oid;
	private String name;
	/**
	 * Spelled "lenght" in the field and its getter; renaming either changes the serialized type.
	 */
	private long lenght;
	private String mimetype;
	private String collectionID;
	private List<Client_StorageReference> metadata;
	private List<Client_StorageReference> alternatives;
	private List<Client_StorageReference> parts;
	private List<Client_StorageReference> annotations;

	/**
	 * GWT RPC needs a no-argument constructor to rebuild the object on the client.
	 */
	public Client_DigiObjectInfo() {
	}

	/**
	 * The lists are stored as given, not copied, and any of them may be null; ItemsDisplayerPanel
	 * skips a null list.
	 */
	public Client_DigiObjectInfo(String oid, String name, long lenght, String mimetype, String collectionID, List<Client_StorageReference> metadata, List<Client_StorageReference> alternatives, List<Client_StorageReference> parts, List<Client_StorageReference> annotations) {
		this.oid = oid;
		this.name = name;
		this.lenght = lenght;
		this.mimetype = mimetype;
		this.collectionID = collectionID;
		this.metadata = metadata;
		this.alternatives = alternatives;
		this.parts = parts;
		this.annotations = annotations;
	}

	public String getOid() {
		return oid;
	}

	public String getName() {
		return name;
	}

	public long getLenght() {
		return lenght;
	}

	public String getMimetype() {
		return mimetype;
	}

	public String getCollectionID() {
		return collectionID;
	}

	public List<Client_StorageReference> getMetadata() {
		return metadata;
	}

	public List<Client_StorageReference> getAlternatives() {
		return alternatives;
	}

	public List<Client_StorageReference> getParts() {
		return parts;
	}

	public List<Client_StorageReference> getAnnotations() {
		return annotations;
	}
}
