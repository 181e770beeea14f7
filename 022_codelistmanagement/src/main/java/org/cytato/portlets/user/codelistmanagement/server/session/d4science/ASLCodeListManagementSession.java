/*
 * Adapts the user's ASL session to both session interfaces. User name and scope come straight from
 * it, while the open code list and the CSV, curation and code list managers are read and written
 * as its attributes under fixed keys. The wrapper holds nothing else, so several wrappers over one
 * ASL session, such as those ASLCodeListManagementSessionManager creates per call, see the same
 * data.
 */
package org.cytato.portlets.user.codelistmanagement.server.session.d4science;

import org.cytato.application.framework.core.session.ASLSession;
import org.cytato.common.core.scope.CYTATOScope;
import org.cytato.portlets.user.codelistinterface.codelist.CodeListManager;
import org.cytato.portlets.user.codelistinterface.csv.CSVManager;
import org.cytato.portlets.user.codelistinterface.curation.CurationManager;
import org.cytato.portlets.user.codelistlibrary.D4ScienceSession;
import org.cytato.portlets.user.codelistmanagement.server.session.CodeListManagementSession;
import org.cytato.portlets.user.codelistmanagement.server.timeseries.CodeList;
import org.cytato.portlets.user.codelistmanagement.server.util.SessionUtil;

/**
 * The portlet session kept in the user's ASL session: the open code list and the three managers are
 * attributes of the ASL session.
 */
public class ASLCodeListManagementSession implements CodeListManagementSession, D4ScienceSession {

	/**
	 * Keys of the attributes in the ASL session; changing one makes values stored under the old
	 * key unreachable.
	 */
	protected static final String CSV_MANAGER = "CSV_MANAGER";
	protected static final String CURATION_MANAGER = "CODELIST_CURATION_MANAGER";
	protected static final String CODELIST_MANAGER = "CODELIST_MANAGER";

	protected ASLSession session;

	public ASLCodeListManagementSession(ASLSession session) {
		this.session = session;
	}

	public ASLSession getASLSession() {
		return session;
	}

	@Override
	public String getUsername() {
		return session.getUsername();
	}

	@Override
	public CYTATOScope getScope() {
		return session.getScope();
	}

	@Override
	public CodeList getOpenCodeList() {
		// The open code list goes through SessionUtil's open TS attribute, so it is shared with
		// any other code that uses getOpenTS.
		return SessionUtil.getOpenTS(session);
	}

	@Override
	public void setOpenCodeList(CodeList codeList) {
		SessionUtil.setOpenTS(session, codeList);
	}

	@Override
	public void unsetOpenCodeList() {
		// Unsetting stores null rather than removing the attribute.
		SessionUtil.setOpenTS(session, null);
	}

	public CSVManager getCSVManager() {
		// The cast fails with ClassCastException if another type was stored under the key; the
		// same holds for the other two managers.
		return (CSVManager) session.getAttribute(CSV_MANAGER);
	}

	public void setCSVManager(CSVManager csvManager) {
		session.setAttribute(CSV_MANAGER, csvManager);
	}

	public CurationManager getCurationManager() {
		return (CurationManager) session.getAttribute(CURATION_MANAGER);
	}

	public void setCurationManager(CurationManager curationManager) {
		session.setAttribute(CURATION_MANAGER, curationManager);
	}

	public CodeListManager getCodeListManager() {
		return (CodeListManager) session.getAttribute(CODELIST_MANAGER);
	}

	public void setCodeListManager(CodeListManager codeListManager) {
		session.setAttribute(CODELIST_MANAGER, codeListManager);
	}
}
