/*
 * Stand-in for the maker's runtime-resource client: the service endpoints of the IS stand-in (entries of Type
 * RuntimeResource) seen from the session's scope; created and changed ones are registered in the session's scope
 * and kept as files in the data folder "is".
 */
package org.cytato.application.framework.core.util;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.sf.saxon.s9api.XdmNode;

import org.cytato.application.framework.core.session.ASLSession;
import org.cytato.common.resources.gcore.ServiceEndpoint;
import org.cytato.informationsystem.publisher.exception.RegistryNotFoundException;

import stubs.InformationSystem;

public class RuntimeResource {

	private final ASLSession session;

	public RuntimeResource(ASLSession session) {
		this.session = session;
	}

	private static short number(XdmNode n, String path) {
		String v = GenericResource.text(n, path);
		// An absent or empty element reads as 0; any other text must parse as a short, else
		// parsing throws.
		return v.isEmpty() ? 0 : Short.parseShort(v);
	}

	private static ServiceEndpoint endpoint(XdmNode n) {
		ServiceEndpoint se = new ServiceEndpoint();
		se.setId(GenericResource.text(n, "ID"));
		String p = "Profile/";
		se.newProfile().name(GenericResource.text(n, p + "Name")).category(GenericResource.text(n, p + "Category"))
				.description(GenericResource.text(n, p + "Description")).version(GenericResource.text(n, p + "Version"));
		se.profile().newRuntime().hostedOn(GenericResource.text(n, p + "RunTime/HostedOn")).ghnId(GenericResource.text(n, p + "RunTime/GHN"))
				.status(GenericResource.text(n, p + "RunTime/Status"));
		se.profile().newPlatform().name(GenericResource.text(n, p + "Platform/Name")).version(number(n, p + "Platform/Version"))
				.minorVersion(number(n, p + "Platform/MinorVersion")).buildVersion(number(n, p + "Platform/BuildVersion"))
				.revisionVersion(number(n, p + "Platform/RevisionVersion"));
		int aps = Integer.parseInt(InformationSystem.evaluate(n, "count(/Resource/Profile/AccessPoint)").get(0));
		for (int i = 1; i <= aps; i++)
			se.profile().accessPoints().add(new ServiceEndpoint.AccessPoint().credentials(GenericResource.text(n, p + "AccessPoint[" + i + "]/AccessData/Password"),
					GenericResource.text(n, p + "AccessPoint[" + i + "]/AccessData/Username")));
		return se;
	}

	public List<ServiceEndpoint> getRuntimeResourceByCategory(String category) {
		List<ServiceEndpoint> out = new ArrayList<ServiceEndpoint>();
		for (XdmNode n : GenericResource.entries(session, "RuntimeResource"))
			if (GenericResource.text(n, "Profile/Category").equals(category))
				out.add(endpoint(n));
		return out;
	}

	public String createRuntimeResource(ServiceEndpoint se) throws RegistryNotFoundException {
		se.setId(UUID.randomUUID().toString());
		store(se);
		return se.id();
	}

	public void updateRuntimeResource(ServiceEndpoint se) throws RemoteException {
		store(se);
	}

	public void deleteRuntimeResource(ServiceEndpoint se) throws RemoteException {
		GenericResource.drop(se.id());
	}

	private void store(ServiceEndpoint se) {
		ServiceEndpoint.Profile p = se.profile();
		StringBuilder x = new StringBuilder();
		x.append("<Category>").append(GenericResource.escape(p.category())).append("</Category><Name>").append(GenericResource.escape(p.name()))
				.append("</Name><Description>").append(GenericResource.escape(p.description())).append("</Description><Version>")
				.append(GenericResource.escape(p.version())).append("</Version>");
		if (p.platform() != null)
			x.append("<Platform><Name>").append(GenericResource.escape(p.platform().name())).append("</Name><Version>").append(p.platform().version())
					.append("</Version><MinorVersion>").append(p.platform().minorVersion()).append("</MinorVersion><BuildVersion>")
					.append(p.platform().buildVersion()).append("</BuildVersion><RevisionVersion>").append(p.platform().revisionVersion())
					.append("</RevisionVersion></Platform>");
		if (p.runtime() != null)
			x.append("<RunTime><HostedOn>").append(GenericResource.escape(p.runtime().hostedOn())).append("</HostedOn><GHN>")
					.append(GenericResource.escape(p.runtime().ghnId())).append("</GHN><Status>").append(GenericResource.escape(p.runtime().status()))
					.append("</Status></RunTime>");
		for (ServiceEndpoint.AccessPoint ap : p.accessPoints())
			x.append("<AccessPoint><AccessData><Username>").append(GenericResource.escape(ap.username())).append("</Username><Password>")
					.append(GenericResource.escape(ap.password())).append("</Password></AccessData></AccessPoint>");
		GenericResource.save(se.id(), "RuntimeResource", session, x.toString());
	}
}
