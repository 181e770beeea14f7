/*
 * Stores code lists in an embedded Derby database under a given folder, keeping each code list,
 * each hierarchical code list and each user's selection in its own generated table. At
 * construction it checks the schema, recreates the database folder when the check fails, and then
 * hands one shared connection to three entry managers, a prepared-statement cache and a table
 * garbage collector. Importing a code list creates a new table, bulk-loads the CSV rows into it
 * and registers it with the matching manager; on update or removal the previous table goes to the
 * garbage collector. Reads build SQL through DBStorageUtil and render the rows as JSON pages or
 * plain lists.
 */
package org.cytato.portlets.user.timeseries.server.codelist.datastorage.db;

import java.io.File;
import java.nio.charset.Charset;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.apache.commons.io.FileUtils;
import org.apache.log4j.Logger;
import org.cytato.portlets.user.timeseries.client.datagrid.model.CodeList;
import org.cytato.portlets.user.timeseries.client.datagrid.model.CodeListColumn;
import org.cytato.portlets.user.timeseries.client.datagrid.model.CodeListType;
import org.cytato.portlets.user.timeseries.client.datagrid.model.ColumnType;
import org.cytato.portlets.user.timeseries.server.codelist.DataOrder;
import org.cytato.portlets.user.timeseries.server.codelist.datastorage.CodeListStorage;
import org.cytato.portlets.user.timeseries.server.codelist.datastorage.db.manager.CodeListEntryManager;
import org.cytato.portlets.user.timeseries.server.codelist.datastorage.db.manager.HCodeListEntryManager;
import org.cytato.portlets.user.timeseries.server.codelist.datastorage.db.manager.UserSelectionEntryManager;
import org.cytato.portlets.user.timeseries.server.codelist.datastorage.db.model.HLCodeList;
import org.cytato.portlets.user.timeseries.server.codelist.datastorage.db.model.TableColumn;
import org.cytato.portlets.user.timeseries.server.codelist.datastorage.db.model.TableDescription;
import org.cytato.portlets.user.timeseries.server.codelist.datastorage.db.util.DBGarbageCollector;
import org.cytato.portlets.user.timeseries.server.codelist.datastorage.db.util.DBPreparedStatementCache;
import org.cytato.portlets.user.timeseries.server.codelist.datastorage.db.util.DBStorageUtil;
import org.cytato.portlets.user.timeseries.server.codelist.datastorage.db.util.InsertPreparedStatement;
import org.cytato.portlets.user.timeseries.server.csv.CSVUtil;

/**
 * CodeListStorage backed by Derby tables; every public operation goes through the single
 * connection held in the connection field, so the instance must be fully constructed before use
 * and calls share one transaction context.
 */
public class DBStorage implements CodeListStorage {

	/**
	 * Derby embedded driver class name; used in the error messages when loading the driver fails.
	 */
	protected static final String DB_DRIVER_CLASS = "org.apache.derby.jdbc.EmbeddedDriver";
	/**
	 * Column added to every data table and to every user selection table, holding the row
	 * identifier as text.
	 */
	public static final TableColumn ID_COLUMN = new TableColumn("id", Types.VARCHAR);
	public static final String JSON_COLUMN_NAME = "JSON";
	/**
	 * Column added only to plain code list tables, filled after the CSV load with a JSON rendering
	 * of each row.
	 */
	public static final TableColumn JSON_COLUMN = new TableColumn(JSON_COLUMN_NAME, Types.VARCHAR);
	public static final TableColumn SIZE_COLUMN = new TableColumn("size", Types.INTEGER);

	protected Logger logger = Logger.getLogger(DBStorage.class);
	/**
	 * Drops tables that are no longer referenced by any entry, such as the table a code list used
	 * before an update.
	 */
	protected DBGarbageCollector dbGarbageCollector;
	protected DBPreparedStatementCache preparedStatementCache;
	/**
	 * Entry managers map code list ids and users to their data tables; all three are bound to the
	 * shared connection in initialize.
	 */
	protected CodeListEntryManager codeListEntryManager;
	protected HCodeListEntryManager hCodeListEntryManager;
	protected UserSelectionEntryManager userSelectionEntryManager;
	protected File dbFolder;
	/**
	 * Lazily opened by getConnection and reused by every method; createDB also sets it, so after a
	 * fresh creation the connection that created the database is the one kept.
	 */
	protected Connection connection = null;

	/**
	 * Any failure while checking, creating or opening the database escapes from here, so a
	 * constructed instance always has its managers ready.
	 */
	public DBStorage(File dbFolder) throws Exception {
		this.dbFolder = dbFolder;
		initialize();
	}

	/**
	 * Order matters: the schema check runs on a throwaway connection, the shared connection is
	 * closed before the folder is deleted so Derby no longer holds its files, and only after
	 * creation are the cache, the managers and the garbage collector bound to the shared
	 * connection.
	 */
	@SuppressWarnings("resource")
	protected void initialize() throws Exception {
		logger.trace("Initialization");
		// True when the folder is missing or when any manager's consistency check throws.
		boolean creationRequired = dbCreationRequired();
		logger.trace("DB creation required? " + creationRequired);
		if (creationRequired) {
			logger.trace("Creating the db");
			// Only reachable with an open connection if initialize runs a second time on the same
			// instance; a close failure is logged and ignored so recreation can continue.
			if (this.connection != null) {
				try {
					this.connection.close();
					this.connection = null;
				} catch (Exception e) {
					logger.warn("An error occured closing the current connection", e);
				}
			}
			// A folder that exists but failed the schema check is wiped entirely, so all stored
			// code lists and selections are lost on recreation.
			if (dbFolder.exists()) {
				logger.trace("Deleting the persistence folder");
				FileUtils.deleteDirectory(dbFolder);
			}
			// createDB must precede createDBSchema, because createDBSchema uses the connection
			// that createDB stores.
			createDB();
			createDBSchema();
		}
		// Built on the same connection as the managers, so statements prepared here share their
		// transactions.
		preparedStatementCache = new DBPreparedStatementCache(getConnection());

		logger.trace("initializing the CodeListEntry Manager");
		codeListEntryManager = new CodeListEntryManager();
		codeListEntryManager.initialize(getConnection());

		logger.trace("initializing the HCodeListEntry Manager");
		hCodeListEntryManager = new HCodeListEntryManager();
		hCodeListEntryManager.initialize(getConnection());

		logger.trace("initializing the UserSelectionManager");
		userSelectionEntryManager = new UserSelectionEntryManager();
		userSelectionEntryManager.initialize(getConnection());

		// Created last, once the schema is known to exist.
		dbGarbageCollector = new DBGarbageCollector(getConnection());

		logger.trace("initialization complete");
	}

	/**
	 * Checks if the db creation is required
	 * 
	 * @return true if the creation is required, false otherwise
	 */
	protected boolean dbCreationRequired() {
		// A missing folder short-circuits the check, so no connection is attempted against a
		// database that does not exist.
		logger.trace("Checking if a DB creation is required");
		boolean dbFolderExists = dbFolder.exists();
		logger.trace("The dbFolder exists? " + dbFolderExists);
		if (!dbFolderExists) {
			return true;
		}
		// Opens and closes its own connection; any exception, including a missing table, counts as
		// a bad schema.
		boolean check = checkDBSchema();
		logger.trace("The db schema is OK? " + check);
		return !check;
	}

	/**
	 * Creates the DataBase
	 * 
	 * @throws Exception
	 *             if an error occurs
	 */
	protected void createDB() throws Exception {
		logger.trace("Creating the DataBase (dbFolder: " + dbFolder + ")");
		// Create the connection with the dababase
		try {
			// Loading and instantiating the embedded driver class registers it with DriverManager
			// so the jdbc:derby URL can be resolved.
			Class.forName("org.apache.derby.jdbc.EmbeddedDriver").newInstance();
		} catch (ClassNotFoundException e) {
			logger.fatal("Error loading jdbc driver class: " + DB_DRIVER_CLASS, e);
			throw new Exception("Error initializing the db", e);
		}

		String connectionUrl = getConnectionURI();
		// The base URI already ends with ';', so the attribute is appended directly, giving for
		// example jdbc:derby:/data/cl;create=true.
		connectionUrl += "create=true";
		logger.trace("Connection url for creation: " + connectionUrl);
		Connection connection;
		try {
			connection = DriverManager.getConnection(connectionUrl);
		} catch (SQLException e) {
			logger.fatal("Error connecting to the db with url: " + connectionUrl, e);
			throw new Exception("Error initializing the db", e);
		}
		logger.trace("db created");
		// Logs the tables present right after creation, which should show none of the code list
		// tables yet.
		DBStorageUtil.printDBTables(connection);

		// Stored as the shared connection so getConnection does not open a second one.
		this.connection = connection;
	}

	/**
	 * Creates the database schema and the required functions
	 * 
	 * @throws Exception
	 *             if an error occurs
	 */
	protected void createDBSchema() throws Exception {
		// Each manager creates its own tables; the JSON quote function is created afterwards on
		// the same connection.
		Connection connection = getConnection();
		CodeListEntryManager.createTables(connection);
		HCodeListEntryManager.createTables(connection);
		UserSelectionEntryManager.createTables(connection);
		
		// A failure here aborts initialization, since the database would exist without the
		// function the schema needs.
		try {
			PreparedStatement createJSonQuotePreparedStatement = connection
					.prepareStatement(DBPreparedStatementCache.CREATE_JSONQUOTE_FUNCTION);
			try {
				createJSonQuotePreparedStatement.executeUpdate();
			} finally {
				createJSonQuotePreparedStatement.close();
			}
		} catch (SQLException e) {
			logger.error("Exception creating json quote function", e);
			throw new Exception("Exception creating json quote function", e);
		}

	}

	/**
	 * Checks the db schema consistency
	 * 
	 * @return true if it is ok, false otherwise
	 */
	protected boolean checkDBSchema() {
		logger.trace("checkDBSchema()");
		// Kept outside the try so the finally block can close it whether the checks pass or throw.
		Connection connection = null;
		try {
			// A separate connection is used, so the shared connection field stays null until the
			// schema is known to be good.
			connection = connect();
			CodeListEntryManager.checkConsistency(connection);
			HCodeListEntryManager.checkConsistency(connection);
			UserSelectionEntryManager.checkConsistency(connection);
			return true;
		} catch (Throwable e) {
			logger.warn("Failed checking the DB", e);
			return false;
		} finally {
			if (connection != null) {
				try {
					connection.close();
				} catch (SQLException e) {
					logger.warn("An error occured closing the check connection", e);
				}
			}
		}
	}

	/**
	 * Starts a connection with the db
	 * 
	 * @throws Exception
	 *             if an error occurs
	 */
	protected Connection connect() throws Exception {
		logger.trace("Connecting to the db (dbFolder: " + dbFolder + ")");
		// Create the connection with the dababase
		try {
			// Without create=true, connecting to a folder that is not a Derby database fails with
			// SQLException, which is wrapped and rethrown.
			Class.forName("org.apache.derby.jdbc.EmbeddedDriver");
		} catch (ClassNotFoundException e) {
			logger.fatal("Error loading jdbc driver class: " + DB_DRIVER_CLASS, e);
			throw new Exception("Error initializing the db", e);
		}

		String connectionUrl = getConnectionURI();
		Connection connection;
		try {
			connection = DriverManager.getConnection(connectionUrl);
		} catch (SQLException e) {
			logger.fatal("Error connecting to the db with url: " + connectionUrl, e);
			throw new Exception("Error initializing the db", e);
		}
		logger.trace("connection created successsfully");

		return connection;
	}

	/**
	 * Retrieves the DB Connection URI
	 * 
	 * @return the uri
	 */
	protected String getConnectionURI() {
		// Built from the absolute path so the database location does not depend on the working
		// directory; the trailing ';' lets callers append attributes such as create=true or
		// shutdown=true.
		String connectionUrl = "jdbc:derby:" + dbFolder.getAbsolutePath() + ";";
		logger.trace("Connection url: " + connectionUrl);
		return connectionUrl;
	}

	protected Connection getConnection() throws Exception {
		// Opens the connection on first use only; every later call returns the same instance until
		// shutdown.
		if (connection == null) {
			connection = connect();
		}
		return connection;
	}

	@Override
	public List<CodeList> listStoredCodeList() throws Exception {
		logger.debug("getCodeList");
		// Plain code lists only; hierarchical ones are returned by listStoredHCodeList.
		List<CodeList> codeLists = codeListEntryManager.listCodeList();
		logger.trace("returning " + codeLists.size() + " code list");
		return codeLists;
	}

	@Override
	public List<HLCodeList> listStoredHCodeList() throws Exception {
		logger.debug("getCodeList");
		List<HLCodeList> codeLists = hCodeListEntryManager.listHCodeList();
		logger.trace("returning " + codeLists.size() + " hcode list");
		return codeLists;
	}

	@Override
	public void storeCodeList(CodeList codeList, File csvData) throws Exception {
		logger.debug("storeCodeList codeList: " + codeList + " csvData: " + csvData);
		// The data table is created and filled before the entry is saved, so a failing import
		// leaves no entry pointing at a partial table.
		TableDescription codeListTable = storeData(codeList, csvData);
		logger.trace("storing entry");
		try {
			// Failures from the manager are wrapped so the caller sees a single storage-level
			// message.
			save(codeList, codeListTable);
		} catch (Exception e) {
			logger.error("An error occured storing the code list entry", e);
			throw new Exception("An error occured storing the code list entry", e);
		}
		logger.trace("CodeList added.");
	}

	protected void save(CodeList codeList, TableDescription codeListTable) throws Exception {
		// Picks the manager by list type; plain lists go to the code list manager and hierarchical
		// lists to the hierarchical one.
		switch (codeList.getCodeListType()) {
		case CODE_LIST:
			codeListEntryManager.addCodeList(codeList, codeListTable);
			break;
		case HIERARCHICAL_CODE_LIST:
			hCodeListEntryManager.addHCodeList(codeList, codeListTable);
			break;
		// Any other type is silently not registered, although its data table has already been
		// created.
		default:
			break;
		}
	}

	@Override
	public void updateCodeList(CodeList codeList, File csvData) throws Exception {
		logger.debug("updateCodeList codeList: " + codeList + " csvData: " + csvData);
		// A fresh table is always built, so the old and new data coexist until the entry is
		// repointed.
		TableDescription codeListTable = storeData(codeList, csvData);

		logger.trace("updating code list entry");
		try {
			update(codeList, codeListTable);
		} catch (Exception e) {
			logger.error("An error occured updating the code list entry", e);
			throw new Exception("An error occured updating the code list entry", e);
		}
		logger.trace("update complete");
	}

	protected void update(CodeList codeList, TableDescription codeListTable) throws Exception {
		switch (codeList.getCodeListType()) {
		case CODE_LIST: {
			// The old table description is read before the entry is updated, since afterwards the
			// entry would name the new table and the old one could no longer be found.
			TableDescription oldCodeListTable = codeListEntryManager.getCodeListTableDescription(codeList.getId());
			logger.trace("codelist oldTableName: " + oldCodeListTable);
			codeListEntryManager.updateCodeList(codeList, codeListTable);
			// The previous table is dropped only after the entry points at the new one, so readers
			// never see an entry referring to a missing table.
			dbGarbageCollector.deleteTable(oldCodeListTable.getName());
			break;
		}
		case HIERARCHICAL_CODE_LIST: {
			TableDescription oldCodeListTable = hCodeListEntryManager.getCodeListTableDescription(codeList.getId());
			logger.trace("codelist oldTableName: " + oldCodeListTable);
			hCodeListEntryManager.updateHCodeList(codeList, codeListTable);
			dbGarbageCollector.deleteTable(oldCodeListTable.getName());
			break;
		}
		default:
			break;
		}

	}

	@Override
	public void removeCodeList(String codeListId) throws Exception {
		logger.debug("removeCodeList codeListId: " + codeListId);
		logger.trace("removing code list entry");
		try {
			// The id is removed from both managers because the caller does not say which kind of
			// list it is; a null result means that manager held no entry for it.
			TableDescription oldTable = codeListEntryManager.removeCodeList(codeListId);
			logger.trace("old codeList table: " + oldTable);
			if (oldTable != null) {
				dbGarbageCollector.deleteTable(oldTable.getName());
			}
			// Runs even when the plain removal found a table, so an id present in both managers is
			// cleared from both.
			oldTable = hCodeListEntryManager.removeHCodeList(codeListId);
			logger.trace("old codeList table: " + oldTable);
			if (oldTable != null) {
				dbGarbageCollector.deleteTable(oldTable.getName());
			}
		} catch (Exception e) {
			logger.error("An error occured removing the code list entry", e);
			throw new Exception("An error occured removing the code list entry", e);
		}
		logger.trace("remotion complete.");
	}

	protected void commit() throws SQLException, Exception {
		// Commits on the shared connection, so it also covers any other pending work done through
		// the managers.
		Connection connection = getConnection();
		connection.commit();
	}

	/**
	 * Stores the data contained in the CSV file
	 * 
	 * @param codeList
	 *            the code list description
	 * @param csvData
	 *            the CSV file
	 * @return the description of the created table
	 * @throws Exception
	 *             if an error occurs
	 */
	protected TableDescription storeData(CodeList codeList, File csvData) throws Exception {
		logger.trace("storeData codeList: " + codeList + " csvData: " + csvData);
		// Only plain code lists get the JSON column; every table gets the id column, appended
		// after the CSV-derived columns.
		List<CodeListColumn> columns = codeList.getColumns();
		List<TableColumn> extraColumns = new LinkedList<TableColumn>();
		if (codeList.getCodeListType() == CodeListType.CODE_LIST) {
			extraColumns.add(JSON_COLUMN);
		}
		extraColumns.add(ID_COLUMN);
		TableDescription codeListTable = null;
		try {
			// Creation is committed immediately, so if the load below fails the empty table
			// remains in the database.
			codeListTable = createCodeListTable(columns, extraColumns);
		} catch (Exception e) {
			logger.error("An error occured creating the code list table", e);
			throw new Exception("An error occured creating the code list table", e);
		}
		logger.trace("Generated codelist data table: " + codeListTable);
		logger.trace("Storing codelist data");
		try {
			// Calls the CSV overload, which also records the loaded row count on codeListTable.
			storeData(codeListTable, csvData);
		} catch (Exception e) {
			logger.error("An error occured storing the code list data", e);
			throw new Exception("An error occured storing the code list data", e);
		}
		// The JSON column is filled in a second pass over the loaded rows, which is why it is
		// skipped for hierarchical lists that do not have the column.
		if (codeList.getCodeListType() == CodeListType.CODE_LIST) {
			logger.trace("Generate JSON data");
			try {
				generateJSonData(codeListTable);
			} catch (Exception e) {
				logger.error("An error occured generating JSON data", e);
				throw new Exception("An error occured generating JSON data", e);
			}
		}
		return codeListTable;
	}

	/**
	 * Creates the table used to store the data.
	 * 
	 * @param columns
	 *            the column description
	 * @param extraColumns
	 *            extra columns to add
	 * @return the table description
	 * @throws Exception
	 *             if an error occurs
	 */
	protected TableDescription createCodeListTable(List<CodeListColumn> columns, List<TableColumn> extraColumns)
			throws Exception {
		// Code list columns come first, then the extra columns in the order given, for example
		// name, code, JSON, id.
		List<TableColumn> tableColumns = DBStorageUtil.convertToTableColumn(columns);
		tableColumns.addAll(extraColumns);
		// Generated per call, so every import and every update lands in a new table.
		String tableName = generateUniqueTableName("CL");

		TableDescription tableDescription = new TableDescription(tableName, tableColumns);
		createTable(tableDescription);
		return tableDescription;
	}

	protected void createTable(TableDescription tableDescription) throws Exception {
		// The CREATE statement text is produced from the description's name and columns.
		String creationQuery = DBStorageUtil.generateCreationQuery(tableDescription);
		logger.trace("creation query: " + creationQuery);
		PreparedStatement creationPreparedStatement;
		Connection connection = getConnection();
		creationPreparedStatement = connection.prepareStatement(creationQuery);
		try {
			creationPreparedStatement.executeUpdate();
		} finally {
			creationPreparedStatement.close();
		}
		// Commits right away so the new table is visible to later statements regardless of what
		// follows.
		commit();
	}

	/**
	 * Store the CSV data in the specified table
	 * 
	 * @param tableDescription
	 *            the table description
	 * @param csvData
	 *            the data to insert
	 * @throws Exception
	 *             if an error occurs
	 */
	protected void storeData(TableDescription tableDescription, File csvData) throws Exception {
		logger.trace("Retrieving csv header");
		// Reads the header as UTF-8 with ',' as separator; the '#' argument is passed through to
		// CSVUtil as its fourth setting.
		List<String> csvHeaders = CSVUtil.getHeader(csvData, Charset.forName("UTF-8"), ',', '#');
		logger.trace("CSV Header: " + csvHeaders);

		// Indexing the table columns by name
		Map<String, TableColumn> columns = new LinkedHashMap<String, TableColumn>();
		// Indexed by name so each CSV header can be matched to a table column; matching is exact,
		// so a header differing only in case is not found.
		for (TableColumn column : tableDescription.getColumns()) {
			columns.put(column.getName(), column);
		}
		// Filtering the CSV Columns
		StringBuilder insertColumns = new StringBuilder();
		StringBuilder columnIndexes = new StringBuilder();
		boolean first = true;
		// One-based position of the current header in the CSV, advanced for every header including
		// those that are skipped.
		int headerIndex = 1;
		// Builds two parallel comma lists; for headers code, notes, name against table columns
		// code, name, JSON, id this yields insertColumns "code,name" and columnIndexes "1,3".
		for (String header : csvHeaders) {
			TableColumn column = columns.get(header);
			// Unknown headers are only logged; their CSV column is left out of the insert, and
			// table columns with no header stay empty.
			if (column == null) {
				logger.warn("CSV header not found in column list: " + header);
			} else {
				if (first) {
					first = false;
				} else {
					insertColumns.append(',');
					columnIndexes.append(',');
				}
				insertColumns.append(column.getName());
				// The recorded index is the header's CSV position, not its position among the
				// matched columns, which is why headerIndex advances outside the else.
				columnIndexes.append(headerIndex);
			}
			// Incremented for matched and unmatched headers alike, keeping the indexes aligned
			// with the CSV columns.
			headerIndex++;
		}
		logger.trace("insertColumns: " + insertColumns.toString());
		logger.trace("columnIndexes: " + columnIndexes.toString());

		// to remove the first line
		File cleaned = CSVUtil.removeFirstLine(csvData);

		// The cache builds the insert from the table name, the matched column names, their CSV
		// positions and the path of the header-less copy.
		try {
			PreparedStatement creationPreparedStatement = preparedStatementCache.setupInsertCodeListDataPreparedStatement(
					tableDescription.getName(), insertColumns.toString(), columnIndexes.toString(),
					cleaned.getAbsolutePath());
			try {
				creationPreparedStatement.executeUpdate();
			} finally {
				creationPreparedStatement.close();
			}

			// The stored size is counted from the table after the load rather than from the CSV,
			// so it reflects the rows actually inserted.
			int size = DBStorageUtil.getTableSize(getConnection(), tableDescription.getName());
			logger.trace("size: " + size);
			tableDescription.setSize(size);
		} finally {
			// removing the tmp file without first line
			logger.trace("Removing tmp file");
			// The temporary copy is deleted in finally, on success and on failure alike; the
			// caller's original CSV file is not touched.
			cleaned.delete();
		}

		logger.trace("Data insertion complete");
	}

	/**
	 * Generates the JSON data for each row
	 * 
	 * @param tableDescription
	 *            the table
	 * @throws Exception
	 *             if an error occurs
	 */
	protected void generateJSonData(TableDescription tableDescription) throws Exception {
		logger.trace("Generating JSON data for table " + tableDescription.getName());
		// A single UPDATE over the whole table, built from the description, so every loaded row
		// gets its JSON value in one statement.
		String updateQuery = DBStorageUtil.generateUpdateQuery(tableDescription);
		logger.trace("updateQuery: " + updateQuery);
		Connection connection = getConnection();
		PreparedStatement updatePreparedStatement = connection.prepareStatement(updateQuery);
		try {
			updatePreparedStatement.executeUpdate();
		} finally {
			updatePreparedStatement.close();
		}
		// Committed so the JSON values are visible before the entry is saved.
		commit();
	}

	/**
	 * Store the data in the specified table
	 * 
	 * @param tableDescription
	 *            the table description
	 * @param data
	 *            the data to insert
	 * @throws Exception
	 *             if an error occurs
	 */
	protected void storeData(TableDescription tableDescription, Iterator<Map<String, Object>> data) throws Exception {
		// Builds one insert statement for all columns of the table and executes it once per row
		// map from the iterator.
		InsertPreparedStatement insertPreparedStatement = new InsertPreparedStatement();
		String sql = insertPreparedStatement.generateStatement(connection, tableDescription.getName(),
				tableDescription.getColumns());
		logger.trace("insert query: " + sql);
		int count = 0;
		try {
			while (data.hasNext()) {
				Map<String, Object> row = data.next();
				insertPreparedStatement.executeUpdate(row);
				count++;
			}
		} finally {
			insertPreparedStatement.close();
		}
		// Size is the number of rows inserted by this call, which equals the table size only when
		// the table started empty.
		tableDescription.setSize(count);
	}

	@Override
	public ArrayList<CodeListColumn> getCodeListColumns(String codeListId) throws SQLException {
		return codeListEntryManager.getCodeListColumns(codeListId);
	}

	/**
	 * Hyphens become underscores and letters become upper case so the result is a plain SQL
	 * identifier, for example prefix CL and a UUID starting 1a2b-3c gives CL1A2B_3C.
	 */
	protected String generateUniqueTableName(String prefix) {
		String uuid = prefix + UUID.randomUUID().toString();
		uuid = uuid.replace('-', '_');
		uuid = uuid.toUpperCase();
		return uuid;
	}

	@Override
	public String getCodeListDataAsJson(String codeListId, int start, int limit, String columnIdToOrder, DataOrder order)
			throws Exception {
		logger.trace("getCodeListDataAsJson codeListId: " + codeListId + " start: " + start + " limit: " + limit
				+ " columnIdToOrder: " + columnIdToOrder + " order: " + order);

		// The whole sorted table is queried; start and limit are not part of the SQL and are
		// passed to generateJSon with the result set.
		TableDescription tableDescription = codeListEntryManager.getCodeListTableDescription(codeListId);
		Connection connection = getConnection();
		String selectQuery = DBStorageUtil.generateJSONSelectQuery(tableDescription, columnIdToOrder, order);
		logger.trace("selectQuery: " + selectQuery);
		PreparedStatement preparedStatement = connection.prepareStatement(selectQuery);

		try {
			ResultSet resultSet = preparedStatement.executeQuery();
			// The result set is read before the finally block closes the statement, so all JSON is
			// built while it is still open.
			return DBStorageUtil.generateJSon(start, limit, resultSet, tableDescription);
		} finally {
			preparedStatement.close();
		}
	}

	@Override
	public String getCodeListDataAsJson(String codeListId, int start, int limit, String columnIdToOrder, DataOrder order, String searchTerm,
			String[] searchColumns) throws Exception {
		logger.trace("getCodeListDataAsJson codeListId: " + codeListId + " start: " + start + " limit: " + limit
				+ " columnIdToOrder: " + columnIdToOrder + " order: " + order + " searchTerm: " + searchTerm
				+ " searchColumns: " + Arrays.toString(searchColumns));
		// Searches only apply to plain code lists, since the description comes from the code list
		// manager.
		TableDescription tableDescription = codeListEntryManager.getCodeListTableDescription(codeListId);
		Connection connection = getConnection();
		// A separate count query gives the total number of matching rows, which the page cannot
		// supply because it holds at most limit rows.
		String countQuery = DBStorageUtil.generateCOUNTSelectQuery(tableDescription, columnIdToOrder, order, searchTerm,
				searchColumns);
		logger.trace("countQuery: " + countQuery);
		PreparedStatement preparedStatement = connection.prepareStatement(countQuery);
		ResultSet resultSet;

		// Stays 0 if the count query returns no row.
		int count = 0;
		try {
			resultSet = preparedStatement.executeQuery();
			if (resultSet.next()) {
				count = resultSet.getInt(1);
			}
		} finally {
			preparedStatement.close();
		}

		// Built with the same search term and columns as the count, so the total and the rows
		// describe the same filter.
		String selectQuery = DBStorageUtil.generateJSONSelectQuery(tableDescription, columnIdToOrder, order, searchTerm,
				searchColumns);
		logger.trace("selectQuery: " + selectQuery);
		preparedStatement = connection.prepareStatement(selectQuery);

		try {
			resultSet = preparedStatement.executeQuery();
			// Here the total is the searched count rather than the table description, so paging
			// reflects the filtered size.
			return DBStorageUtil.generateJSon(start, limit, resultSet, count);
		} finally {
			preparedStatement.close();
		}

	}

	@Override
	public ArrayList<CodeList> getParentCodeList(String codeListId) throws Exception {
		return hCodeListEntryManager.getParentCodeList(codeListId);
	}

	@Override
	public boolean addUserSelection(String username, String codeListId, String selectedId) throws Exception {
		logger.trace("addUserSelection username: " + username + " codeListId: " + codeListId + " selectedId: "
				+ selectedId);
		// Creates and registers the user's selection table on first use for this code list.
		TableDescription tableDescription = getUserSelectionTable(username, codeListId);
		PreparedStatement statement = userSelectionEntryManager.getInsertSelectionPreparedStatement(getConnection(),
				tableDescription);
		// The statement comes from the manager and is reused, so parameters left by an earlier
		// call are cleared first.
		statement.clearParameters();
		statement.setObject(1, selectedId);
		// Returns the number of rows inserted, which may be 0 depending on how the manager's
		// statement treats the id.
		int added = statement.executeUpdate();
		// Tracks the row count in the description, so size stays in step with the table only while
		// every change goes through these methods.
		tableDescription.setSize(tableDescription.getSize() + added);
		return added > 0;
	}

	@Override
	public boolean addUserSelections(String username, String codeListId, List<String> selectedIds) throws Exception {
		logger.trace("addUserSelections username: " + username + " codeListId: " + codeListId + " selectedIds: "
				+ selectedIds);

		TableDescription tableDescription = getUserSelectionTable(username, codeListId);

		PreparedStatement statement = userSelectionEntryManager.getInsertSelectionPreparedStatement(getConnection(),
				tableDescription);

		// Executes once per id, adding each call's count; the method returns true even when
		// nothing was added or the list is empty.
		for (String selectedId : selectedIds) {
			statement.clearParameters();
			statement.setObject(1, selectedId);
			int added = statement.executeUpdate();
			tableDescription.setSize(tableDescription.getSize() + added);
		}
		return true;
	}

	@Override
	public boolean addAllParentValuesToUserSelection(String username, String codeListId, String parentCodeListId,
			String parentId) throws Exception {
		logger.trace("addAllParentValuesToUserSelection username: " + username + " codeListId: " + codeListId
				+ " parentCodeListId: " + parentCodeListId + " parentId: " + parentId);
		// Collects the user's selection table, the child code list table, its code column and the
		// bridge table linking the child list to the parent list.
		TableDescription userSelectionTableDescription = getUserSelectionTable(username, codeListId);
		TableDescription codeListTableDescription = codeListEntryManager.getCodeListTableDescription(codeListId);
		CodeListColumn codeColumn = findCodeColumn(codeListId);
		// Finds the hierarchical list relating this code list to the parent list; its table holds
		// the parent and child code pairs.
		HLCodeList bridgeCodeList = hCodeListEntryManager.getHCodeListTableDescription(codeListId, parentCodeListId);
		TableDescription bridgeTableDescription = hCodeListEntryManager
				.getCodeListTableDescription(bridgeCodeList.getId());

		// Clears existing selections first, so afterwards the selection holds only the children of
		// parentId.
		removeAllUserSelections(username, codeListId);
		// The insert copies into the selection every child row whose code is paired with the
		// parent code bound as the single parameter.
		String insertQuery = DBStorageUtil.generateAddAllParentValuesCodeListToUserSelectionQuery(
				userSelectionTableDescription, codeListTableDescription, bridgeTableDescription,
				codeColumn.getId(), bridgeCodeList.getChildCodeColumn());
		PreparedStatement preparedStatement = connection.prepareStatement(insertQuery);
		int added;
		try {
			preparedStatement.setString(1, parentId);
			added = preparedStatement.executeUpdate();
		} finally {
			preparedStatement.close();
		}
		// The added count is applied to the description fetched before the clear; returns true
		// only when at least one child was inserted.
		userSelectionTableDescription.setSize(userSelectionTableDescription.getSize() + added);
		return added > 0;
	}

	@Override
	public boolean addAllValuesToUserSelection(String username, String codeListId) throws Exception {
		logger.trace("addAllValuesToUserSelection username: " + username + " codeListId: " + codeListId);

		// The selection table is obtained, and created if needed, before the clear below so both
		// work on the same registered table.
		TableDescription userSelectionTableDescription = getUserSelectionTable(username, codeListId);
		TableDescription codeListTableDescription = codeListEntryManager.getCodeListTableDescription(codeListId);

		// Removing old selections
		removeAllUserSelections(username, codeListId);

		// Copies every row of the code list table into the selection table in a single statement
		// that takes no parameters.
		String insertQuery = DBStorageUtil.generateAddAllCodeListValuesToUserSelectionQuery(
				userSelectionTableDescription, codeListTableDescription);
		logger.trace("insert query: " + insertQuery);
		PreparedStatement preparedStatement = connection.prepareStatement(insertQuery);

		int added;
		try {
			added = preparedStatement.executeUpdate();
		} finally {
			preparedStatement.close();
		}
		// Returns false when the code list table has no rows.
		userSelectionTableDescription.setSize(userSelectionTableDescription.getSize() + added);
		return added > 0;
	}

	@Override
	public void removeUserSelectionData(String username) throws Exception {
		logger.trace("removeUserSelectionData username: " + username);
		// Drops every selection table of the user across all code lists; the manager returns the
		// tables whose entries it removed.
		List<TableDescription> removedTables = userSelectionEntryManager.removeAllUserSelections(username);
		for (TableDescription tableDescription : removedTables) {
			dbGarbageCollector.deleteTable(tableDescription.getName());
		}
	}

	@Override
	public boolean removeUserSelection(String username, String codeListId, String idToRemove) throws Exception {
		logger.trace("removeUserSelection username: " + username + " codeListId: " + codeListId + " idToRemove: "
				+ idToRemove);
		// Removing from a list the user never touched still creates an empty selection table for
		// it.
		TableDescription tableDescription = getUserSelectionTable(username, codeListId);
		PreparedStatement statement = userSelectionEntryManager.getRemoveSelectionPreparedStatement(getConnection(),
				tableDescription);
		statement.clearParameters();
		statement.setObject(1, idToRemove);
		int removed = statement.executeUpdate();
		// The size is decreased by the rows deleted, so removing an id that is not selected leaves
		// it unchanged and returns false.
		tableDescription.setSize(tableDescription.getSize() - removed);
		return removed > 0;
	}

	@Override
	public boolean removeUserSelections(String username, String codeListId, List<String> idsToRemove) throws Exception {
		logger.trace("removeUserSelections username: " + username + " codeListId: " + codeListId + " idsToRemove: "
				+ idsToRemove);
		TableDescription tableDescription = getUserSelectionTable(username, codeListId);
		PreparedStatement statement = userSelectionEntryManager.getRemoveSelectionPreparedStatement(getConnection(),
				tableDescription);

		// Each id is removed in turn with the reused statement; the method returns true whatever
		// the deleted counts are.
		for (String idToRemove : idsToRemove) {
			statement.clearParameters();
			statement.setObject(1, idToRemove);
			int removed = statement.executeUpdate();
			tableDescription.setSize(tableDescription.getSize() - removed);
		}
		return true;
	}

	@Override
	public boolean removeAllUserSelections(String username, String codeListId) throws Exception {
		logger.trace("clearUserSelections username: " + username + " codeListId: " + codeListId);
		// Deletes all rows but keeps the table and its entry, so later additions reuse the same
		// table.
		TableDescription tableDescription = getUserSelectionTable(username, codeListId);
		PreparedStatement statement = userSelectionEntryManager.getRemoveAllSelectionPreparedStatement(getConnection(),
				tableDescription);
		// Returns true only if the selection had at least one row.
		int removed = statement.executeUpdate();
		tableDescription.setSize(tableDescription.getSize() - removed);
		return removed > 0;
	}

	@Override
	public String getUserSelectedDataAsJSon(String username, String codeListId, int start, int limit,
			String columnToOrder, DataOrder order) throws Exception {

		logger.trace("getUserSelectedDataAsJSon username: " + username + " codeListId: " + codeListId + " start: "
				+ start + " limit: " + limit + " columnIdToOrder: " + columnToOrder + " order: " + order);

		// Selections hold only ids; the code list table supplies the row data joined to them.
		TableDescription userSelectionTableDescription = getUserSelectionTable(username, codeListId);
		TableDescription codeListTableDescription = codeListEntryManager.getCodeListTableDescription(codeListId);

		Connection connection = getConnection();
		// The full selection is queried and sorted; start and limit are applied by generateJSon.
		String selectQuery = DBStorageUtil.generateJSONUserSelectionQuery(userSelectionTableDescription,
				codeListTableDescription, columnToOrder, order);
		logger.trace("selectQuery: " + selectQuery);
		PreparedStatement preparedStatement = connection.prepareStatement(selectQuery);
		try {
			ResultSet resultSet = preparedStatement.executeQuery();
			// The user selection description is what accompanies the rows into the JSON output.
			return DBStorageUtil.generateJSon(start, limit, resultSet, userSelectionTableDescription);
		} finally {
			preparedStatement.close();
		}
	}

	@Override
	public List<String> getUserSelectedDataAsList(String username, String codeListId) throws Exception {
		logger.trace("getUserSelectedDataAsList username: " + username + " codeListId: " + codeListId);
		// Returns the code values of the selected rows instead of their JSON.
		TableDescription userSelectionTableDescription = getUserSelectionTable(username, codeListId);
		TableDescription codeListTableDescription = codeListEntryManager.getCodeListTableDescription(codeListId);
		// Returns null when the code list has no column typed CODE.
		CodeListColumn codeColumn = findCodeColumn(codeListId);
		logger.trace("codeListTable: " + codeListTableDescription);
		logger.trace("codeColumn: " + codeColumn);

		Connection connection = getConnection();
		String selectQuery = DBStorageUtil.generateUserSelectionQuery(userSelectionTableDescription,
				codeListTableDescription, codeColumn);
		logger.trace("selectQuery: " + selectQuery);
		PreparedStatement preparedStatement = connection.prepareStatement(selectQuery);
		try {
			ResultSet resultSet = preparedStatement.executeQuery();
			// Reads the code column of every row into a list in query order.
			return DBStorageUtil.extractList(resultSet, codeColumn.getId());
		} finally {
			preparedStatement.close();
		}
	}

	/**
	 * Looks up the table registered for this user and code list and creates one on first access,
	 * so callers never get null.
	 */
	protected TableDescription getUserSelectionTable(String username, String codeListId) throws Exception {
		TableDescription tableDescription = userSelectionEntryManager.getUserSelectionTableDescription(username,
				codeListId);
		if (tableDescription == null) {
			logger.trace("User Selection Table not found for username: " + username + " codeListId: " + codeListId);
			tableDescription = createUserSelection(username, codeListId);
		}
		return tableDescription;
	}

	/**
	 * Creates the table before registering it, so the entry never points to a table that does not
	 * yet exist.
	 */
	protected TableDescription createUserSelection(String username, String codeListId) throws Exception {
		TableDescription selectionTable = createUserSelectionTable();
		userSelectionEntryManager.addUserSelectionEntry(username, codeListId, selectionTable);
		return selectionTable;
	}

	/**
	 * Scans the columns in stored order and returns the first CODE column, or null if there is
	 * none.
	 */
	protected CodeListColumn findCodeColumn(String codeListId) throws SQLException {
		for (CodeListColumn column : codeListEntryManager.getCodeListColumns(codeListId)) {
			if (column.getType() == ColumnType.CODE) {
				return column;
			}
		}
		return null;

	}

	/**
	 * Selection tables have the single id column and a US prefix, which keeps them apart from CL
	 * code list tables.
	 */
	protected TableDescription createUserSelectionTable() throws Exception {
		String tableName = generateUniqueTableName("US");
		List<TableColumn> columns = Collections.singletonList(ID_COLUMN);

		TableDescription tableDescription = new TableDescription(tableName, columns);
		createTable(tableDescription);
		// A freshly created table is empty, so its size starts at 0 without a count query.
		tableDescription.setSize(0);
		return tableDescription;
	}

	/**
	 * Pages through the rows of a child code list whose codes are linked to the given parent code
	 * through the bridge table.
	 */
	@Override
	public String getCodeListDataAsJsonFromParentCode(String codeListId, String parentCodeListId, String parentCode,
			int start, int limit, String columnToOrder, DataOrder order) throws Exception {
		logger.trace("getCodeListDataAsJson codeListId: " + codeListId + " parentCodeListId: " + parentCodeListId
				+ " parentCode: " + parentCode + " start: " + start + " limit: " + limit + " columnToOrder: "
				+ columnToOrder + " order: " + order);

		// Gathers the child table and its CODE column, which the join matches against the bridge's
		// child column.
		TableDescription codeListTableDescription = codeListEntryManager.getCodeListTableDescription(codeListId);
		CodeListColumn codeColumn = findCodeColumn(codeListId);
		logger.trace("codeListTable: " + codeListTableDescription);
		logger.trace("codeColumn: " + codeColumn);

		// The bridge entry names which of its columns hold parent codes and which hold child
		// codes.
		HLCodeList bridgeCodeList = hCodeListEntryManager.getHCodeListTableDescription(codeListId, parentCodeListId);
		TableDescription bridgeTableDescription = hCodeListEntryManager
				.getCodeListTableDescription(bridgeCodeList.getId());

		logger.trace("bridgeCodeList: " + bridgeCodeList);
		logger.trace("bridgeTableDescription: " + bridgeTableDescription);

		Connection connection = getConnection();
		// The count and the select use the same join and the same parent code parameter, so the
		// total matches the rows being paged.
		String countQuery = DBStorageUtil.generateCOUNTCodeListSelectQuery(codeListTableDescription,
				bridgeTableDescription, codeColumn.getId(), bridgeCodeList.getParentCodeColumn(),
				bridgeCodeList.getChildCodeColumn());
		logger.trace("countQuery: " + countQuery);
		PreparedStatement preparedStatement = connection.prepareStatement(countQuery);
		ResultSet resultSet;
		int count = 0;
		try {
			// The parent code is bound as a parameter rather than placed in the SQL text.
			preparedStatement.setString(1, parentCode);
			resultSet = preparedStatement.executeQuery();
			if (resultSet.next()) {
				count = resultSet.getInt(1);
			}
		} finally {
			preparedStatement.close();
		}

		// Adds ordering on columnToOrder; start and limit are applied later by generateJSon.
		String selectQuery = DBStorageUtil.generateJSONCodeListSelectQuery(codeListTableDescription,
				bridgeTableDescription, codeColumn.getId(), bridgeCodeList.getParentCodeColumn(),
				bridgeCodeList.getChildCodeColumn(), columnToOrder, order);
		logger.trace("selectQuery: " + selectQuery);
		preparedStatement = connection.prepareStatement(selectQuery);
		try {
			preparedStatement.setString(1, parentCode);
			resultSet = preparedStatement.executeQuery();
			// Passes the count from the first query as the total for the page.
			return DBStorageUtil.generateJSon(start, limit, resultSet, count);
		} finally {
			preparedStatement.close();
		}
	}

	/**
	 * After shutdown the field still holds the closed connection, so any later call fails instead
	 * of reconnecting.
	 */
	@Override
	public void shutdown() throws Exception {
		// getConnection opens a connection if none exists, only to close it right away.
		Connection connection = getConnection();
		connection.close();

		// Appends shutdown=true to the same URI so Derby closes this database and releases its
		// files.
		String connectionUrl = getConnectionURI();
		connectionUrl += "shutdown=true";
		logger.trace("Connection url for shutdown: " + connectionUrl);
		try {
			// Derby reports a successful database shutdown by throwing an SQLException, so the
			// exception is expected here and logged only at trace level.
			DriverManager.getConnection(connectionUrl);
		} catch (Exception e) {
			logger.trace("Shutting down the DB", e);
		}

	}
}
