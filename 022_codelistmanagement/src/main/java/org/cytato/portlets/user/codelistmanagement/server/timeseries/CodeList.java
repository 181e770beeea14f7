/*
 * Holds an open code list's id together with the service interface that serves it. Both are set by
 * the constructor exactly as given, with no null checks, and read back through the getters.
 */
package org.cytato.portlets.user.codelistmanagement.server.timeseries;

import org.cytato.portlets.user.codelistinterface.codelist.CodeListServiceInterface;

/**
 * An open code list: its id and its service interface.
 */
public class CodeList {

	protected String id;
	protected CodeListServiceInterface serviceInterface;

	public CodeList(String id, CodeListServiceInterface serviceInterface) {
		this.id = id;
		this.serviceInterface = serviceInterface;
	}

	public String getId() {
		return id;
	}

	public CodeListServiceInterface getServiceInterface() {
		return serviceInterface;
	}
}
