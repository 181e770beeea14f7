/*
 * Types a column's values can have, used by columns and curation error counting.
 */
package org.cytato.portlets.user.codelistinterface.common;

public enum ValueType {
	TEXT,
	INTEGER,
	FLOAT,
	DATE,
	TIME,
	BOOLEAN,
	TIMESTAMP
}
