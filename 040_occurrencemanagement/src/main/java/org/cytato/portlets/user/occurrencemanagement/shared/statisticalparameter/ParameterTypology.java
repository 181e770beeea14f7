/*
 * Kind of a parameter, set once through Parameter's constructor.
 */
package org.cytato.portlets.user.occurrencemanagement.shared.statisticalparameter;

public enum ParameterTypology {
	TABULAR, ENUM, OBJECT, LIST, COLUMN, COLUMN_LIST, FILE
}
