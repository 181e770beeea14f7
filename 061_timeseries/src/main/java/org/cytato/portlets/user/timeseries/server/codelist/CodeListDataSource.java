package org.cytato.portlets.user.timeseries.server.codelist;

import java.io.File;
import java.util.Collection;

import org.cytato.portlets.user.timeseries.client.datagrid.model.CodeList;
import org.cytato.portlets.user.timeseries.server.codelist.datastorage.CodeListStorage;

/**
 * The code lists of a scope, copied from the code-list service into a local store.
 */
public interface CodeListDataSource {

	public Collection<CodeList> listCodeList() throws Exception;

	/** The store holding the code lists' data and the users' selections. */
	public CodeListStorage getStorage();

	public File getDsPersistenceFolder();

	public void shutdown() throws Exception;
}
