/*
 * Common contract of every filter condition: an id and a ConditionType.
 */
package org.cytato.portlets.user.codelistmanagement.client.ts.filter.model;

import java.io.Serializable;

public interface Condition  extends Serializable  {
	String getId();
	ConditionType getType();
}
