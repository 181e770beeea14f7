/*
 * Wraps a CSV service interface together with column configurations that callers set. getId passes
 * through to the service, and getColumnConfigurations returns null until setColumnConfigurations
 * has been called.
 */
package org.cytato.portlets.user.codelistmanagement.server.csv;

import java.util.ArrayList;

import org.cytato.portlets.user.codelistinterface.csv.CSVServiceInterface;
import org.cytato.portlets.user.codelistmanagement.client.datagrid.model.TSColumnConfig;

public class CSV {

	protected CSVServiceInterface serviceInterface;
	
	protected ArrayList<TSColumnConfig> columnConfigurations;
	
	public CSV(CSVServiceInterface serviceInterface) {
		this.serviceInterface = serviceInterface;
	}

	public ArrayList<TSColumnConfig> getColumnConfigurations() {
		return columnConfigurations;
	}

	public void setColumnConfigurations(ArrayList<TSColumnConfig> columnConfigurations) {
		this.columnConfigurations = columnConfigurations;
	}
	
	/**
	 * Any exception thrown by the service passes straight through to the caller.
	 */
	public String getId() throws Exception {
		return serviceInterface.getId();
	}
	
	public CSVServiceInterface getServiceInterface() {
		return serviceInterface;
	}
}
