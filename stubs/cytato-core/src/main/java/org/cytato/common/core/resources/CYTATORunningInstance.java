/*
 * Stand-in for the maker's running-instance profile, read from the in-process IS entry
 * <Resource><ID/><Type>RunningInstance</Type><Scopes><Scope/></Scopes><Profile><ServiceClass/><ServiceName/>
 * <GHN UniqueID=""/><AccessPoint><RunningInstanceInterfaces><Endpoint EntryName="">address</Endpoint>...
 */
package org.cytato.common.core.resources;

import net.sf.saxon.s9api.XdmNode;

import org.cytato.common.core.resources.runninginstance.AccessPoint;

import stubs.InformationSystem;

public class CYTATORunningInstance {

	private final XdmNode resource;

	public CYTATORunningInstance(XdmNode resource) {
		this.resource = resource;
	}

	public String getID() {
		return InformationSystem.evaluate(resource, "string(ID)").get(0);
	}

	/* The members the web application management reads (profile: ServiceName, Description, Version, DeploymentData/Status). */
	public String getServiceName() {
		return InformationSystem.evaluate(resource, "string(Profile/ServiceName)").get(0);
	}

	public String getDescription() {
		return InformationSystem.evaluate(resource, "string(Profile/Description)").get(0);
	}

	public String getInstanceVersion() {
		return InformationSystem.evaluate(resource, "string(Profile/Version)").get(0);
	}

	public String getGHNID() {
		return InformationSystem.evaluate(resource, "string(Profile/GHN/@UniqueID)").get(0);
	}

	/** The scopes of the instance, by name. */
	public java.util.Map<String, String> getScopes() {
		java.util.Map<String, String> scopes = new java.util.LinkedHashMap<String, String>();
		for (String s : InformationSystem.evaluate(resource, "Scopes/Scope"))
			scopes.put(s, s);
		return scopes;
	}

	public DeploymentData getDeploymentData() {
		return new DeploymentData(InformationSystem.evaluate(resource, "string(Profile/DeploymentData/Status)").get(0));
	}

	/** The deployment data of the instance: its state. */
	public static class DeploymentData {

		private final String state;

		public DeploymentData(String state) {
			this.state = state;
		}

		public String getState() {
			return state;
		}
	}

	public AccessPoint getAccessPoint() {
		return new AccessPoint(InformationSystem.node(resource, "Profile/AccessPoint"));
	}
}
