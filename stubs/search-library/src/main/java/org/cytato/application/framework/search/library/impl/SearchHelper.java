/* Stand-in for the maker's search helper: the active query group, kept in the ASL session, made on first use with one query. */
package org.cytato.application.framework.search.library.impl;

import org.cytato.application.framework.core.session.ASLSession;
import org.cytato.application.framework.search.library.model.QueryGroup;

public class SearchHelper {

	static final String ACTIVE = "search.activeQueryGroup";

	private final ASLSession session;

	public SearchHelper(ASLSession session) {
		this.session = session;
	}

	public synchronized QueryGroup getActiveQueryGroup() {
		QueryGroup group = (QueryGroup) session.getAttribute(ACTIVE);
		if (group == null) {
			group = new QueryGroup();
			session.setAttribute(ACTIVE, group);
		}
		return group;
	}
}
