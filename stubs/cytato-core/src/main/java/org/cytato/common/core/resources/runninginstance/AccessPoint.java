/* Stand-in for the maker's running-instance access point: the endpoints of the instance, by entry name. */
package org.cytato.common.core.resources.runninginstance;

import java.util.List;

import net.sf.saxon.s9api.XdmNode;

import org.apache.axis.message.addressing.AttributedURI;
import org.apache.axis.message.addressing.EndpointReferenceType;

import stubs.InformationSystem;

public class AccessPoint {

	private final XdmNode accessPoint;

	public AccessPoint(XdmNode accessPoint) {
		this.accessPoint = accessPoint;
	}

	/** The endpoints of the instance. */
	public RunningInstanceInterfaces getRunningInstanceInterfaces() {
		java.util.List<Endpoint> endpoints = new java.util.ArrayList<Endpoint>();
		java.util.List<String> names = InformationSystem.evaluate(accessPoint, "RunningInstanceInterfaces/Endpoint/string(@EntryName)");
		java.util.List<String> values = InformationSystem.evaluate(accessPoint, "RunningInstanceInterfaces/Endpoint");
		for (int i = 0; i < values.size(); i++)
			endpoints.add(new Endpoint(names.get(i), values.get(i).trim()));
		return new RunningInstanceInterfaces(endpoints);
	}

	/** The endpoint of the port type ENTRYNAME, or null. */
	public EndpointReferenceType getEndpoint(String entryName) {
		List<String> a = InformationSystem.evaluate(accessPoint, "RunningInstanceInterfaces/Endpoint[@EntryName = '" + entryName.replace("'", "''") + "']");
		try {
			return a.isEmpty() ? null : new EndpointReferenceType(new AttributedURI(a.get(0).trim()));
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}
}
