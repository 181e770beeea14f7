/*
 * Implements the code-list manager by forwarding each operation to the time-series service through
 * CodeListManagerCall, taking user name and scope from the session. Listing and fetching convert
 * service records with CodeListUtil. Opening and creating hand back a
 * D4ScienceCodeListServiceInterface bound to one code-list id. Every call is given a
 * single-element array holding the same lazily built security manager.
 */
package org.cytato.portlets.user.codelistlibrary.codelist;

import java.util.LinkedList;
import java.util.List;

import org.apache.log4j.Logger;
import org.cytato.common.core.security.CYTATOSecurityManager;
import org.cytato.common.core.security.CYTATOSecurityManagerImpl;
import org.cytato.contentmanagement.timeseriesservice.calls.codelist.CodeListManagerCall;
import org.cytato.contentmanagement.timeseriesservice.stubs.CodelistItem;
import org.cytato.portlets.user.codelistinterface.codelist.CodeList;
import org.cytato.portlets.user.codelistinterface.codelist.CodeListManager;
import org.cytato.portlets.user.codelistinterface.codelist.CodeListServiceInterface;
import org.cytato.portlets.user.codelistlibrary.D4ScienceSession;

public class D4ScienceCodeListManager implements CodeListManager {

	protected Logger logger = Logger.getLogger(D4ScienceCodeListManager.class);
	/**
	 * Read on every call, so user and scope are fetched fresh each time rather than captured at
	 * construction.
	 */
	protected D4ScienceSession session;

	public D4ScienceCodeListManager(D4ScienceSession session) throws Exception {
		this.session = session;
	}

	@Override
	public CodeListServiceInterface open(String codeListId) throws Exception {
		CodeListManagerCall serviceInterface = new CodeListManagerCall(session.getUsername(), codeListId, session.getScope(), new CYTATOSecurityManager[]{ getSecurityManager()});
		return new D4ScienceCodeListServiceInterface(serviceInterface, codeListId);
	}

	@Override
	public List<CodeList> list() throws Exception {
		try {
			// Any failure from the service or from the conversion is logged and rethrown wrapped,
			// with the original kept as the cause.
			List<CodelistItem> codeListItems = CodeListManagerCall.getCodelists(session.getScope(), new CYTATOSecurityManager[]{ getSecurityManager()});
			List<CodeList> codeLists = CodeListUtil.convertCodeLists(codeListItems);
			return codeLists;
		} catch (Exception e) {
			logger.error("Error getting Curations", e);
			throw new Exception("Error getting Curations", e);
		}
	}

	@Override
	public CodeList get(String codeListId) throws Exception {

		CodelistItem codeListItem = CodeListManagerCall.getCodelistItem(codeListId, session.getUsername(), session.getScope(), new CYTATOSecurityManager[]{ getSecurityManager()});
		return CodeListUtil.convertCodeList(codeListItem);
	}

	@Override
	public void remove(String codeListId) throws Exception {
		CodeListManagerCall serviceInterface = new CodeListManagerCall(session.getUsername(), codeListId, session.getScope(),  new CYTATOSecurityManager[]{ getSecurityManager()});
		serviceInterface.remove();
	}

	@Override
	public CodeListServiceInterface createCodeList(String curationId)
			throws Exception {
		// Passes an empty list as the third argument; the service returns the new id, which is
		// then opened exactly as open would open it.
		String codelistId = CodeListManagerCall.createCodelist(curationId, session.getUsername(), new LinkedList<String>(), session.getScope(),  new CYTATOSecurityManager[]{ getSecurityManager()});
		return open(codelistId);
	}

	/**
	 * Created on first use by getSecurityManager and shared by all later calls of this manager.
	 */
	protected CYTATOSecurityManagerImpl securityManager = null;

	public CYTATOSecurityManagerImpl getSecurityManager() {
		if (securityManager == null) {
			// An anonymous subclass whose isSecurityEnabled always reports false; everything else
			// is inherited unchanged.
			securityManager = new CYTATOSecurityManagerImpl() {

				@Override
				public boolean isSecurityEnabled() {
					return false;
				}
			};
		}

		return securityManager;
	}
}
