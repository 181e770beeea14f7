/*
 * Stand-in for the maker's service profile: made by callers and written with store, or read from the in-process IS
 * entry <Resource><ID/><Type>Service</Type><Scopes><Scope/></Scopes><Profile><Class/><Name/><Description/><Version/>
 * <Packages><Software>...</Software></Packages></Profile></Resource>, which store writes and the stand-ins read back.
 */
package org.cytato.common.core.resources;

import java.io.IOException;
import java.io.Writer;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.sf.saxon.s9api.XdmNode;

import org.cytato.common.core.resources.service.Package;
import org.cytato.common.core.resources.service.Software;

import stubs.InformationSystem;

public class CYTATOService {

	private String id = UUID.randomUUID().toString(), serviceClass = "", serviceName = "", description = "", version = "";
	private final List<Package> packages = new ArrayList<Package>();
	private final List<String> scopes = new ArrayList<String>();

	public CYTATOService() {
	}

	/** The profile in RESOURCE (a Resource element, or a document holding one). */
	public CYTATOService(XdmNode resource) {
		XdmNode r = InformationSystem.node(resource, "descendant-or-self::Resource[1]");
		id = text(r, "ID");
		serviceClass = text(r, "Profile/Class");
		serviceName = text(r, "Profile/Name");
		description = text(r, "Profile/Description");
		version = text(r, "Profile/Version");
		scopes.addAll(InformationSystem.evaluate(r, "Scopes/Scope"));
		int n = Integer.parseInt(text(r, "count(Profile/Packages/Software)"));
		for (int i = 1; i <= n; i++) {
			XdmNode p = InformationSystem.node(r, "Profile/Packages/Software[" + i + "]");
			Software s = new Software();
			s.setName(text(p, "Name"));
			s.setDescription(text(p, "Description"));
			s.setVersion(text(p, "Version"));
			s.setMavenCoordinates(text(p, "MavenCoordinates/groupId"), text(p, "MavenCoordinates/artifactId"), text(p, "MavenCoordinates/version"), new String[0]);
			if (!text(p, "Type").isEmpty())
				s.setType(Software.Type.valueOf(text(p, "Type")));
			s.getEntrypoints().addAll(InformationSystem.evaluate(p, "EntryPoint/string()"));
			s.getFiles().addAll(InformationSystem.evaluate(p, "File/string()"));
			packages.add(s);
		}
	}

	private static String text(XdmNode n, String path) {
		return InformationSystem.evaluate(n, "string(" + path + ")").get(0);
	}

	public String getID() {
		return id;
	}

	public String getServiceClass() {
		return serviceClass;
	}

	public void setServiceClass(String serviceClass) {
		this.serviceClass = serviceClass;
	}

	public String getServiceName() {
		return serviceName;
	}

	public void setServiceName(String serviceName) {
		this.serviceName = serviceName;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public List<Package> getPackages() {
		return packages;
	}

	/** The scopes the profile is published in. */
	public List<String> getScopes() {
		return scopes;
	}

	public void store(Writer out) throws IOException {
		out.write("<Resource><ID>" + Package.esc(id) + "</ID><Type>Service</Type><Scopes>");
		for (String s : scopes)
			out.write("<Scope>" + Package.esc(s) + "</Scope>");
		out.write("</Scopes><Profile><Class>" + Package.esc(serviceClass) + "</Class><Name>" + Package.esc(serviceName) + "</Name><Description>"
				+ Package.esc(description) + "</Description><Version>" + Package.esc(version) + "</Version><Packages>");
		for (Package p : packages)
			out.write(p.toXML());
		out.write("</Packages></Profile></Resource>");
	}
}
