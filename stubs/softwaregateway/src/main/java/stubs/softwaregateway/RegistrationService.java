/*
 * Stand-in for the maker's Software Gateway registration port (remote service, not served), in-process: made for
 * the address of its running instance in the IS, it registers service profiles in that instance's scope in the IS,
 * refusing an unreadable profile and a package name and version already registered (a new version of a registered
 * package of the same service replaces its profile), and unregisters them.
 */
package stubs.softwaregateway;

import java.io.StringWriter;

import net.sf.saxon.s9api.XdmNode;

import org.cytato.common.clients.stubs.jaxws.JAXWSUtils;
import org.cytato.common.core.informationsystem.client.AtomicCondition;
import org.cytato.common.core.informationsystem.client.ISClient;
import org.cytato.common.core.informationsystem.client.queries.CYTATOServiceQuery;
import org.cytato.common.core.resources.CYTATOService;
import org.cytato.common.core.resources.service.Package;
import org.cytato.common.core.scope.CYTATOScope;
import org.cytato.vremanagement.softwaregateway.client.fws.SGRegistrationServiceJAXWSStubs;
import org.cytato.vremanagement.softwaregateway.client.fws.Types.LocationCoordinates;

import stubs.InformationSystem;

public class RegistrationService implements SGRegistrationServiceJAXWSStubs {

	private final String scope;

	public RegistrationService(String address) {
		String found = null;
		for (XdmNode n : InformationSystem.entries(null))
			if (InformationSystem.evaluate(n, "//Endpoint/normalize-space()").contains(address))
				found = InformationSystem.evaluate(n, "string(/*/Scopes/Scope[1])").get(0);
		if (found == null)
			throw new IllegalArgumentException("no Software Gateway instance at " + address);
		scope = found;
	}

	private static String report(String status, String message) {
		return "<Report><Status>" + status + "</Status><Message>" + Package.esc(message) + "</Message></Report>";
	}

	/** The registered service whose first package is NAME at VERSION (any version for null), or null. */
	private CYTATOService find(String serviceClass, String serviceName, String name, String version) throws Exception {
		ISClient client = new ISClient();
		CYTATOServiceQuery query = client.getQuery(CYTATOServiceQuery.class);
		if (serviceClass != null)
			query.addAtomicConditions(new AtomicCondition("/Profile/Class", serviceClass), new AtomicCondition("/Profile/Name", serviceName));
		for (CYTATOService s : client.execute(query, CYTATOScope.getScope(scope)))
			for (Package p : s.getPackages())
				if (p.getName().equals(name) && (version == null || p.getVersion().equals(version)))
					return s;
		return null;
	}

	public synchronized String register(String registrationInfo) {
		CYTATOService service;
		try {
			service = new CYTATOService(InformationSystem.parse(registrationInfo));
			if (service.getPackages().isEmpty())
				return report("ERROR", "The profile declares no package");
			Package p = service.getPackages().get(0);
			if (find(null, null, p.getName(), p.getVersion()) != null)
				return report("ERROR", "The package " + p.getName() + " " + p.getVersion() + " is already registered");
		} catch (Exception e) {
			return report("ERROR", "Unreadable profile: " + e.getMessage());
		}
		try {
			CYTATOService older = find(service.getServiceClass(), service.getServiceName(), service.getPackages().get(0).getName(), null);
			if (older != null)
				service = new CYTATOService(InformationSystem.parse(registrationInfo.replaceFirst("<ID>[^<]*</ID>", "<ID>" + older.getID() + "</ID>")));
		} catch (Exception e) {
			return report("ERROR", e.getMessage());
		}
		service.getScopes().clear();
		service.getScopes().add(scope);
		StringWriter xml = new StringWriter();
		try {
			service.store(xml);
		} catch (java.io.IOException e) {
			throw new IllegalStateException(e);
		}
		InformationSystem.register(xml.toString());
		return report("SUCCESS", "Registered " + service.getServiceName() + " as " + service.getID() + " in " + scope);
	}

	public synchronized JAXWSUtils.Empty unregister(LocationCoordinates c) {
		try {
			CYTATOService s = find(c.serviceClass, c.serviceName, c.packageName, c.packageVersion);
			if (s == null)
				throw new IllegalArgumentException("No package " + c.packageName + " " + c.packageVersion + " of " + c.serviceName + " registered");
			InformationSystem.unregister(s.getID());
			return new JAXWSUtils.Empty();
		} catch (RuntimeException e) {
			throw e;
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}
}
