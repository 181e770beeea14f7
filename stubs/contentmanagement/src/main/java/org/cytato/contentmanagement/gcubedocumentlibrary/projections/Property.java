/* Stand-in for the maker's projection property: a property of a document (its inner elements, its bytestream). */
package org.cytato.contentmanagement.gcubedocumentlibrary.projections;

public class Property {

	final String name;
	final Projection projection;

	Property(String name, Projection projection) {
		this.name = name;
		this.projection = projection;
	}
}
