/* Stand-in for the maker's index entities: the kind of store behind a collection. */
package org.cytato.rest.index.common.entities.configuration;

public enum DatasourceType {
	ELASTIC
}
