package org.cytato.portlets.user.timeseries.server.codelist;

import com.thoughtworks.xstream.XStream;
import com.thoughtworks.xstream.security.NoTypePermission;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;
import org.cytato.common.core.scope.CYTATOScope;

/**
 * Maps cytato scopes to CodeListDataSource instances.
 * Each scope as its own persistence folder.
 * The association between scope and persistence folder is saved in a map file in this factory persistence folder.
 * This factory initialization must recover/reload each single DataSource.
 */
public class DataSourceFactory {

	protected static final String TS_PERSISTENCE_FOLDER = "ts-persistence-folder";
	protected static final String DS_MAP_FILE = "ds-map.xml";
	/**
	 * Shared instance. With reset true, a new factory replaces the current one, and the old
	 * instance's data sources are not shut down here.
	 */
	protected static DataSourceFactory factory;

	public static DataSourceFactory getInstance() throws Exception {
		return getInstance(false);
	}

	public static synchronized DataSourceFactory getInstance(boolean reset) throws Exception {
		if (reset || factory == null) {
			factory = new DataSourceFactory();
			factory.coldInitialization();
		}

		return factory;
	}

	protected Logger logger = Logger.getLogger(DataSourceFactory.class);
	/**
	 * Insertion order is kept, so the saved map lists scopes in load or creation order.
	 */
	protected Map<CYTATOScope, CodeListDataSource> dsInstances = new LinkedHashMap<CYTATOScope, CodeListDataSource>();
	protected File factoryPersistenceFolder = null;
	/**
	 * The saved scope-to-folder map, scopes whose data source failed to load included.
	 */
	protected Map<String, String> dsMap = new LinkedHashMap<String, String>();

	static {
		// Runs once per class load and sets every logger under this package to log all levels.
		Logger logger = Logger.getLogger("org.cytato.portlets.user.timeseries");
		logger.setLevel(Level.ALL);
	}

	protected File initializeDataSourcesPersistenceFolder() throws IOException {

		String systemTmp = System.getProperty("java.io.tmpdir");

		logger.trace("System tmp folder: " + systemTmp);

		File systemTMPFolder = new File(systemTmp);

		File tmpFolder = new File(systemTMPFolder, TS_PERSISTENCE_FOLDER);

		if (!tmpFolder.exists())
			tmpFolder.mkdirs();

		return tmpFolder;
	}

	protected void coldInitialization() throws IOException {
		logger.trace("coldInitialization()");
		factoryPersistenceFolder = initializeDataSourcesPersistenceFolder();
		logger.trace("persistenceFolder: " + factoryPersistenceFolder);

		File dsMapFile = new File(factoryPersistenceFolder, DS_MAP_FILE);
		logger.trace("expected dsMapFile: " + dsMapFile);

		// No map file means the factory has never run, so start with no scopes.
		if (dsMapFile.exists()) {
			dsMap = loadDSMap(dsMapFile);
		} else {
			// The factory as never been initialized
			dsMap = new LinkedHashMap<String, String>();
		}

		loadDataSources(dsMap);
		// Only scopes that loaded end up in dsInstances. The rewritten map keeps the entries whose
		// data source failed to load, and getDataSource loads them again from their folder.
		saveDsMap();
	}

	/**
	 * @param dsMapFile
	 * @throws FileNotFoundException
	 */
	@SuppressWarnings("unchecked")
	protected Map<String, String> loadDSMap(File dsMapFile)
			throws FileNotFoundException {

		XStream stream = new XStream();
		stream.addPermission(NoTypePermission.NONE);
		stream.allowTypes(new Class[] { LinkedHashMap.class, String.class });
		FileInputStream fis = new FileInputStream(dsMapFile);
		try {
			return (Map<String, String>) stream.fromXML(fis);
		} finally {
			try {
				fis.close();
			} catch (IOException e) {
				logger.warn("Error closing the DS map file", e);
			}
		}
	}

	/**
	 * @param dsMap
	 *            <scope,dsPersistenceFolder>
	 * @throws FileNotFoundException
	 */
	protected void loadDataSources(Map<String, String> dsMap)
			throws FileNotFoundException {

		logger.trace("Loading single datasources");

		Set<Entry<String, String>> entries = dsMap.entrySet();

		for (Entry<String, String> e : entries) {
			String scope = e.getKey();
			String dsPersistenceFolder = e.getValue();
			logger.trace("scope: " + scope);
			logger.trace("dsPersistenceFolder: " + dsPersistenceFolder);

			// One failing entry is logged and skipped, so the other scopes still load.
			try {
				loadDataSource(scope, dsPersistenceFolder);
			} catch (Exception e2) {
				logger.error("Failed to loading DataSource for scope "
						+ scope + " dsPersistenceFolder: "
						+ dsPersistenceFolder, e2);
			}
		}
	}

	/**
	 * @param scopeName
	 * @param dsPersistenceFolder
	 */
	protected void loadDataSource(String scopeName, String dsPersistenceFolder)
			throws Exception {
		CYTATOScope scope = CYTATOScope.getScope(scopeName);

		// Stored folder names are relative to the factory folder. A missing folder is recreated
		// empty.
		File persistenceFolder = new File(factoryPersistenceFolder,
				dsPersistenceFolder);
		if (!persistenceFolder.exists())
			persistenceFolder.mkdirs();

		CodeListDataSource dataSource = createDataSource(persistenceFolder,
				scope);

		dsInstances.put(scope, dataSource);
	}

	protected void saveDsMap() {
		logger.trace("saving DS Map");

		try {
			Map<String, String> scopes = dsMap;

			Set<Entry<CYTATOScope, CodeListDataSource>> entries = dsInstances
					.entrySet();

			for (Entry<CYTATOScope, CodeListDataSource> e : entries) {
				String scope = e.getKey().toString();
				// Only the folder's name is saved. loadDataSource resolves it against
				// factoryPersistenceFolder.
				String folder = e.getValue().getDsPersistenceFolder().getName();
				logger.trace("scope: " + scope);
				logger.trace("folder: " + folder);

				scopes.put(scope, folder);
			}

			File scopesFile = new File(factoryPersistenceFolder, DS_MAP_FILE);

			logger.trace("saving DS Map in " + scopesFile);

			XStream stream = new XStream();

			FileOutputStream fos = new FileOutputStream(scopesFile);
			try {
				stream.toXML(scopes, fos);
			} finally {
				fos.close();
			}
			logger.trace("saved");
		} catch (Exception e) {
			logger.error("Exception saving the scopes", e);
		}
	}

	/**
	 * Synchronized so two callers asking for the same new scope do not create two folders and data
	 * sources.
	 */
	public synchronized CodeListDataSource getDataSource(CYTATOScope scope) throws Exception {

		logger.trace("getDataSource scope: " + scope);
		CYTATOScope filteredScope = filterScope(scope);
		logger.trace("filteredScope: " + filteredScope);

		CodeListDataSource dataSource = dsInstances.get(filteredScope);

		if (dataSource == null && dsMap.containsKey(filteredScope.toString())) {
			loadDataSource(filteredScope.toString(), dsMap.get(filteredScope.toString()));
			dataSource = dsInstances.get(filteredScope);
		}

		if (dataSource == null) {
			logger.trace("Creating data source for scope " + filteredScope);
			// a fresh unique name, reused as a folder
			File dsPersistenceFolder = File.createTempFile("dsPersistence",
					"tmp", factoryPersistenceFolder);
			// createTempFile leaves an empty file at that path. It must be deleted before mkdirs
			// can create a directory there.
			dsPersistenceFolder.delete();
			dsPersistenceFolder.mkdirs();

			dataSource = createDataSource(dsPersistenceFolder, filteredScope);
			dsInstances.put(filteredScope, dataSource);
			// Saved straight away so the new scope-to-folder pairing survives a restart.
			saveDsMap();
		}
		return dataSource;
	}
	

	/**
	 * @param dsPersistenceFolder
	 * @param scope
	 * @return
	 */
	protected CodeListDataSource createDataSource(File dsPersistenceFolder,
			CYTATOScope scope) throws Exception {

		CodeListDataSourceImpl e = new CodeListDataSourceImpl(dsPersistenceFolder, scope);
		
		return e;
	}

	/**
	 * Scopes filtering
	 * 
	 * @param scope
	 * @return
	 */
	protected CYTATOScope filterScope(CYTATOScope scope) {
		// Identity by default, so every distinct scope gets its own data source and folder.
		return scope;
	}

	/**
	 * Errors from each data source are logged as warnings. After the clear, a later getDataSource
	 * loads the scope again from the folder of the saved map.
	 */
	public synchronized void shutdown() {
		logger.trace("Shutting down factory");

		for (CodeListDataSource sc : dsInstances.values()) {
			try {
				sc.shutdown();
			} catch (Exception e) {
				logger.warn("Error closing datasource", e);
			}
		}

		dsInstances.clear();
		logger.trace("Shutdown complete");
	}
}
