/*
 * Stand-in for the maker's GHN Manager port type, in-process: the manager of one node (GHN). Activating or deactivating
 * a running instance sets the status of that node's instance of the given class and name, in the IS stand-in, to
 * ready or down; with no such instance the answer is false.
 */
package org.cytato.common.vremanagement.ghnmanager.stubs;

import java.rmi.RemoteException;

import net.sf.saxon.s9api.XdmNode;

import stubs.InformationSystem;

public class GHNManagerPortType {

	private final String ghnId;

	public GHNManagerPortType(String ghnId) {
		this.ghnId = ghnId;
	}

	public boolean activateRI(RIData ri) throws RemoteException {
		return setStatus(ri, "ready");
	}

	public boolean deactivateRI(RIData ri) throws RemoteException {
		return setStatus(ri, "down");
	}

	private boolean setStatus(RIData ri, String status) {
		synchronized (InformationSystem.class) {
			for (XdmNode n : InformationSystem.entries(null)) {
				if (!InformationSystem.evaluate(n, "Resource[Type = 'RunningInstance'][Profile/ServiceClass = $c and Profile/ServiceName = $n]"
						.replace("$c", quote(ri.getServiceClass())).replace("$n", quote(ri.getServiceName()))
						+ "[Profile/GHN/@UniqueID = " + quote(ghnId) + "]/string(ID)").isEmpty()) {
					String xml = n.toString().replaceFirst("(<DeploymentData>\\s*<Status>)[^<]*(</Status>)", "$1" + status + "$2");
					InformationSystem.register(xml);
					return true;
				}
			}
			return false;
		}
	}

	private static String quote(String s) {
		return "'" + s.replace("'", "''") + "'";
	}
}
