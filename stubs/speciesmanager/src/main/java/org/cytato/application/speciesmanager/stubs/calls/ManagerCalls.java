/* Stand-in for the maker's species manager client: searches the catalogue by scientific or common name. */
package org.cytato.application.speciesmanager.stubs.calls;

import java.util.Iterator;

import org.cytato.application.speciesmanager.stubs.model.ResultItem;
import org.cytato.application.speciesmanager.stubs.pluginhelper.Property;
import org.cytato.common.core.scope.CYTATOScope;
import org.cytato.common.core.security.CYTATOSecurityManager;

public class ManagerCalls {

	public ManagerCalls(CYTATOScope scope, CYTATOSecurityManager[] security) throws Exception {
		Catalogue.get();
	}

	public Iterator<ResultItem> searchByScientificName(String term, Property... filters) throws Exception {
		return Catalogue.get().search(term, false, filters).iterator();
	}

	public Iterator<ResultItem> searchByCommonName(String term, Property... filters) throws Exception {
		return Catalogue.get().search(term, true, filters).iterator();
	}
}
