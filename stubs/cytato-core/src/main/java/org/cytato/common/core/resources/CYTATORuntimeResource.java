/*
 * Stand-in for the maker's runtime-resource profile, read from the in-process IS entry
 * <Resource><ID/><Type>RuntimeResource</Type><Scopes><Scope/></Scopes><Profile><Name/><HostedOn/>
 * <AccessPoint EntryName=""><Endpoint/><Username/><Password/><Property Name="">value</Property>...</AccessPoint>...
 */
package org.cytato.common.core.resources;

import java.util.ArrayList;
import java.util.List;

import net.sf.saxon.s9api.XdmNode;

import org.cytato.common.core.resources.runtime.AccessPoint;

import stubs.InformationSystem;

public class CYTATORuntimeResource {

	private final XdmNode resource;

	public CYTATORuntimeResource(XdmNode resource) {
		this.resource = resource;
	}

	public String getID() {
		return InformationSystem.evaluate(resource, "string(ID)").get(0);
	}

	public String getName() {
		return InformationSystem.evaluate(resource, "string(Profile/Name)").get(0);
	}

	public String getHostedOn() {
		return InformationSystem.evaluate(resource, "string(Profile/HostedOn)").get(0);
	}

	public List<String> getScopes() {
		return InformationSystem.evaluate(resource, "Scopes/Scope");
	}

	public List<AccessPoint> getAccessPoints() {
		List<AccessPoint> points = new ArrayList<AccessPoint>();
		int n = Integer.parseInt(InformationSystem.evaluate(resource, "count(Profile/AccessPoint)").get(0));
		for (int i = 1; i <= n; i++)
			points.add(new AccessPoint(InformationSystem.node(resource, "Profile/AccessPoint[" + i + "]")));
		return points;
	}
}
