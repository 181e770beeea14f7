/*
 * Logical connective, AND or OR, stored on condition groups.
 */
package org.cytato.portlets.user.codelistmanagement.client.ts.filter.model;

import java.io.Serializable;

public enum ExpressionType implements Serializable {
	AND, 
	OR;
}
