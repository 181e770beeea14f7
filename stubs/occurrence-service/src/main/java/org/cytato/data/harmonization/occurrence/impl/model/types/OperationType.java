/* Stand-in for the occurrence service's operation kinds. */
package org.cytato.data.harmonization.occurrence.impl.model.types;

public enum OperationType {
	IMPORT, COMPUTATION
}
