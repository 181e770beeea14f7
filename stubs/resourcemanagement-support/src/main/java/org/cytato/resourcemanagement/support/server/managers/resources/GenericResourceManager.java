/*
 * Stand-in for the maker's generic-resource manager: publishes a generic resource in the in-process IS, as
 * <Resource><ID/><Type>GenericResource</Type><Scopes/><Profile><SecondaryType/><Name/><Description/><Body/></Profile>.
 */
package org.cytato.resourcemanagement.support.server.managers.resources;

import java.util.UUID;

import org.cytato.common.core.scope.CYTATOScope;

import stubs.InformationSystem;

public class GenericResourceManager {

	private static String esc(String s) {
		return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;");
	}

	/** Publishes the resource and returns its ID (a new one for an empty ID); an ID in use is refused. */
	public static synchronized String create(String id, CYTATOScope scope, String name, String description, String body,
			String subType) throws Exception {
		if (name == null || name.trim().isEmpty())
			throw new Exception("a generic resource needs a name");
		if (id == null || id.trim().isEmpty())
			id = UUID.randomUUID().toString();
		else if (InformationSystem.get(id) != null)
			throw new Exception("a resource with ID " + id + " exists");
		String xmlBody = body == null ? "" : body;
		try {
			InformationSystem.parse("<Body>" + xmlBody + "</Body>");
		} catch (IllegalArgumentException notXml) {
			xmlBody = esc(body);
		}
		return InformationSystem.register("<Resource><ID>" + esc(id) + "</ID><Type>GenericResource</Type><Scopes><Scope>" + scope
				+ "</Scope></Scopes><Profile><SecondaryType>" + esc(subType) + "</SecondaryType><Name>" + esc(name)
				+ "</Name><Description>" + esc(description) + "</Description><Body>" + xmlBody + "</Body></Profile></Resource>");
	}
}
