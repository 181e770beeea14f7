/* Stand-in for the maker's description of a digital object (application framework): a value object. */
package org.cytato.application.framework.sms;

import java.util.List;

import org.cytato.application.framework.sms.util.StorageReference;

/**
 * Value holder for a digital object's description; its fields are final, and the four reference
 * lists are stored and returned as given.
 */
public class DigiObjectInfo {

	private final String oid, name, mimetype, collectionID;
	private final long length;
	private final List<StorageReference> metadata, alternatives, parts, annotations;

	public DigiObjectInfo(String oid, String name, long length, String mimetype, String collectionID, List<StorageReference> metadata,
			List<StorageReference> alternatives, List<StorageReference> parts, List<StorageReference> annotations) {
		this.oid = oid;
		this.name = name;
		this.length = length;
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

	public long getLength() {
		return length;
	}

	public String getMimetype() {
		return mimetype;
	}

	public String getCollectionID() {
		return collectionID;
	}

	public List<StorageReference> getAvailableMetadata() {
		return metadata;
	}

	public List<StorageReference> getAlternativeReprs() {
		return alternatives;
	}

	public List<StorageReference> getParts() {
		return parts;
	}

	public List<StorageReference> getAnnotations() {
		return annotations;
	}
}
