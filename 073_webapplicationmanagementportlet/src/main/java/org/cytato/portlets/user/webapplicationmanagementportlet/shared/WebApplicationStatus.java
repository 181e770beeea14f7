package org.cytato.portlets.user.webapplicationmanagementportlet.shared;

/**
 * The deployment state of a web application instance, as the IS holds it upper-cased.
 */
public enum WebApplicationStatus {
	READY, DOWN
}
