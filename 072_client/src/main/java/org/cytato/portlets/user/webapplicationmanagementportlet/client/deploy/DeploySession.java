package org.cytato.portlets.user.webapplicationmanagementportlet.client.deploy;

import java.util.ArrayList;

import org.cytato.portlets.user.webapplicationmanagementportlet.shared.GHNShortInformation;
import org.cytato.portlets.user.webapplicationmanagementportlet.shared.WebApplicationShortInformation;

/**
 * Session with the data for the Deploy Wizard.
 */
public class DeploySession {

	/**
	 * Shared by all cards of the Deploy Wizard: each card writes its choice here in dispose and
	 * later cards read it. The list starts empty and is refilled in place.
	 */
	protected ArrayList<WebApplicationShortInformation> applicationsToDeploy = new ArrayList<WebApplicationShortInformation>();
	/**
	 * Null until the node selection card stores a node.
	 */
	protected GHNShortInformation ghnWhereDeploy;
	/**
	 * Null until set; the progress source reads it on each poll.
	 */
	protected String deployId;
	
	/**
	 * @return the applicationsToDeploy
	 */
	public ArrayList<WebApplicationShortInformation> getApplicationsToDeploy() {
		return applicationsToDeploy;
	}
	/**
	 * @param applicationsToDeploy the applicationsToDeploy to set
	 */
	public void setApplicationsToDeploy(ArrayList<WebApplicationShortInformation> applicationsToDeploy) {
		this.applicationsToDeploy = applicationsToDeploy;
	}
	/**
	 * @return the ghnWhereDeploy
	 */
	public GHNShortInformation getGhnWhereDeploy() {
		return ghnWhereDeploy;
	}
	/**
	 * @param ghnWhereDeploy the ghnWhereDeploy to set
	 */
	public void setGhnWhereDeploy(GHNShortInformation ghnWhereDeploy) {
		this.ghnWhereDeploy = ghnWhereDeploy;
	}
	/**
	 * @return the deployId
	 */
	public String getDeployId() {
		return deployId;
	}
	/**
	 * @param deployId the deployId to set
	 */
	public void setDeployId(String deployId) {
		this.deployId = deployId;
	}
}
