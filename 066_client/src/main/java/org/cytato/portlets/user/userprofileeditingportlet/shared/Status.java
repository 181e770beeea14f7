package org.cytato.portlets.user.userprofileeditingportlet.shared;

/** A call to the server starts or ends. */
public enum Status {
	START_STATUS, END_STATUS
}
