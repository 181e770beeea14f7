package org.cytato.portlets.user.webapplicationmanagementportlet.client.undeploy;

/**
 * Step codes read from the elaborated value of undeploy progress updates.
 */
public class UndeployStates {
	/**
	 * The initial status.
	 */
	public static final int UNDEPLOY_STATE_RM_SEARCH = 0;

	/**
	 * The status while the Web Applications are being undeployed.
	 */
	public static final int UNDEPLOY_STATE_UNDEPLOYING = 1;
}
