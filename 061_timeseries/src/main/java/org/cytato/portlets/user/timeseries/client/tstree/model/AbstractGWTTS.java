/*
 * Holds the metadata that curations and time series share, and exposes it in two ways: through
 * plain getters, and through the exportable-item view, where the name is the title, the owner is
 * the creator and the size is the dimension. Subclasses add only getItemType, and identity rests
 * on the id and the exact runtime class.
 */
package org.cytato.portlets.user.timeseries.client.tstree.model;

import java.io.Serializable;

/**
 * The properties a curation and a time series share.
 */
public abstract class AbstractGWTTS implements TSItem, GWTTSExportableItem, Serializable {

	private static final long serialVersionUID = 1L;

	protected String id;
	protected String title;
	protected String creator;
	protected String description;
	protected String creationDate;
	protected String type;
	protected String publisher;
	protected String sourceId;
	protected String sourceName;
	protected String rights;
	protected long dimension;

	protected AbstractGWTTS() {
	}

	/**
	 * The argument order is type, publisher, then sourceId and sourceName, so a subclass whose
	 * parameters come in another order must reorder them when it calls this.
	 */
	protected AbstractGWTTS(String id, String title, String creator, String description, String creationDate, String type, String publisher, String sourceId, String sourceName, String rights, long dimension) {
		this.id = id;
		this.title = title;
		this.creator = creator;
		this.description = description;
		this.creationDate = creationDate;
		this.type = type;
		this.publisher = publisher;
		this.sourceId = sourceId;
		this.sourceName = sourceName;
		this.rights = rights;
		this.dimension = dimension;
	}

	public String getId() {
		return id;
	}

	public String getTitle() {
		return title;
	}

	public String getCreator() {
		return creator;
	}

	public String getDescription() {
		return description;
	}

	public String getCreationDate() {
		return creationDate;
	}

	public String getType() {
		return type;
	}

	public String getPublisher() {
		return publisher;
	}

	public String getSourceId() {
		return sourceId;
	}

	public String getSourceName() {
		return sourceName;
	}

	public String getRights() {
		return rights;
	}

	public long getDimension() {
		return dimension;
	}

	public String getName() {
		return title;
	}

	public String getOwner() {
		return creator;
	}

	public String getTypeName() {
		// Neither shown subclass overrides this, so a curation is also labelled "Time Series".
		return "Time Series";
	}

	public long getSize() {
		return dimension;
	}

	public TSTreeItemType getTreeItemType() {
		return TSTreeItemType.ITEM;
	}

	@Override
	public boolean equals(Object obj) {
		// Comparing the exact class keeps a curation and a time series with the same id unequal. A
		// null id makes the object unequal to everything, including itself.
		return obj != null && obj.getClass() == getClass() && id != null && id.equals(((AbstractGWTTS) obj).id);
	}

	@Override
	public int hashCode() {
		// A null id hashes to 0, which stays consistent with equals.
		return id == null ? 0 : id.hashCode();
	}

	@Override
	public String toString() {
		return getClass().getName() + " [id=" + id + ", title=" + title + ", creator=" + creator + ", dimension=" + dimension + "]";
	}
}
