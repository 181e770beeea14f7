/*
 * Kind of resource a listed job refers to, stored under "Resource Type".
 */
package org.cytato.portlets.user.occurrencemanagement.shared;

public enum ResourceType {
	FILE, OBJECT, TABULAR
}
