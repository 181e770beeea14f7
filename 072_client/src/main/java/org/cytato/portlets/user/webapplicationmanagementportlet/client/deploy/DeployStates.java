package org.cytato.portlets.user.webapplicationmanagementportlet.client.deploy;

/**
 * States for {@link DeployCard}.
 */
public class DeployStates {

	/** The first state: contacting the Resource Manager. */
	public static final int DEPLOY_STATE_RM_SEARCH = 0;
	/** The second state: do the deployment. */
	public static final int DEPLOY_STATE_DEPLOYING = 1;
	
}
