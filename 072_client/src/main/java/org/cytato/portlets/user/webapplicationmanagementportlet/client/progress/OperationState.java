/*
 * Operation states; polling continues only while INPROGRESS.
 */
package org.cytato.portlets.user.webapplicationmanagementportlet.client.progress;

public enum OperationState {
	INPROGRESS, COMPLETED, FAILED
}
