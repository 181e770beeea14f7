/* Stand-in for the occurrence service's operation states. */
package org.cytato.data.harmonization.occurrence.impl.model.types;

public enum Status {
	PENDING, RUNNING, COMPLETED, FAILED, STOPPED
}
