/*
 * Pairs a service-side code list with the data file to import for it.
 */
package org.cytato.portlets.user.timeseries.server.codelist;

import java.io.File;

import org.cytato.portlets.user.codelistinterface.codelist.CodeList;

public class CodeListImportInformation {

	protected CodeList serviceCodeList;
	/**
	 * The constructor leaves this null until setCodeListDataFile is called.
	 */
	protected File codeListDataFile;

	public CodeListImportInformation(CodeList serviceCodeList) {
		super();
		this.serviceCodeList = serviceCodeList;
	}

	/**
	 * Builds a label from the code list id and name, for example "id: 7, name: Units". The code
	 * list must be non-null.
	 */
	public String getCodeListInformation() {
		StringBuilder information = new StringBuilder();
		information.append("id: ");
		information.append(serviceCodeList.getId());
		information.append(", name: ");
		information.append(serviceCodeList.getName());

		return information.toString();
	}

	public CodeList getServiceCodeList() {
		return serviceCodeList;
	}

	public void setServiceCodeList(CodeList serviceCodeList) {
		this.serviceCodeList = serviceCodeList;
	}

	public File getCodeListDataFile() {
		return codeListDataFile;
	}

	public void setCodeListDataFile(File codeListDataFile) {
		this.codeListDataFile = codeListDataFile;
	}

}
