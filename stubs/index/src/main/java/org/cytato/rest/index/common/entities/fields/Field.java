/* Stand-in for the maker's index entities: a field of a collection, with its name and type. */
package org.cytato.rest.index.common.entities.fields;

public class Field {

	public String name, type;
}
