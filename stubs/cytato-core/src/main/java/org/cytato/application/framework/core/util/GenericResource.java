/*
 * Stand-in for the maker's generic-resource client: the generic resources of the IS stand-in (entries of Type
 * GenericResource: Profile/SecondaryType, Name, Description, Body) seen from the session's scope. New and changed
 * resources are registered in the session's scope and kept as files in the data folder "is".
 */
package org.cytato.application.framework.core.util;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.sf.saxon.s9api.Axis;
import net.sf.saxon.s9api.XdmNode;
import net.sf.saxon.s9api.XdmSequenceIterator;

import org.cytato.application.framework.core.genericresources.model.ISGenericResource;
import org.cytato.application.framework.core.session.ASLSession;

import stubs.DataFolder;
import stubs.InformationSystem;

public class GenericResource {

	private final ASLSession session;

	public GenericResource(ASLSession session) {
		this.session = session;
	}

	/** The entries of that Type seen from the session's scope. */
	static List<XdmNode> entries(ASLSession session, String type) {
		List<XdmNode> out = new ArrayList<XdmNode>();
		for (XdmNode n : InformationSystem.entries(session.getScopeName()))
			if (InformationSystem.evaluate(n, "string(/Resource/Type)").get(0).equals(type))
				out.add(n);
		return out;
	}

	static String text(XdmNode n, String path) {
		return InformationSystem.evaluate(n, "string(/Resource/" + path + ")").get(0);
	}

	static String escape(String s) {
		return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}

	/** Registers the entry in the IS stand-in and keeps it in the data folder. */
	static void save(String id, String type, ASLSession session, String profile) {
		String xml = "<Resource><ID>" + escape(id) + "</ID><Type>" + type + "</Type><Scopes><Scope>" + escape(session.getScopeName())
				+ "</Scope></Scopes><Profile>" + profile + "</Profile></Resource>";
		InformationSystem.register(xml);
		try {
			Files.write(new File(DataFolder.get("is"), id + ".xml").toPath(), xml.getBytes(StandardCharsets.UTF_8));
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}

	static void drop(String id) {
		InformationSystem.unregister(id);
		new File(DataFolder.get("is"), id + ".xml").delete();
	}

	private static ISGenericResource resource(XdmNode n) {
		StringBuilder body = new StringBuilder();
		XdmNode b = InformationSystem.node(n, "/Resource/Profile/Body");
		if (b != null) {
			XdmSequenceIterator it = b.axisIterator(Axis.CHILD);
			while (it.hasNext()) {
				XdmNode c = (XdmNode) it.next();
				body.append(c.getNodeKind() == net.sf.saxon.s9api.XdmNodeKind.TEXT ? c.getStringValue() : c.toString());
			}
		}
		return new ISGenericResource(text(n, "ID"), text(n, "Profile/Name"), text(n, "Profile/Description"), body.toString(),
				text(n, "Profile/SecondaryType"));
	}

	public List<ISGenericResource> getGenericResourcesByType(String secondaryType) throws RemoteException {
		List<ISGenericResource> out = new ArrayList<ISGenericResource>();
		for (XdmNode n : entries(session, "GenericResource"))
			if (text(n, "Profile/SecondaryType").equals(secondaryType))
				out.add(resource(n));
		return out;
	}

	public List<ISGenericResource> getGenericResourceByName(String name) throws RemoteException {
		List<ISGenericResource> out = new ArrayList<ISGenericResource>();
		for (XdmNode n : entries(session, "GenericResource"))
			if (text(n, "Profile/Name").equals(name))
				out.add(resource(n));
		return out;
	}

	public List<org.cytato.common.resources.gcore.GenericResource> getAllGenericResources() throws RemoteException {
		List<org.cytato.common.resources.gcore.GenericResource> out = new ArrayList<org.cytato.common.resources.gcore.GenericResource>();
		for (XdmNode n : entries(session, "GenericResource"))
			out.add(new org.cytato.common.resources.gcore.GenericResource(n.toString()));
		return out;
	}

	/** Registers the resource under a new id in the session's scope; returns the id. */
	public String createGenericResource(ISGenericResource resource) throws RemoteException {
		String id = UUID.randomUUID().toString();
		store(id, resource);
		return id;
	}

	public void updateGenericResourceByID(ISGenericResource resource) throws RemoteException {
		store(resource.getID(), resource);
	}

	public void removeGenericResource(ISGenericResource resource) throws RemoteException {
		drop(resource.getID());
	}

	/** The registry holds XML bodies: a body that is not an XML document is refused. */
	private void store(String id, ISGenericResource r) throws RemoteException {
		String body = r.getBody() == null ? "" : r.getBody().replaceFirst("^\\s*<\\?xml[^>]*\\?>", "");
		try {
			InformationSystem.parse(body);
		} catch (IllegalArgumentException notXml) {
			throw new RemoteException("the body of " + r.getName() + " is not XML", notXml);
		}
		save(id, "GenericResource", session, "<SecondaryType>" + escape(r.getSecondaryType()) + "</SecondaryType><Name>" + escape(r.getName())
				+ "</Name><Description>" + escape(r.getDescription()) + "</Description><Body>" + body + "</Body>");
	}
}
