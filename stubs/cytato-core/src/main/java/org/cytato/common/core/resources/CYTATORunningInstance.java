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

	public AccessPoint getAccessPoint() {
		return new AccessPoint(InformationSystem.node(resource, "Profile/AccessPoint"));
	}
}
