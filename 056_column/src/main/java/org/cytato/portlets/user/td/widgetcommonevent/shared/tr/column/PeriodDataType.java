/*
 * Names four period units, from DAY up to YEAR.
 */
package org.cytato.portlets.user.td.widgetcommonevent.shared.tr.column;

public enum PeriodDataType {
	DAY, MONTH, QUARTER, YEAR
}
