/*
 * Exercises the server side without a servlet container: every request is a Spring mock tied to
 * one MockHttpSession per test instance, and JUnit builds a new instance for each test. The
 * constructor calls GwtTestServlets.prepare, which seeds the shared data once per JVM and sets the
 * user gwt.user on this instance's session. RPC services receive that request through rpc, which
 * fills GWT's per-thread request field by reflection. Data servlets are driven through service,
 * and rows reads the value node of their JSON answer. Most assertions count on the seeded data:
 * Catches with three rows, Areas with two, and the series made from Catches.
 */
package org.cytato.portlets.user.timeseries.server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;

import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;

import org.codehaus.jackson.JsonNode;
import org.codehaus.jackson.map.ObjectMapper;
import org.cytato.application.framework.core.session.SessionManager;
import org.cytato.common.core.scope.CYTATOScope;
import org.cytato.common.homelibrary.home.HomeLibrary;
import org.cytato.common.homelibrary.home.workspace.WorkspaceFolder;
import org.cytato.common.homelibrary.home.workspace.WorkspaceItem;
import org.cytato.common.homelibrary.home.workspace.folder.items.ExternalFile;
import org.cytato.portlets.user.timeseries.charts.support.tablemodel.TableDescr;
import org.cytato.portlets.user.timeseries.client.datagrid.model.CodeList;
import org.cytato.portlets.user.timeseries.client.datagrid.model.CodeListColumn;
import org.cytato.portlets.user.timeseries.client.datagrid.model.CodeListType;
import org.cytato.portlets.user.timeseries.client.datagrid.model.ColumnType;
import org.cytato.portlets.user.timeseries.client.datagrid.model.TSAttributeColumn;
import org.cytato.portlets.user.timeseries.client.datagrid.model.TSColumnConfig;
import org.cytato.portlets.user.timeseries.client.datagrid.model.TSDimensionColumn;
import org.cytato.portlets.user.timeseries.client.datagrid.model.TSValueColumn;
import org.cytato.portlets.user.timeseries.client.datagrid.model.ValueType;
import org.cytato.portlets.user.timeseries.client.progress.OperationStatus;
import org.cytato.portlets.user.timeseries.client.ts.PublishingLevel;
import org.cytato.portlets.user.timeseries.client.ts.TimeSeriesOperation;
import org.cytato.portlets.user.timeseries.client.ts.gis.GisViewerParameters;
import org.cytato.portlets.user.timeseries.client.ts.grouping.GroupingField;
import org.cytato.portlets.user.timeseries.client.ts.grouping.TSAggregationFunction;
import org.cytato.portlets.user.timeseries.client.ts.grouping.TSAggregationSetting;
import org.cytato.portlets.user.timeseries.client.ts.grouping.TSGroupingSetting;
import org.cytato.portlets.user.timeseries.client.ts.unionwizard.ColumnMapping;
import org.cytato.portlets.user.timeseries.client.rule.GWTRule;
import org.cytato.portlets.user.timeseries.client.ts.filter.model.FieldConditionGroup;
import org.cytato.portlets.user.timeseries.client.ts.filter.model.RangeConditionGroup;
import org.cytato.portlets.user.timeseries.client.ts.filter.model.TSFilteringCondition;
import org.cytato.portlets.user.timeseries.client.ts.filter.model.range.FloatRangeCondition;
import org.cytato.portlets.user.timeseries.client.ts.filter.model.range.FloatRangeType;
import org.cytato.portlets.user.timeseries.client.ts.filter.model.range.IntegerRangeCondition;
import org.cytato.portlets.user.timeseries.client.ts.filter.model.range.IntegerRangeType;
import org.cytato.portlets.user.timeseries.client.rpc.CSVServiceException;
import org.cytato.portlets.user.timeseries.client.rpc.CurationServiceException;
import org.cytato.portlets.user.timeseries.client.rpc.TSServiceException;
import org.cytato.portlets.user.timeseries.client.tstree.model.GWTCSV;
import org.cytato.portlets.user.timeseries.client.tstree.model.GWTCuration;
import org.cytato.portlets.user.timeseries.client.tstree.model.GWTTS;
import org.cytato.portlets.user.timeseries.client.tstree.model.TSState;
import org.cytato.portlets.user.timeseries.server.codelist.CodeListDataSource;
import org.cytato.portlets.user.timeseries.server.codelist.DataSourceFactory;
import org.cytato.portlets.user.timeseries.server.codelist.datastorage.db.DBStorage;
import org.junit.Test;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;
import org.springframework.mock.web.MockHttpSession;
import org.springframework.mock.web.MockServletContext;

/** The RPC services and servlets of the Time Series application over the Time Series service stand-in. */
public class TimeSeriesServerTest {

	/**
	 * Static, so every test shares one context; its resource base is relative to the working
	 * directory, like the path that prepare loads properties from.
	 */
	private static final MockServletContext context = new MockServletContext("file:../webapp/src/main/webapp");
	/**
	 * One session per instance, so a test that removes the user or opens a series leaves the other
	 * tests' sessions untouched; every request and RPC service of the instance shares it.
	 */
	private final MockHttpSession session = new MockHttpSession(context);
	/**
	 * Field initialisers run in declaration order, so session already exists when rpc builds these
	 * services' requests from it.
	 */
	private final CSVServiceImpl csvService = rpc(new CSVServiceImpl());
	private final TSServiceImpl tsService = rpc(new TSServiceImpl());

	public TimeSeriesServerTest() {
		GwtTestServlets.prepare(request());
	}

	/**
	 * GWT keeps the current request in the private ThreadLocal perThreadRequest. It is replaced
	 * here by a new ThreadLocal set on the calling thread, so the service sees this instance's
	 * session only on the JUnit thread that built it. The injected request carries no parameters.
	 */
	private <T extends com.google.gwt.user.server.rpc.RemoteServiceServlet> T rpc(T servlet) {
		try {
			// getDeclaredField fails if the field is absent, and that failure comes back as an
			// IllegalStateException.
			java.lang.reflect.Field f = com.google.gwt.user.server.rpc.AbstractRemoteServiceServlet.class.getDeclaredField("perThreadRequest");
			f.setAccessible(true);
			ThreadLocal<HttpServletRequest> request = new ThreadLocal<HttpServletRequest>();
			request.set(request());
			f.set(servlet, request);
			return servlet;
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	/**
	 * params alternate name and value, so ("start", "1", "limit", "5") sets start=1 and limit=5;
	 * an odd count throws on the last index.
	 */
	private MockHttpServletRequest request(String... params) {
		MockHttpServletRequest request = new MockHttpServletRequest(context, "GET", "/timeseries/x");
		request.setSession(session);
		for (int i = 0; i < params.length; i += 2)
			request.setParameter(params[i], params[i + 1]);
		return request;
	}

	/**
	 * The servlet runs on this thread, and the filled mock response is returned whatever its
	 * status; callers such as the 500 checks read the status themselves.
	 */
	private MockHttpServletResponse get(HttpServlet servlet, String... params) throws Exception {
		MockHttpServletResponse response = new MockHttpServletResponse();
		servlet.service(request(params), response);
		return response;
	}

	/**
	 * A status other than 200 fails with the servlet's error message. path yields a missing node
	 * instead of null, so an absent field reads as empty text or zero.
	 */
	private JsonNode rows(HttpServlet servlet, String... params) throws Exception {
		MockHttpServletResponse response = get(servlet, params);
		assertEquals(response.getErrorMessage(), 200, response.getStatus());
		return new ObjectMapper().readTree(response.getContentAsString()).path("response").path("value");
	}

	/**
	 * Returns the first listed series with exactly that title, or fails with the title as the
	 * message.
	 */
	private GWTTS ts(String title) throws Exception {
		for (GWTTS ts : tsService.listTS())
			if (title.equals(ts.getTitle()))
				return ts;
		throw new AssertionError(title);
	}

	@Test
	public void listsNeedAUser() throws Exception {
		// The CSV list is read while the user is still set, showing that the session works before
		// the user is removed.
		ArrayList<String> titles = new ArrayList<String>();
		for (GWTCSV csv : csvService.listCSV())
			titles.add(csv.getTitle());
		assertTrue(titles.contains("Catches"));
		// The RPC services hold requests for this same session object, so listTS sees the
		// attribute removed here.
		session.removeAttribute("username");
		try {
			tsService.listTS();
			fail();
		} catch (TSServiceException e) {
			assertTrue(e.getMessage().contains("No user"));
		}
	}

	@Test
	public void csvIsPagedAndSorted() throws Exception {
		for (GWTCSV csv : csvService.listCSV())
			if (csv.getTitle().equals("Catches"))
				csvService.openCSV(csv.getId());
		ArrayList<TSColumnConfig> columns = csvService.getCSVColumnConfigurations();
		// Column 3 is quantity, following the order of the Catches header.
		String quantity = columns.get(3).getId();
		// Sorted descending, the quantities are 12, 10, 7; start 1 with limit 1 picks the second,
		// 10, while total_count still counts all three rows.
		JsonNode page = rows(new CSVServlet(), "start", "1", "limit", "1", "sort", quantity, "dir", "DESC");
		assertEquals(3, page.path("total_count").asInt());
		assertEquals("10", page.path("items").get(0).path(quantity).asText());
		csvService.closeCSV();
	}

	/**
	 * Polls up to 100 times, 100 ms apart, so an operation gets about ten seconds before the test
	 * fails.
	 */
	private void waitFor(java.util.concurrent.Callable<Boolean> done) throws Exception {
		for (int i = 0; i < 100; i++)
			if (done.call())
				return;
			else
				Thread.sleep(100);
		fail("not done");
	}

	/** Import (upload, config, check, create), curation (create, columns, close into a TS), filter, history, save, publish. */
	@Test
	public void csvImportedCuratedClosedIntoATSAndWorked() throws Exception {
		final CurationServiceImpl curationService = rpc(new CurationServiceImpl());
		// The ticket ties together the upload, the configuration, the check and the creation of
		// this import.
		final long ticket = csvService.createImportTicket();
		MockHttpServletRequest upload = request("ticketId", String.valueOf(ticket));
		upload.setMethod("POST");
		upload.setContentType("multipart/form-data; boundary=XX");
		upload.setContent(("--XX\r\nContent-Disposition: form-data; name=\"file\"; filename=\"fish.csv\"\r\nContent-Type: text/csv\r\n\r\n"
				+ "year;species;tons\n2001;Tuna;4\n2002;Tuna\n2002;Cod;6\n2003;Cod;5\r\n--XX--\r\n").getBytes());
		MockHttpServletResponse uploaded = new MockHttpServletResponse();
		new CSVUploadServlet().service(upload, uploaded);
		assertEquals(200, uploaded.getStatus());
		// With ';' as delimiter, the header splits into the three names asserted next.
		csvService.configCSV(ticket, true, "UTF-8", ";", "#");
		assertEquals(Arrays.asList("year", "species", "tons"), csvService.getCSVHeader(ticket));
		// The single line error is the short 2002;Tuna line.
		assertEquals(1, csvService.checkCSV(ticket, 10, 100).getLineErrors().size());
		final String csvId = csvService.startCreatingCSV(ticket, "Fish", "", "test", "", true, new boolean[] {true, true, true}, false, null, null, null);
		waitFor(new java.util.concurrent.Callable<Boolean>() {
			public Boolean call() throws Exception {
				return csvService.getCreationStatus(ticket).getState() == OperationStatus.COMPLETED;
			}
		});
		GWTCSV csv = csvService.getCSV(csvId);
		// 4 matches the four data lines, the short one included.
		assertEquals(4, csv.getDimension());
		// The curation is built asynchronously; the wait ends once its state is terminated, not
		// only when it succeeds.
		final String curationId = csvService.startCreatingCuration(csvId, csv.getDimension(), "Fish edit", "");
		waitFor(new java.util.concurrent.Callable<Boolean>() {
			public Boolean call() throws Exception {
				return csvService.getCurationCreationState(curationId).isTerminated();
			}
		});
		curationService.openCuration(curationId);
		ArrayList<TSColumnConfig> columns = curationService.getCurationColumnConfigurations();
		// Columns 0 to 2 follow the header year, species, tons: two attributes, then tons as the
		// float value, the same shape that prepare gives Catches series.
		curationService.saveCurationColumnConfiguration(new TSAttributeColumn(columns.get(0).getId(), "year", ValueType.INTEGER));
		curationService.saveCurationColumnConfiguration(new TSAttributeColumn(columns.get(1).getId(), "species", ValueType.TEXT));
		curationService.saveCurationColumnConfiguration(new TSValueColumn(columns.get(2).getId(), "tons", ValueType.FLOAT));
		final String tsId = curationService.startCreatingTimeSeries(curationId, csv.getDimension(), "Fish series", "", "");
		waitFor(new java.util.concurrent.Callable<Boolean>() {
			public Boolean call() throws Exception {
				return curationService.getTSCreationState(tsId).isTerminated();
			}
		});
		// The curation is closed only after the series creation has terminated.
		curationService.closeCuration();
		tsService.openTS(tsId);
		TSColumnConfig tons = tsService.getTSColumnConfigurations().get(2);
		assertEquals("tons", tons.getLabel());
		TSFilteringCondition condition = new TSFilteringCondition();
		FieldConditionGroup group = new FieldConditionGroup(tons);
		// Of the tons values 4, none, 6 and 5, only 6 and 5 are greater than 4.5, hence the total
		// of 2 below.
		group.getRangeConditionGroup().getRangeConditions().add(new FloatRangeCondition(FloatRangeType.GT, "4.5"));
		condition.addCondition(group);
		tsService.applyFilteringCondition(condition);
		String[] page = {"start", "0", "limit", "10", "sort", "id", "dir", "ASC"};
		assertEquals(2, rows(new TSServlet(), page).path("total_count").asInt());
		// Discarding the filter brings back all four rows.
		tsService.discardCurrentOperation();
		assertEquals(4, rows(new TSServlet(), page).path("total_count").asInt());
		String savedId = tsService.startSavingTimeSeries(tsId, 4, "Fish copy", "", "");
		// The test checks only that a saving state exists; the save is not awaited.
		assertTrue(tsService.getTSSavingState(savedId) != null);
		final WorkspaceFolder root = HomeLibrary.getUserWorkspace("gwt.user").getRoot();
		// Two exports go into the workspace root: the open series as a CSV named fish export, and
		// the series itself, which is looked up below as Fish series. Both are awaited.
		final long export = tsService.startExportingTS("fish export", true, "UTF-8", ",", "#", new boolean[] {true, true, true}, false, root.getId());
		final long item = tsService.startExportingTS(tsId, root.getId());
		waitFor(new java.util.concurrent.Callable<Boolean>() {
			public Boolean call() throws Exception {
				return tsService.getExportStatus(export).getState() == OperationStatus.COMPLETED && tsService.getExportStatus(item).getState() == OperationStatus.COMPLETED;
			}
		});
		String itemId = null;
		ArrayList<String> names = new ArrayList<String>();
		// The child named Fish series is the exported series, and opening it must give back tsId.
		for (WorkspaceItem child : root.getChildren()) {
			names.add(child.getName());
			if (child.getName().equals("Fish series"))
				itemId = child.getId();
		}
		assertTrue(names.toString(), names.contains("fish export"));
		assertEquals(tsId, tsService.openTSFromWorkspace(itemId));
		// Publishing at VRE level makes listTS report the series as PUBLIC.
		tsService.publishTimeSeries(PublishingLevel.VRE);
		assertEquals(TSState.PUBLIC, ts("Fish series").getState());
		tsService.closeTS();
	}

	@Test
	public void codeListsAreStoredAndServedWithTheUserSelection() throws Exception {
		CurationServiceImpl curationService = rpc(new CurationServiceImpl());
		CodeList stored = null;
		// The list that prepare built from Areas is found by the id kept in
		// GwtTestServlets.codeList.
		for (CodeList codeList : curationService.listCodeList())
			if (codeList.getId().equals(GwtTestServlets.codeList))
				stored = codeList;
		String name = stored.getColumns().get(1).getId();
		// Column 1 holds the names. Sorted descending, Italy comes before France, so the one-row
		// page holds Italy while total_count is 2.
		JsonNode page = rows(new RDServlet(), "dataType", "RD_VALUES", "codeListId", stored.getId(), "start", "0", "limit", "1", "sort", name, "dir", "DESC");
		assertEquals(2, page.path("total_count").asInt());
		assertEquals("Italy", page.path("items").get(0).path(name).asText());
		// The row's value in the storage id column is what addUserSelection takes, and the
		// selection then holds that one row.
		String id = page.path("items").get(0).path(DBStorage.ID_COLUMN.getName()).asText();
		tsService.addUserSelection(stored.getId(), id);
		page = rows(new RDServlet(), "dataType", "USER_SELECTION_VALUES", "codeListId", stored.getId(), "start", "0", "limit", "5", "sort", name, "dir", "ASC");
		assertEquals(1, page.path("total_count").asInt());
		tsService.removeUserSelectionData();
		// TSKeyServlet lists the values of column 0, the codes, and its answer must begin with FR.
		MockHttpServletResponse values = get(new TSKeyServlet(), "familyKeyId", stored.getId(), "keyId", stored.getColumns().get(0).getId());
		assertTrue(values.getContentAsString(), values.getContentAsString().startsWith("{\"values\":[{\"value\":\"FR\"}"));
	}

	@Test
	public void openTSIsPagedChartedAndSetForR() throws Exception {
		// No series is open yet in this new session, so the data servlet answers 500.
		assertEquals(500, get(new TSServlet(), "start", "0", "limit", "5", "sort", "id", "dir", "ASC").getStatus());
		tsService.openTS(ts("Catches series").getId());
		ArrayList<TSColumnConfig> columns = tsService.getTSColumnConfigurations();
		// Column 1 is country. Sorted ascending, FR comes before IT, and total_count counts all
		// three rows.
		JsonNode page = rows(new TSServlet(), "start", "0", "limit", "2", "sort", columns.get(1).getId(), "dir", "ASC");
		assertEquals(3, page.path("total_count").asInt());
		assertEquals("FR", page.path("items").get(0).path(columns.get(1).getId()).asText());
		tsService.setChartParams();
		// setChartParams stores the table description in the ASL session found by this mock
		// session's id and the user; its four fields match the four columns of the series.
		TableDescr table = (TableDescr) SessionManager.getInstance().getASLSession(session.getId(), "gwt.user").getAttribute(TSServiceImpl.TABLE_DESCRIPTION_ATTRIBUTE);
		assertEquals("Catches series", table.getLabel());
		assertEquals(4, table.getFields().size());
		// The R settings can be fetched back by the user who set them, while another user gets
		// 500.
		assertTrue(tsService.setRParams().startsWith("http://localhost"));
		MockHttpServletResponse settings = get(new RServlet(), "username", "gwt.user");
		assertEquals(200, settings.getStatus());
		assertTrue(settings.getContentAsString().contains("Catches series"));
		assertEquals(500, get(new RServlet(), "username", "nobody").getStatus());
		tsService.closeTS();
	}

	/**
	 * A POST with a url parameter and no multipart body, so the servlet takes the ticket's file
	 * from that address.
	 */
	private MockHttpServletResponse fetch(long ticket, String url) throws Exception {
		MockHttpServletRequest upload = request("ticketId", String.valueOf(ticket), "url", url);
		upload.setMethod("POST");
		MockHttpServletResponse uploaded = new MockHttpServletResponse();
		new CSVUploadServlet().service(upload, uploaded);
		return uploaded;
	}

	/** A code-list store that fails to load at the start keeps its folder in the saved map, and is loaded from it when asked for. */
	@Test
	public void codeListStoreThatFailedToLoadIsLoadedFromItsFolderLater() throws Exception {
		// The folder of this scope's store is recorded from a normal factory, which is then shut
		// down before the failing one starts.
		final CYTATOScope scope = CYTATOScope.getScope("/cytato/devsec/loadLater");
		DataSourceFactory factory = DataSourceFactory.getInstance(true);
		File folder = factory.getDataSource(scope).getDsPersistenceFolder();
		factory.shutdown();
		// Fails only the first creation for the test scope; every other creation, and any later
		// one for that scope, goes to the inherited code.
		class FailingOnceFactory extends DataSourceFactory {
			boolean failed;

			protected CodeListDataSource createDataSource(File dsPersistenceFolder, CYTATOScope dsScope) throws Exception {
				if (!failed && dsScope.equals(scope)) {
					failed = true;
					throw new Exception("The code list service did not answer");
				}
				return super.createDataSource(dsPersistenceFolder, dsScope);
			}

			/**
			 * Runs coldInitialization, during which the one failure happens for the test scope.
			 */
			void start() throws Exception {
				coldInitialization();
			}
		}
		FailingOnceFactory failing = new FailingOnceFactory();
		failing.start();
		// getDataSource must now create the store that failed and point it at the same folder as
		// before.
		assertEquals(folder, failing.getDataSource(scope).getDsPersistenceFolder());
		failing.shutdown();
		DataSourceFactory.getInstance(true);
	}

	/** Import from an address: the upload servlet fetches the file of the ticket from a web address, not from a local file. */
	@Test
	public void csvFetchedFromAnAddress() throws Exception {
		File file = File.createTempFile("fish", ".csv");
		Files.write(file.toPath(), "year;tons\n2001;4\n".getBytes());
		// Port 0 lets the system pick a free port, read back through getAddress. The handler sends
		// the file's length as the content length, then its bytes.
		com.sun.net.httpserver.HttpServer server = com.sun.net.httpserver.HttpServer.create(new java.net.InetSocketAddress("localhost", 0), 0);
		server.createContext("/", exchange -> {
			exchange.sendResponseHeaders(200, file.length());
			Files.copy(file.toPath(), exchange.getResponseBody());
			exchange.close();
		});
		server.start();
		try {
			long ticket = csvService.createImportTicket();
			assertEquals(200, fetch(ticket, "http://localhost:" + server.getAddress().getPort() + "/fish.csv").getStatus());
			// The upload state is already COMPLETED when fetch returns, with no wait.
			assertEquals(OperationStatus.COMPLETED, csvService.getUploadStatus(ticket).getState());
			csvService.configCSV(ticket, true, "UTF-8", ";", "#");
			assertEquals(Arrays.asList("year", "tons"), csvService.getCSVHeader(ticket));
		} finally {
			server.stop(0);
		}
		long ticket = csvService.createImportTicket();
		// After the server stops, a file: URI is answered with 500, and the ticket's upload ends
		// FAILED.
		assertEquals(500, fetch(ticket, file.toURI().toString()).getStatus());
		assertEquals(OperationStatus.FAILED, csvService.getUploadStatus(ticket).getState());
	}

	/** Error edit: a rule made of the type the column is told to be edited to is offered, and finds the wrong values; a dimension under edit is told as one. */
	@Test
	public void columnUnderEditHasItsRulesAndDimension() throws Exception {
		CurationServiceImpl curationService = rpc(new CurationServiceImpl());
		for (GWTCuration curation : curationService.listCurations())
			if (curation.getTitle().equals("Catches under edit"))
				curationService.openCuration(curation.getId());
		TSColumnConfig year = curationService.getCurationColumnConfigurations().get(0);
		// year is put under edit as INTEGER, and addNewRule takes the type of the column under
		// edit.
		curationService.setCurationErrorEditMode(new TSAttributeColumn(year.getId(), "year", ValueType.INTEGER));
		RangeConditionGroup recent = new RangeConditionGroup(year);
		recent.addRangeCondition(new IntegerRangeCondition(IntegerRangeType.GT, "2001"));
		curationService.addNewRule("recent", "after 2001", "", curationService.getOpenCurationStatus().getConfigUnderEdit().getType(), recent);
		ArrayList<GWTRule> rules = new ArrayList<GWTRule>();
		for (GWTRule rule : curationService.getApplicableRules(year.getId()))
			if (rule.getName().equals("recent"))
				rules.add(rule);
		assertEquals(1, rules.size());
		// The years are 2001, 2002, 2001. The rule wants more than 2001, so the two 2001 rows are
		// the wrong values, and applying the rule marks the same 2 rows as errors.
		assertEquals(2, curationService.checkWrongValues(year.getId(), rules));
		curationService.applyRules(year.getId(), rules, true);
		assertEquals(2, curationService.getErrorsCount());
		// The rule and the edit are undone before country is put under edit, so the second edit
		// starts with no rule applied.
		curationService.removeAppliedRules(year.getId());
		curationService.cancelErrorEdit();
		CodeList areas = null;
		for (CodeList codeList : curationService.listCodeList())
			if (codeList.getId().equals(GwtTestServlets.codeList))
				areas = codeList;
		TSColumnConfig country = curationService.getCurationColumnConfigurations().get(1);
		// country is edited as a dimension against column 0, the codes, of the Areas code list,
		// and the status then reports a TSDimensionColumn.
		curationService.setCurationErrorEditMode(new TSDimensionColumn(country.getId(), "country", areas.getId(), areas.getName(), areas.getColumns().get(0)));
		assertTrue(curationService.getOpenCurationStatus().getConfigUnderEdit() instanceof TSDimensionColumn);
		curationService.cancelErrorEdit();
		curationService.closeCuration();
	}

	/** The open series reshaped: union with a compatible one, grouping, aggregation and a VTI column, each undone by discard. */
	@Test
	public void openTSIsReshapedAndRestored() throws Exception {
		String tsId = ts("Catches series").getId();
		tsService.openTS(tsId);
		// A copy of the series, three rows long, is saved so that the union has a partner with the
		// same columns.
		String copy = tsService.startSavingTimeSeries(tsId, 3, "Catches copy", "", "");
		ArrayList<TSColumnConfig> columns = tsService.getTSColumnConfigurations();
		String[] page = {"start", "0", "limit", "10", "sort", "id", "dir", "ASC"};
		ArrayList<ColumnMapping> mappings = new ArrayList<ColumnMapping>();
		// Each column of the open series is mapped to the first compatible column of the copy.
		for (java.util.Map.Entry<TSColumnConfig, ArrayList<TSColumnConfig>> e : tsService.getCompatibleConfigurations(copy).entrySet())
			mappings.add(new ColumnMapping(e.getKey().getLabel(), e.getKey().getId(), e.getValue().get(0).getId()));
		tsService.startUnion(copy, mappings);
		// The union of two three-row series gives 6 rows.
		assertEquals(6, rows(new TSServlet(), page).path("total_count").asInt());
		// Each reshaping is discarded before the next one, so each starts from the three seeded
		// rows.
		tsService.discardAllOperations();
		ArrayList<GroupingField> country = new ArrayList<GroupingField>(Arrays.asList(new GroupingField(columns.get(1).getId(), null, columns.get(1).getId())));
		tsService.startGrouping(new TSGroupingSetting(country, TSAggregationFunction.SUM));
		// Grouping by country with SUM leaves one row per country, IT and FR.
		assertEquals(2, rows(new TSServlet(), page).path("total_count").asInt());
		tsService.discardCurrentOperation();
		tsService.startAggregation(new TSAggregationSetting(new ArrayList<String>(Arrays.asList(columns.get(0).getId())), TSAggregationFunction.MAX));
		assertEquals(2, rows(new TSServlet(), page).path("total_count").asInt());
		tsService.discardCurrentOperation();
		// The enrichment adds one column and is listed among the applied operations.
		tsService.startTSEnrichment("bathymetry", ",", columns.get(1).getId(), columns.get(2).getId(), "VTI", "");
		assertTrue(tsService.getAllAppliedOperations().contains(TimeSeriesOperation.ENRICHMENT));
		assertEquals(columns.size() + 1, tsService.getTSColumnConfigurations().size());
		// Columns 3 and 0 are passed, along with the comma-joined ids of columns 1 and 2; the
		// layer named in the result must carry latitude, longitude, value and label.
		GisViewerParameters map = tsService.startCalculatingFishingME("", columns.get(3).getId(), columns.get(0).getId(), columns.get(1).getId() + "," + columns.get(2).getId(), "", "default");
		assertTrue(stubs.gis.LayerStore.getAttributes(map.getLayerName()).containsAll(Arrays.asList("latitude", "longitude", "value", "label")));
		tsService.discardAllOperations();
		// discardAllOperations undoes the enrichment too, bringing the series back to three rows.
		assertEquals(3, rows(new TSServlet(), page).path("total_count").asInt());
		tsService.closeTS();
	}

	/** CSV export: the open CSV goes, with its header and delimiter, into a workspace folder. */
	@Test
	public void csvIsExportedIntoTheWorkspace() throws Exception {
		for (GWTCSV csv : csvService.listCSV())
			if (csv.getTitle().equals("Catches"))
				csvService.openCSV(csv.getId());
		WorkspaceFolder root = HomeLibrary.getUserWorkspace("gwt.user").getRoot();
		// Four true flags, one per Catches column, and ';' as delimiter, so the header line reads
		// year;country;species;quantity.
		final long export = csvService.startExportingCSV("catches.csv", true, "UTF-8", ";", "#", new boolean[] {true, true, true, true}, false, root.getId());
		waitFor(new java.util.concurrent.Callable<Boolean>() {
			public Boolean call() throws Exception {
				return csvService.getExportStatus(export).getState() == OperationStatus.COMPLETED;
			}
		});
		String text = null;
		for (WorkspaceItem child : root.getChildren())
			if (child.getName().equals("catches.csv"))
				text = new String(org.apache.commons.io.IOUtils.toByteArray(((ExternalFile) child).getData()), "UTF-8");
		assertTrue(text, text.startsWith("year;country;species;quantity"));
		csvService.closeCSV();
	}

	/** A curation of its own: renamed through its properties, then its errors edited: applying no rule keeps them, a cancelled removal gives the rows back, one value mended, the rest removed, saved. */
	@Test
	public void curationPropertiesAndErrorsAreEdited() throws Exception {
		CurationServiceImpl curationService = rpc(new CurationServiceImpl());
		GWTCSV catches = null;
		for (GWTCSV csv : csvService.listCSV())
			if (csv.getTitle().equals("Catches"))
				catches = csv;
		// A new curation, so renaming it and removing rows leave Catches under edit as prepare
		// made it.
		final String curationId = csvService.startCreatingCuration(catches.getId(), catches.getDimension(), "Catches to fix", "");
		waitFor(new java.util.concurrent.Callable<Boolean>() {
			public Boolean call() throws Exception {
				return csvService.getCurationCreationState(curationId).isTerminated();
			}
		});
		curationService.updateCuration(curationId, "Catches fixed", "countries as numbers", "gwt", "open");
		ArrayList<String> titles = new ArrayList<String>();
		for (GWTCuration curation : curationService.listCurations())
			titles.add(curation.getTitle());
		assertTrue(titles.toString(), titles.contains("Catches fixed"));
		curationService.openCuration(curationId);
		TSColumnConfig country = curationService.getCurationColumnConfigurations().get(1);
		TSAttributeColumn number = new TSAttributeColumn(country.getId(), "country", ValueType.INTEGER);
		curationService.setCurationErrorEditMode(number);
		curationService.applyRules(country.getId(), new ArrayList<GWTRule>(), true);
		// With country as INTEGER and no rule, all three values, IT, IT and FR, are errors.
		assertEquals(3, curationService.getErrorsCount());
		String[] page = {"start", "0", "limit", "10", "sort", "id", "dir", "ASC"};
		curationService.removeAllErrors();
		// Removing the errors and then cancelling the edit gives all three rows back.
		curationService.cancelErrorEdit();
		assertEquals(3, rows(new CurationServlet(), page).path("total_count").asInt());
		curationService.setCurationErrorEditMode(number);
		HashMap<String, String> values = new HashMap<String, String>();
		values.put(country.getId(), "39");
		// The first row's country becomes 39, a number, so 2 errors remain; removing those and
		// saving leaves 1 row.
		curationService.updateRowValues(rows(new CurationServlet(), page).path("items").get(0).path("id").asText(), values);
		assertEquals(2, curationService.getErrorsCount());
		curationService.removeAllErrors();
		curationService.saveEdit();
		assertEquals(1, rows(new CurationServlet(), page).path("total_count").asInt());
		curationService.closeCuration();
	}

	/** The columns of the open CSV are asked for again after the service failed once. */
	@Test
	public void csvColumnsAreFetchedAgainAfterAFailure() throws Exception {
		String id = null;
		for (GWTCSV csv : csvService.listCSV())
			if (csv.getTitle().equals("Catches"))
				id = csv.getId();
		csvService.openCSV(id);
		// The table is taken out of the store so that the next call fails, then put back in
		// finally so that other tests still find Catches.
		stubs.timeseries.Table table = stubs.timeseries.Store.get(id);
		stubs.timeseries.Store.remove(id);
		try {
			csvService.getCSVColumnConfigurations();
			fail();
		} catch (CSVServiceException e) {
		} finally {
			stubs.timeseries.Store.put(table);
		}
		// Four columns after the failure show that the failure was not kept: the columns are asked
		// for again.
		assertEquals(4, csvService.getCSVColumnConfigurations().size());
		csvService.closeCSV();
	}

	/** The status asked with no curation open, and an edit of a row id that is no number, fail to the client. */
	@Test
	public void curationErrorsReachTheClient() throws Exception {
		CurationServiceImpl curationService = rpc(new CurationServiceImpl());
		try {
			// No curation is open in this new session, so the status call must fail.
			curationService.getOpenCurationStatus();
			fail();
		} catch (CurationServiceException e) {
		}
		for (GWTCuration curation : curationService.listCurations())
			if (curation.getTitle().equals("Catches under edit"))
				curationService.openCuration(curation.getId());
		HashMap<String, String> values = new HashMap<String, String>();
		values.put(curationService.getCurationColumnConfigurations().get(0).getId(), "2005");
		try {
			// first is not a number, so the edit must fail; the curation is closed even then.
			curationService.updateRowValues("first", values);
			fail();
		} catch (CurationServiceException e) {
		} finally {
			curationService.closeCuration();
		}
	}

	/**
	 * A minimal code list with one TEXT column whose id is code, so every list built here shares
	 * that column id.
	 */
	private CodeList codeList(String id) {
		CodeList codeList = new CodeList(id, id, new ArrayList<CodeListColumn>(Arrays.asList(new CodeListColumn("code", "code", ValueType.TEXT, ColumnType.CODE))));
		codeList.setDescription("");
		codeList.setOwner("gwt.user");
		codeList.setCreationDate(new Date());
		codeList.setLastModifiedDate(new Date());
		codeList.setAgencyId("");
		codeList.setCodeListType(CodeListType.CODE_LIST);
		return codeList;
	}

	/** Two stored code lists with the same column id: updating one leaves the columns of the other. */
	@Test
	public void codeListUpdateKeepsTheColumnsOfAnother() throws Exception {
		// Both lists are stored from the same file: a code column and the storage id column, with
		// one row.
		File folder = new File(Files.createTempDirectory("codelists").toFile(), "db");
		File data = File.createTempFile("codelist", ".csv");
		Files.write(data.toPath(), ("code," + DBStorage.ID_COLUMN.getName() + "\nIT,1\n").getBytes());
		DBStorage storage = new DBStorage(folder);
		storage.storeCodeList(codeList("a"), data);
		storage.storeCodeList(codeList("b"), data);
		storage.updateCodeList(codeList("a"), data);
		// A new DBStorage over the same folder reads b's columns back from disk, and b still has
		// its one column after a's update.
		assertEquals(1, new DBStorage(folder).getCodeListColumns("b").size());
	}
}
