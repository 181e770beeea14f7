/* Stand-in for the maker's index entities: a collection's id, store type and field presentation. */
package org.cytato.rest.index.common.entities;

import java.util.LinkedHashMap;
import java.util.Map;

import org.cytato.rest.index.common.entities.configuration.DatasourceType;
import org.cytato.rest.index.common.entities.fields.config.FieldConfig;

public class CollectionInfo {

	private String id, title;
	private DatasourceType datasourceType;
	private Map<String, FieldConfig> collectionFieldsConfigs = new LinkedHashMap<String, FieldConfig>();

	public String getId() {
		return id;
	}

	public String getTitle() {
		return title;
	}

	public DatasourceType getDatasourceType() {
		return datasourceType;
	}

	public Map<String, FieldConfig> getCollectionFieldsConfigs() {
		return collectionFieldsConfigs;
	}
}
