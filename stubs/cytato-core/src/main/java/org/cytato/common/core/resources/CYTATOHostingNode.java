/*
 * Stand-in for the maker's hosting-node (GHN) profile, read from the in-process IS entry
 * <Resource><ID/><Type>GHN</Type><Scopes><Scope/></Scopes><Profile><GHNDescription><Name/>
 * <AvailablePlatforms><Platform><Name/></Platform></AvailablePlatforms></GHNDescription><Site><Location/><Domain/></Site></Profile></Resource>
 */
package org.cytato.common.core.resources;

import net.sf.saxon.s9api.XdmNode;

import stubs.InformationSystem;

public class CYTATOHostingNode {

	private final XdmNode resource;

	public CYTATOHostingNode(XdmNode resource) {
		this.resource = resource;
	}

	private String text(String path) {
		return InformationSystem.evaluate(resource, "string(" + path + ")").get(0);
	}

	public String getID() {
		return text("ID");
	}

	public Site getSite() {
		return new Site(text("Profile/Site/Location"), text("Profile/Site/Domain"));
	}

	public NodeDescription getNodeDescription() {
		return new NodeDescription(text("Profile/GHNDescription/Name"));
	}

	/** Where the node is. */
	public static class Site {

		private final String location, domain;

		public Site(String location, String domain) {
			this.location = location;
			this.domain = domain;
		}

		public String getLocation() {
			return location;
		}

		public String getDomain() {
			return domain;
		}
	}

	/** What the node is: its name. */
	public static class NodeDescription {

		private final String name;

		public NodeDescription(String name) {
			this.name = name;
		}

		public String getName() {
			return name;
		}
	}
}
