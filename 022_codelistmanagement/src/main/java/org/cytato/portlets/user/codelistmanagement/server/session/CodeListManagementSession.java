package org.cytato.portlets.user.codelistmanagement.server.session;

import org.cytato.portlets.user.codelistmanagement.server.timeseries.CodeList;

/**
 * The user's session of the portlet: it keeps the open code list.
 */
public interface CodeListManagementSession {

	public CodeList getOpenCodeList() throws Exception;

	public void setOpenCodeList(CodeList codeList) throws Exception;

	public void unsetOpenCodeList() throws Exception;
}
