/*
 * State of a listed job, stored in a row's Status property.
 */
package org.cytato.portlets.user.occurrencemanagement.shared;

public enum ElaborationStatus {
	PENDING, COMPLETED, RUNNING, FAILED, STOPPED
}
