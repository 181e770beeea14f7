/*
 * Opens a local store in the "db" folder under the persistence folder. It fills the store from the
 * code-list service, reached as the fixed user "timeseries" in the given scope. load runs once at
 * construction and again on every listCodeList, and copies only those code lists whose id is not
 * stored yet. Each copy goes from the service's CSV export through withIds to
 * storage.storeCodeList, and both temporary files are deleted afterwards. A failure on one code
 * list is logged and the loop moves on to the next.
 */
package org.cytato.portlets.user.timeseries.server.codelist;

import java.io.File;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.apache.log4j.Logger;
import org.cytato.common.core.scope.CYTATOScope;
import org.cytato.portlets.user.codelistinterface.codelist.CodeListManager;
import org.cytato.portlets.user.codelistinterface.codelist.CodeListServiceInterface;
import org.cytato.portlets.user.codelistlibrary.D4ScienceSession;
import org.cytato.portlets.user.codelistlibrary.codelist.D4ScienceCodeListManager;
import org.cytato.portlets.user.timeseries.client.datagrid.model.CodeList;
import org.cytato.portlets.user.timeseries.server.codelist.datastorage.CodeListStorage;
import org.cytato.portlets.user.timeseries.server.codelist.datastorage.db.DBStorage;

/**
 * The code lists of a scope: at start it copies into its Derby store each code list of the code-list service that
 * the store does not hold yet (description, columns and data).
 */
public class CodeListDataSourceImpl implements CodeListDataSource {

	protected Logger logger = Logger.getLogger(CodeListDataSourceImpl.class);

	protected File dsPersistenceFolder;
	protected CYTATOScope scope;
	protected DBStorage storage;
	protected CodeListManager manager;

	public CodeListDataSourceImpl(File dsPersistenceFolder, final CYTATOScope scope) throws Exception {
		this.dsPersistenceFolder = dsPersistenceFolder;
		this.scope = scope;
		this.storage = new DBStorage(new File(dsPersistenceFolder, "db"));
		// The manager is kept in a field so that listCodeList can reload through the same service
		// session.
		load(manager = new D4ScienceCodeListManager(new D4ScienceSession() {
			public String getUsername() {
				return "timeseries";
			}

			public CYTATOScope getScope() {
				return scope;
			}
		}));
	}

	protected void load(CodeListManager manager) throws Exception {
		// The ids already stored are gathered once per load, so each service code list needs only
		// one set lookup to be skipped.
		Set<String> stored = new HashSet<String>();
		for (CodeList codeList : storage.listStoredCodeList())
			stored.add(codeList.getId());
		for (org.cytato.portlets.user.codelistinterface.codelist.CodeList serviceCodeList : manager.list()) {
			if (stored.contains(serviceCodeList.getId()))
				continue;
			CodeListImportInformation information = new CodeListImportInformation(serviceCodeList);
			try {
				CodeListServiceInterface service = manager.open(serviceCodeList.getId());
				CodeList codeList = CodeListDataSourceUtil.convertCodeList(serviceCodeList);
				codeList.setColumns(CodeListDataSourceUtil.convertCodeListColumns(service.getColumns()));
				File exported = service.exportDataAsCSV(true);
				try {
					// The rewritten file, not the raw export, is what gets stored.
					information.setCodeListDataFile(withIds(exported, codeList));
					try {
						storage.storeCodeList(codeList, information.getCodeListDataFile());
					} finally {
						// Deleted whether or not storing succeeded. The outer finally does the
						// same for the raw export.
						information.getCodeListDataFile().delete();
					}
				} finally {
					exported.delete();
				}
			} catch (Exception e) {
				// The loop goes on with the next code list. A list that is still missing from the
				// store is tried again at the next load.
				logger.error("Error loading the code list " + information.getCodeListInformation(), e);
			}
		}
	}

	/** The exported data with the column ids as header and a row id column. */
	protected File withIds(File exported, CodeList codeList) throws Exception {
		// The whole export is held in memory. Its first line is taken to be a header and is
		// dropped.
		List<String> lines = Files.readAllLines(exported.toPath(), Charset.forName("UTF-8"));
		List<String> out = new ArrayList<String>();
		StringBuilder header = new StringBuilder();
		for (org.cytato.portlets.user.timeseries.client.datagrid.model.CodeListColumn column : codeList.getColumns())
			header.append(column.getId()).append(',');
		out.add(header + DBStorage.ID_COLUMN.getName());
		for (int i = 1; i < lines.size(); i++)
			if (!lines.get(i).trim().isEmpty())
				out.add(lines.get(i) + "," + i);
		File file = File.createTempFile("codelist", ".csv");
		Files.write(file.toPath(), out, Charset.forName("UTF-8"));
		return file;
	}

	/** The stored code lists, with those the code-list service has had since. */
	public Collection<CodeList> listCodeList() throws Exception {
		// Every listing contacts the service again, so code lists added there since the last call
		// are stored before the list is returned.
		load(manager);
		return storage.listStoredCodeList();
	}

	public CodeListStorage getStorage() {
		return storage;
	}

	public File getDsPersistenceFolder() {
		return dsPersistenceFolder;
	}

	public void shutdown() throws Exception {
		storage.shutdown();
	}
}
