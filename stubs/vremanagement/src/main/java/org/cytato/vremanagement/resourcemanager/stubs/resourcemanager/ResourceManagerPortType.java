/*
 * Stand-in for the maker's Resource Manager port type, in-process over the IS stand-in. A request runs in the
 * background and returns an id; its report reads RUNNING, DONE, or FAILED: reason.
 * Deploying creates, on the node, a ready WebApp running instance of each service (a WebApp service profile of that
 * name must be registered), with an endpoint on this machine (setting "portal.host", default localhost:8080);
 * undeploying removes running instances.
 */
package org.cytato.vremanagement.resourcemanager.stubs.resourcemanager;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.sf.saxon.s9api.XdmNode;

import stubs.InformationSystem;

public class ResourceManagerPortType {

	public static final String RUNNING = "RUNNING", DONE = "DONE", FAILED = "FAILED";

	private static final Map<String, String> REPORTS = new ConcurrentHashMap<String, String>();

	/** Deploys on node GHNID the WebApp services NAMES, of the VERSIONS given. */
	public String deployWebApplications(final String ghnId, final String[] names, final String[] versions) {
		return start(new Runnable() {
			public void run() {
				XdmNode ghn = find("Resource[Type = 'GHN'][ID = " + quote(ghnId) + "]");
				if (ghn == null)
					throw new IllegalArgumentException("unknown node " + ghnId);
				String scopes = "";
				for (String s : InformationSystem.evaluate(ghn, "Resource/Scopes/Scope"))
					scopes += "<Scope>" + escape(s) + "</Scope>";
				String host = System.getProperty("portal.host", "localhost:8080");
				for (int i = 0; i < names.length; i++) {
					XdmNode service = find("Resource[Type = 'Service'][Profile/Class = 'WebApp'][Profile/Name = " + quote(names[i]) + "]");
					if (service == null)
						throw new IllegalArgumentException("unknown service " + names[i]);
					String description = InformationSystem.evaluate(service, "string(Resource/Profile/Description)").get(0);
					InformationSystem.register("<Resource><ID>" + UUID.randomUUID() + "</ID><Type>RunningInstance</Type><Scopes>" + scopes + "</Scopes>"
							+ "<Profile><ServiceClass>WebApp</ServiceClass><ServiceName>" + escape(names[i]) + "</ServiceName><Description>"
							+ escape(description) + "</Description><Version>" + escape(versions[i]) + "</Version><GHN UniqueID=\"" + escape(ghnId)
							+ "\"/><DeploymentData><Status>ready</Status></DeploymentData><AccessPoint><RunningInstanceInterfaces><Endpoint EntryName=\""
							+ escape(names[i]) + "\">http://" + escape(host) + "/" + escape(names[i]) + "/</Endpoint></RunningInstanceInterfaces>"
							+ "</AccessPoint></Profile></Resource>");
				}
			}
		});
	}

	/** Removes the running instances IDS. */
	public String undeployRunningInstances(final String[] ids) {
		return start(new Runnable() {
			public void run() {
				for (String id : ids)
					if (find("Resource[Type = 'RunningInstance'][ID = " + quote(id) + "]") == null)
						throw new IllegalArgumentException("unknown running instance " + id);
				for (String id : ids)
					InformationSystem.unregister(id);
			}
		});
	}

	/** The report of request ID: RUNNING, DONE or FAILED: reason. */
	public String getReport(String id) {
		String report = REPORTS.get(id);
		if (report == null)
			throw new IllegalArgumentException("unknown request " + id);
		return report;
	}

	private String start(final Runnable work) {
		final String id = UUID.randomUUID().toString();
		REPORTS.put(id, RUNNING);
		new Thread(new Runnable() {
			public void run() {
				try {
					Thread.sleep(1000);
					work.run();
					REPORTS.put(id, DONE);
				} catch (Exception e) {
					REPORTS.put(id, FAILED + ": " + e.getMessage());
				}
			}
		}).start();
		return id;
	}

	private static XdmNode find(String xpath) {
		for (XdmNode n : InformationSystem.entries(null))
			if (!InformationSystem.evaluate(n, xpath).isEmpty())
				return n;
		return null;
	}

	private static String quote(String s) {
		return "'" + s.replace("'", "''") + "'";
	}

	private static String escape(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace("\"", "&quot;");
	}
}
