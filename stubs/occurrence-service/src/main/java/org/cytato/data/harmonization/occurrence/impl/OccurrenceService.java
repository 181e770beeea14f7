/*
 * Stand-in for the maker's occurrence harmonization service, run in-process. Each owner's (scope and user)
 * resources and computations are kept in an embedded Derby database under the data folder "occurrence";
 * an imported CSV becomes a table, and a computation runs one of the algorithms of algorithms.txt as a
 * small table operation whose output is a new resource.
 */
package org.cytato.data.harmonization.occurrence.impl;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.apache.commons.csv.CSVFormat;
import org.apache.commons.csv.CSVParser;
import org.apache.commons.csv.CSVPrinter;
import org.apache.commons.csv.CSVRecord;
import org.cytato.data.harmonization.occurrence.impl.model.Computation;
import org.cytato.data.harmonization.occurrence.impl.model.Operation;
import org.cytato.data.harmonization.occurrence.impl.model.Resource;
import org.cytato.data.harmonization.occurrence.impl.model.statistical.AlgorithmParameter;
import org.cytato.data.harmonization.occurrence.impl.model.statistical.StatisticalComputation;
import org.cytato.data.harmonization.occurrence.impl.model.statistical.StatisticalFeature;
import org.cytato.data.harmonization.occurrence.impl.model.types.DataType;
import org.cytato.data.harmonization.occurrence.impl.model.types.OperationType;
import org.cytato.data.harmonization.occurrence.impl.model.types.ResourceType;
import org.cytato.data.harmonization.occurrence.impl.model.types.Status;
import org.cytato.data.harmonization.occurrence.impl.readers.CSVParserConfiguration;
import org.cytato.data.harmonization.occurrence.impl.readers.StreamProgress;
import org.cytato.dataanalysis.ecoengine.configuration.AlgorithmConfiguration;

import stubs.DataFolder;

/**
 * All owners share one static Derby connection and one cached thread pool. RESOURCES and
 * COMPUTATIONS rows carry the owner key, and the listing and lookup queries filter on it.
 * importCSV and submitOperation each insert a RUNNING or PENDING row, return at once, and leave a
 * pool thread to build the result table and set COMPLETED or FAILED. Each resource's rows sit in a
 * table named by getTableName, which source hands out only for this owner's COMPLETED resources.
 */
public class OccurrenceService {

	private static final ExecutorService WORKERS = Executors.newCachedThreadPool();
	private static Connection connection;
	/** Pause of a computation in each of its PENDING and RUNNING states (ms), so a poller can see them. */
	static long stepDelay = Long.getLong("occurrence.stepDelay", 1000);

	private final String owner;

	public OccurrenceService(String scope, String user) {
		owner = scope + "/" + user;
	}

	/** The shared connection to the service's database, created with its tables on first use. */
	public static synchronized Connection getConnection() throws SQLException {
		if (connection == null) {
			File db = new File(DataFolder.get("occurrence"), "db");
			try {
				Class.forName("org.apache.derby.iapi.jdbc.AutoloadedDriver");
			} catch (ClassNotFoundException e) {
				throw new SQLException(e);
			}
			connection = DriverManager.getConnection("jdbc:derby:" + db.getPath() + ";create=true");
			// Tables are made only when RESOURCES is missing, since create=true also opens an
			// existing database; Derby keeps unquoted names in upper case, hence the upper-case
			// lookup.
			if (!connection.getMetaData().getTables(null, null, "RESOURCES", null).next()) {
				Statement st = connection.createStatement();
				st.execute("CREATE SEQUENCE OCC_SEQ START WITH 1");
				st.execute("CREATE TABLE RESOURCES (ID VARCHAR(20) PRIMARY KEY, OWNER VARCHAR(300), NAME VARCHAR(300), DESCRIPTION VARCHAR(1000),"
						+ " OPID VARCHAR(20), OPTYPE VARCHAR(20), STATUS VARCHAR(20), SUBMITTED TIMESTAMP, COMPLETED TIMESTAMP)");
				st.execute("CREATE TABLE COMPUTATIONS (ID VARCHAR(20) PRIMARY KEY, OWNER VARCHAR(300), TITLE VARCHAR(300), DESCRIPTION VARCHAR(1000),"
						+ " ALGORITHM VARCHAR(100), CATEGORY VARCHAR(100), STATUS VARCHAR(20), SUBMITTED TIMESTAMP, COMPLETED TIMESTAMP, PARAMS VARCHAR(4000))");
				st.close();
			}
		}
		return connection;
	}

	/** The database table that holds the rows of a tabular resource. */
	public static String getTableName(String resourceId) {
		// Every non-word character is dropped because the name is pasted into SQL, e.g. "R-1"
		// gives "OCC_R1".
		return "OCC_" + resourceId.replaceAll("\\W", "");
	}

	private static String newId(String prefix) throws SQLException {
		ResultSet rs = getConnection().createStatement().executeQuery("VALUES NEXT VALUE FOR OCC_SEQ");
		rs.next();
		return prefix + rs.getLong(1);
	}

	private static String quote(String column) {
		return "\"" + column.replace("\"", "") + "\"";
	}

	private static Calendar calendar(Timestamp t) {
		if (t == null)
			return null;
		Calendar c = Calendar.getInstance();
		c.setTime(t);
		return c;
	}

	private static synchronized int update(String sql, Object... values) throws SQLException {
		PreparedStatement ps = getConnection().prepareStatement(sql);
		for (int i = 0; i < values.length; i++)
			ps.setObject(i + 1, values[i]);
		int n = ps.executeUpdate();
		ps.close();
		return n;
	}

	private static synchronized void execute(String sql) throws SQLException {
		Statement st = getConnection().createStatement();
		st.execute(sql);
		st.close();
	}

	private static synchronized ResultSet query(String sql, Object... values) throws SQLException {
		PreparedStatement ps = getConnection().prepareStatement(sql);
		for (int i = 0; i < values.length; i++)
			ps.setObject(i + 1, values[i]);
		return ps.executeQuery();
	}

	private static Timestamp now() {
		return new Timestamp(System.currentTimeMillis());
	}

	public List<Resource> getDataList() throws SQLException {
		List<Resource> list = new ArrayList<Resource>();
		ResultSet rs = query("SELECT * FROM RESOURCES WHERE OWNER = ? ORDER BY SUBMITTED", owner);
		while (rs.next())
			list.add(new Resource(rs.getString("ID"), rs.getString("NAME"), rs.getString("DESCRIPTION"), ResourceType.TABULAR,
					new Operation(rs.getString("OPID"), OperationType.valueOf(rs.getString("OPTYPE")), Status.valueOf(rs.getString("STATUS")),
							calendar(rs.getTimestamp("SUBMITTED")), calendar(rs.getTimestamp("COMPLETED")))));
		return list;
	}

	public List<Computation> getSubmittedOperationList() throws Exception {
		List<Computation> list = new ArrayList<Computation>();
		ResultSet rs = query("SELECT * FROM COMPUTATIONS WHERE OWNER = ? ORDER BY SUBMITTED", owner);
		while (rs.next()) {
			Properties p = new Properties();
			p.load(new java.io.StringReader(rs.getString("PARAMS")));
			Map<String, String> params = new LinkedHashMap<String, String>();
			for (String k : p.stringPropertyNames())
				params.put(k, p.getProperty(k));
			list.add(new Computation(rs.getString("ID"), Status.valueOf(rs.getString("STATUS")), calendar(rs.getTimestamp("SUBMITTED")),
					calendar(rs.getTimestamp("COMPLETED")), rs.getString("TITLE"), rs.getString("ALGORITHM"), rs.getString("DESCRIPTION"),
					rs.getString("CATEGORY"), params));
		}
		return list;
	}

	/** The algorithms listed in algorithms.txt. */
	public List<StatisticalFeature> getCapabilities() throws Exception {
		List<StatisticalFeature> list = new ArrayList<StatisticalFeature>();
		BufferedReader in = new BufferedReader(new InputStreamReader(getClass().getResourceAsStream("algorithms.txt"), "UTF-8"));
		for (String line; (line = in.readLine()) != null;) {
			if (line.trim().isEmpty() || line.startsWith("#"))
				continue;
			String[] f = line.trim().split("\\|", -1);
			if (!line.startsWith(" "))
				list.add(new StatisticalFeature(new StatisticalComputation(f[0], f[2], f[1])));
			else
				list.get(list.size() - 1).getParameters().add(new AlgorithmParameter(f[0],
						new DataType(DataType.Kind.valueOf(f[1]), Arrays.asList(f[2].split(","))), f[4], f[3].isEmpty() ? null : f[3]));
		}
		in.close();
		return list;
	}

	/** Imports a CSV file as a new tabular resource, in the background; the progress tells how far it is. */
	public StreamProgress importCSV(final File csv, final CSVParserConfiguration config, String name, String description) throws SQLException {
		final String id = newId("R");
		update("INSERT INTO RESOURCES VALUES (?, ?, ?, ?, ?, 'IMPORT', 'RUNNING', ?, NULL)", id, owner, name, description, id, now());
		final StreamProgress progress = new StreamProgress();
		progress.setTotalLength(csv.length());
		WORKERS.execute(new Runnable() {
			public void run() {
				try {
					CSVFormat.Builder format = CSVFormat.DEFAULT.builder().setDelimiter(config.getDelimiter()).setIgnoreEmptyLines(true);
					// Zero is taken as no marker, and Commons CSV refuses a comment marker equal
					// to the delimiter.
					if (config.getComment() != 0 && config.getComment() != config.getDelimiter())
						format.setCommentMarker(config.getComment());
					Reader reader = new InputStreamReader(Files.newInputStream(csv.toPath()), config.getCharset());
					CSVParser parser = format.build().parse(reader);
					List<String> columns = null;
					List<Integer> kept = new ArrayList<Integer>();
					PreparedStatement insert = null;
					for (CSVRecord record : parser) {
						if (columns == null) {
							columns = new ArrayList<String>();
							StringBuilder ddl = new StringBuilder(), marks = new StringBuilder();
							for (int i = 0; i < record.size(); i++) {
								if (!config.isImported(i))
									continue;
								String c = config.isHasHeader() ? record.get(i).trim() : "column" + (i + 1);
								// A blank or repeated name gets "column" plus its 1-based position
								// appended: two "name" headers at indexes 0 and 2 give "name" and
								// "namecolumn3".
								if (c.isEmpty() || columns.contains(c))
									c = c + "column" + (i + 1);
								columns.add(c);
								kept.add(i);
								ddl.append(ddl.length() == 0 ? "" : ", ").append(quote(c)).append(" VARCHAR(2000)");
								marks.append(marks.length() == 0 ? "?" : ", ?");
							}
							execute("CREATE TABLE " + getTableName(id) + " (" + ddl + ")");
							insert = getConnection().prepareStatement("INSERT INTO " + getTableName(id) + " VALUES (" + marks + ")");
							if (config.isHasHeader())
								continue;
						}
						for (int k = 0; k < kept.size(); k++) {
							// A short row gives null for missing cells, and longer values are cut
							// to fit the VARCHAR(2000) columns.
							String v = kept.get(k) < record.size() ? record.get(kept.get(k)) : null;
							insert.setString(k + 1, v != null && v.length() > 2000 ? v.substring(0, 2000) : v);
						}
						synchronized (OccurrenceService.class) {
							insert.executeUpdate();
						}
						progress.setElaboratedLength(Math.min(record.getCharacterPosition(), csv.length() - 1));
					}
					parser.close();
					if (columns == null)
						throw new IllegalArgumentException("the file is empty");
					update("UPDATE RESOURCES SET STATUS = 'COMPLETED', COMPLETED = ? WHERE ID = ?", now(), id);
					progress.setCompleted();
				} catch (Exception e) {
					try {
						update("UPDATE RESOURCES SET STATUS = 'FAILED', COMPLETED = ? WHERE ID = ?", now(), id);
					} catch (SQLException ignored) {
					}
					progress.setFailed(e.getMessage());
				}
			}
		});
		return progress;
	}

	/** Submits a computation of one of the algorithms; it runs in the background. Returns its id. */
	public String submitOperation(final StatisticalComputation computation, final Map<String, String> parameters, final String title,
			String description) throws Exception {
		final String id = newId("C");
		Properties p = new Properties();
		// Null values are left out of PARAMS, though compute still gets the whole map.
		for (Map.Entry<String, String> e : parameters.entrySet())
			if (e.getValue() != null)
				p.setProperty(e.getKey(), e.getValue());
		java.io.StringWriter w = new java.io.StringWriter();
		p.store(w, null);
		update("INSERT INTO COMPUTATIONS VALUES (?, ?, ?, ?, ?, ?, 'PENDING', ?, NULL, ?)", id, owner, title, description, computation.getAlgorithm(),
				computation.getCategory(), now(), w.toString());
		WORKERS.execute(new Runnable() {
			public void run() {
				String status = "FAILED";
				try {
					Thread.sleep(stepDelay);
					update("UPDATE COMPUTATIONS SET STATUS = 'RUNNING' WHERE ID = ?", id);
					Thread.sleep(stepDelay);
					String out = newId("R");
					compute(computation.getAlgorithm(), parameters, getTableName(out));
					// OPID links the output resource to its computation; getResourceAsFile and
					// deleteResourceById find it that way.
					update("INSERT INTO RESOURCES VALUES (?, ?, ?, ?, ?, 'COMPUTATION', 'COMPLETED', ?, ?)", out, owner, title,
							computation.getAlgorithm() + " output", id, now(), now());
					status = "COMPLETED";
				} catch (Exception e) {
					e.printStackTrace();
				}
				try {
					update("UPDATE COMPUTATIONS SET STATUS = ?, COMPLETED = ? WHERE ID = ?", status, now(), id);
				} catch (SQLException ignored) {
				}
			}
		});
		return id;
	}

	/** The table of a completed resource of this owner. */
	private String source(String resourceId) throws SQLException {
		ResultSet rs = query("SELECT ID FROM RESOURCES WHERE ID = ? AND OWNER = ? AND STATUS = 'COMPLETED'", resourceId, owner);
		if (!rs.next())
			throw new IllegalArgumentException("no occurrence set " + resourceId);
		return getTableName(resourceId);
	}

	private void compute(String algorithm, Map<String, String> p, String out) throws Exception {
		String separator = AlgorithmConfiguration.getListSeparator();
		if (algorithm.equals("COUNT_RECORDS")) {
			execute("CREATE TABLE " + out + " (\"SET\" VARCHAR(300), \"RECORDS\" VARCHAR(20))");
			for (Resource r : getDataList())
				if (r.getOperation().getStatus() == Status.COMPLETED) {
					ResultSet rs = query("SELECT COUNT(*) FROM " + getTableName(r.getId()));
					rs.next();
					update("INSERT INTO " + out + " VALUES (?, ?)", r.getName(), String.valueOf(rs.getLong(1)));
				}
			return;
		}
		String src = source(p.get("table"));
		if (algorithm.equals("SELECT_COLUMNS")) {
			StringBuilder cols = new StringBuilder();
			for (String c : p.get("columns").split(java.util.regex.Pattern.quote(separator)))
				cols.append(cols.length() == 0 ? "" : ", ").append(quote(c.trim()));
			execute("CREATE TABLE " + out + " AS SELECT " + cols + " FROM " + src + " WITH NO DATA");
			execute("INSERT INTO " + out + " SELECT " + cols + " FROM " + src);
			return;
		}
		String column = quote(p.get("column").trim());
		List<String> values;
		String condition;
		if (algorithm.equals("KEEP_VALUES")) {
			values = Arrays.asList(p.get("values").split(java.util.regex.Pattern.quote(separator)));
			StringBuilder marks = new StringBuilder();
			for (int i = 0; i < values.size(); i++)
				marks.append(i == 0 ? "?" : ", ?");
			// Two values joined by the list separator give column IN (?, ?), bound by the final
			// insert.
			condition = column + " IN (" + marks + ")";
		} else if (algorithm.equals("FILTER_BY_VALUE")) {
			boolean contains = "CONTAINS".equals(p.get("match"));
			values = Arrays.asList(contains ? "%" + p.get("value") + "%" : p.get("value"));
			condition = column + (contains ? " LIKE ?" : " = ?");
		} else
			throw new IllegalArgumentException("unknown algorithm " + algorithm);
		// WITH NO DATA copies only the columns; the INSERT ... SELECT then fills the matching
		// rows.
		execute("CREATE TABLE " + out + " AS SELECT * FROM " + src + " WITH NO DATA");
		update("INSERT INTO " + out + " SELECT * FROM " + src + " WHERE " + condition, values.toArray());
	}

	/** The resource (or, for a computation, its output resource) written as a CSV file. */
	public File getResourceAsFile(String id, OperationType type) throws Exception {
		String resourceId = id;
		if (type == OperationType.COMPUTATION) {
			ResultSet rs = query("SELECT ID FROM RESOURCES WHERE OPID = ? AND OWNER = ?", id, owner);
			if (rs.next())
				resourceId = rs.getString(1);
		}
		ResultSet rs = query("SELECT * FROM " + source(resourceId));
		ResultSetMetaData md = rs.getMetaData();
		File file = File.createTempFile("occurrences", ".csv");
		CSVPrinter printer = new CSVPrinter(new java.io.FileWriter(file), CSVFormat.DEFAULT);
		for (int i = 1; i <= md.getColumnCount(); i++)
			printer.print(md.getColumnName(i));
		printer.println();
		while (rs.next()) {
			for (int i = 1; i <= md.getColumnCount(); i++)
				printer.print(rs.getString(i));
			printer.println();
		}
		printer.close();
		return file;
	}

	/** Deletes a resource, or a computation with its output resources. */
	public void deleteResourceById(String id) throws SQLException {
		List<String> resources = new ArrayList<String>();
		// An import's OPID is its own id, so one query finds either a resource or a computation's
		// outputs; DROP errors are ignored because a failed import may have no table.
		ResultSet rs = query("SELECT ID FROM RESOURCES WHERE (ID = ? OR OPID = ?) AND OWNER = ?", id, id, owner);
		while (rs.next())
			resources.add(rs.getString(1));
		int n = update("DELETE FROM COMPUTATIONS WHERE ID = ? AND OWNER = ?", id, owner);
		if (resources.isEmpty() && n == 0)
			throw new IllegalArgumentException("no resource " + id);
		for (String r : resources) {
			update("DELETE FROM RESOURCES WHERE ID = ?", r);
			try {
				execute("DROP TABLE " + getTableName(r));
			} catch (SQLException noTable) {
			}
		}
	}
}
