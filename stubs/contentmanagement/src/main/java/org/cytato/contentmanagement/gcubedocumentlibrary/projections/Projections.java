/* Stand-in for the maker's projection factory. */
package org.cytato.contentmanagement.gcubedocumentlibrary.projections;

public class Projections {

	public static final Property PART = new Property("part", null), ALTERNATIVE = new Property("alternative", null),
			METADATA = new Property("metadata", null), ANNOTATION = new Property("annotation", null), BYTESTREAM = new Property("bytestream", null);

	public static DocumentProjection document() {
		return new DocumentProjection();
	}

	public static Projection part() {
		return new Projection();
	}

	public static Projection alternative() {
		return new Projection();
	}

	public static Projection metadata() {
		return new Projection();
	}

	public static Projection annotation() {
		return new Projection();
	}

	public static Property opt(Property property) {
		return property;
	}

	public static Property opt(Property property, Projection projection) {
		return new Property(property.name, projection);
	}
}
