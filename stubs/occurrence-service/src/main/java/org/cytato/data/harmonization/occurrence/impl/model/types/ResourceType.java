/* Stand-in for the occurrence service's resource kinds. */
package org.cytato.data.harmonization.occurrence.impl.model.types;

public enum ResourceType {
	FILE, OBJECT, TABULAR
}
