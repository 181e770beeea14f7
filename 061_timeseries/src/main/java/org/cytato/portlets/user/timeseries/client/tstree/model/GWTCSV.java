/*
 * Carries the metadata of an imported CSV and presents it through the same exportable-item view as
 * the time series model, with the name mapped to the title, the owner to the creator and the size
 * to the dimension. Unlike that model, it has an encoding and a single source field.
 */
package org.cytato.portlets.user.timeseries.client.tstree.model;

import java.io.Serializable;

/**
 * An imported CSV.
 */
public class GWTCSV implements TSItem, GWTTSExportableItem, Serializable {

	private static final long serialVersionUID = 1L;

	protected String id;
	protected String title;
	protected String description;
	protected String creator;
	protected String creationDate;
	protected String publisher;
	protected String type;
	protected String source;
	protected String rights;
	protected String encoding;
	protected long dimension;

	protected GWTCSV() {
	}

	/**
	 * The parameter order differs from the time series constructors: description comes before
	 * creator, and publisher comes before type.
	 */
	public GWTCSV(String id, String title, String description, String creator, String creationDate, String publisher, String type, String source, String rights, String encoding, long dimension) {
		this.id = id;
		this.title = title;
		this.description = description;
		this.creator = creator;
		this.creationDate = creationDate;
		this.publisher = publisher;
		this.type = type;
		this.source = source;
		this.rights = rights;
		this.encoding = encoding;
		this.dimension = dimension;
	}

	public String getId() {
		return id;
	}

	public String getTitle() {
		return title;
	}

	public String getDescription() {
		return description;
	}

	public String getCreator() {
		return creator;
	}

	public String getCreationDate() {
		return creationDate;
	}

	public String getPublisher() {
		return publisher;
	}

	public String getType() {
		return type;
	}

	public String getSource() {
		return source;
	}

	public String getRights() {
		return rights;
	}

	public String getEncoding() {
		return encoding;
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
		return "CSV";
	}

	public long getSize() {
		return dimension;
	}

	public TSItemType getItemType() {
		return TSItemType.CSV;
	}

	public TSTreeItemType getTreeItemType() {
		return TSTreeItemType.ITEM;
	}

	@Override
	public boolean equals(Object obj) {
		// Because this uses instanceof, a subclass instance with the same id compares equal. A
		// null id is equal to nothing, including itself.
		return obj instanceof GWTCSV && id != null && id.equals(((GWTCSV) obj).id);
	}

	@Override
	public int hashCode() {
		// A null id hashes to 0, and equals never treats such objects as equal.
		return id == null ? 0 : id.hashCode();
	}

	@Override
	public String toString() {
		return "GWTCSV [id=" + id + ", title=" + title + ", creator=" + creator + ", dimension=" + dimension + "]";
	}
}
