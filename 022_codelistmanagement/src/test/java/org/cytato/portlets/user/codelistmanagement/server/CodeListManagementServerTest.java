/*
 * Runs the portlet's RPC service classes and data servlets in-process, on mock servlet requests
 * tied to a single mock session. Each test imports a small CSV through the upload servlet and can
 * carry it on to a curation and then a code list. It then checks paging, sorting, column
 * configuration, error editing, history, publishing, exports and error replies. Service calls read
 * the session through a request that rpc() places in each service. The servlets read it through
 * the requests built by request().
 */
package org.cytato.portlets.user.codelistmanagement.server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;

import org.codehaus.jackson.JsonNode;
import org.codehaus.jackson.map.ObjectMapper;
import org.cytato.application.framework.accesslogger.library.impl.AccessLogger;
import org.cytato.application.framework.core.session.SessionManager;
import org.cytato.common.homelibrary.home.HomeLibrary;
import org.cytato.common.homelibrary.home.workspace.WorkspaceItem;
import org.cytato.portlets.user.codelistinterface.codelist.CodeListServiceInterface;
import org.cytato.portlets.user.codelistmanagement.client.curation.CurationMode;
import org.cytato.portlets.user.codelistmanagement.client.data.GWTCSV;
import org.cytato.portlets.user.codelistmanagement.client.data.GWTCodeList;
import org.cytato.portlets.user.codelistmanagement.client.data.GWTCodeListType;
import org.cytato.portlets.user.codelistmanagement.client.data.GWTCuration;
import org.cytato.portlets.user.codelistmanagement.client.datagrid.model.TSColumnConfig;
import org.cytato.portlets.user.codelistmanagement.client.datagrid.model.TSColumnType;
import org.cytato.portlets.user.codelistmanagement.client.datagrid.model.TSGenericColumn;
import org.cytato.portlets.user.codelistmanagement.client.datagrid.model.TSValueType;
import org.cytato.portlets.user.codelistmanagement.client.progress.OperationStatus;
import org.cytato.portlets.user.codelistmanagement.client.rpc.CSVServiceException;
import org.cytato.portlets.user.codelistmanagement.client.rpc.CodeListServiceException;
import org.cytato.portlets.user.codelistmanagement.client.ts.CodeListCreationStatus;
import org.cytato.portlets.user.codelistmanagement.client.ts.PublishingLevel;
import org.cytato.portlets.user.codelistmanagement.client.ts.history.HistoryItem;
import org.cytato.portlets.user.codelistmanagement.server.curation.CodeListCreationListener;
import org.junit.BeforeClass;
import org.junit.Test;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;
import org.springframework.mock.web.MockHttpSession;
import org.springframework.mock.web.MockServletContext;

/** The RPC services and servlets of the Code List Management portlet over the Time Series service stand-in. */
public class CodeListManagementServerTest {

	/**
	 * A header and five rows. B, C and D name parents that are codes, A has an empty parent, and E
	 * names X, which is no code in the file.
	 */
	private static final String CSV = "code,name,parent\nA,Alpha,\nB,Beta,A\nC,Gamma,A\nD,Delta,B\nE,Epsilon,X\n";
	/**
	 * Shared by all tests and created once in start(), so sessions and requests built in field
	 * initialisers can use it.
	 */
	private static MockServletContext context;
	/**
	 * JUnit makes a new instance for each test, so every test gets a new session id and, through
	 * the constructor, a scope of its own.
	 */
	private final MockHttpSession session = new MockHttpSession(context);
	/**
	 * The services are built after the session field, since initialisers run in declaration order.
	 * The stored request keeps a reference to the session, so the username set later in the
	 * constructor is visible to them.
	 */
	private final CSVServiceImpl csvService = rpc(new CSVServiceImpl());
	private final CurationServiceImpl curationService = rpc(new CurationServiceImpl());
	private final TSServiceImpl tsService = rpc(new TSServiceImpl());

	@BeforeClass
	public static void start() throws Exception {
		// Points portal.data at a new temporary folder before any store is touched.
		System.setProperty("portal.data", Files.createTempDirectory("portal-data").toString());
		// The resource base is a path relative to the working directory, so the tests must run
		// from a folder where ../webapp/src/main/webapp resolves.
		context = new MockServletContext("file:../webapp/src/main/webapp");
	}

	public CodeListManagementServerTest() {
		session.setAttribute("username", "test.user");
		// Gives the session's user a scope named after the session id, so the data of one test
		// does not show up in another.
		SessionManager.getInstance().getASLSession(session.getId(), "test.user").setScope("/cytato/devsec/" + session.getId());
	}

	/**
	 * Sets the servlet's private perThreadRequest field by reflection to a ThreadLocal holding a
	 * GET request on this session. Only the thread that set it sees that request, so service calls
	 * must run on that thread.
	 */
	private <T extends com.google.gwt.user.server.rpc.RemoteServiceServlet> T rpc(T servlet) {
		try {
			java.lang.reflect.Field f = com.google.gwt.user.server.rpc.AbstractRemoteServiceServlet.class.getDeclaredField("perThreadRequest");
			f.setAccessible(true);
			ThreadLocal<HttpServletRequest> request = new ThreadLocal<HttpServletRequest>();
			request.set(request(null));
			f.set(servlet, request);
			return servlet;
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	/**
	 * Parameters come in name-value pairs; an odd count throws ArrayIndexOutOfBoundsException. A
	 * body turns the request into a multipart POST uploading species list.csv, encoded with the
	 * platform charset.
	 */
	private MockHttpServletRequest request(String body, String... params) {
		MockHttpServletRequest request = new MockHttpServletRequest(context, body == null ? "GET" : "POST", "/codelistmanagement/x");
		request.setSession(session);
		for (int i = 0; i < params.length; i += 2)
			request.setParameter(params[i], params[i + 1]);
		if (body != null) {
			request.setContentType("multipart/form-data; boundary=XX");
			request.setContent(("--XX\r\nContent-Disposition: form-data; name=\"uploadFormElement\"; filename=\"species list.csv\"\r\n"
					+ "Content-Type: text/csv\r\n\r\n" + body + "\r\n--XX--\r\n").getBytes());
		}
		return request;
	}

	/**
	 * Calls service directly, so the method follows from request(): GET when there is no body.
	 */
	private MockHttpServletResponse get(HttpServlet servlet, String... params) throws Exception {
		MockHttpServletResponse response = new MockHttpServletResponse();
		servlet.service(request(null, params), response);
		return response;
	}

	private JsonNode rows(HttpServlet servlet, String... params) throws Exception {
		MockHttpServletResponse response = get(servlet, params);
		// On a status other than 200, the servlet's error message becomes the assertion message.
		assertEquals(response.getErrorMessage(), 200, response.getStatus());
		// path() gives a missing node rather than null, so a wrong shape fails on the later
		// assertions, not with a NullPointerException.
		return new ObjectMapper().readTree(response.getContentAsString()).path("response").path("value");
	}

	/** Uploads a file and creates a CSV from it, as the import wizard does. */
	private GWTCSV importCSV(String content, String name) throws Exception {
		// The upload status must be INPROGRESS right after the ticket is created and COMPLETED
		// right after the servlet returns.
		long ticket = csvService.createImportTicket();
		assertEquals(OperationStatus.INPROGRESS, csvService.getUploadStatus(ticket).getState());
		MockHttpServletResponse response = new MockHttpServletResponse();
		MockHttpServletRequest upload = request(content, "ticketId", String.valueOf(ticket));
		new CSVUploadServlet().service(upload, response);
		assertEquals(200, response.getStatus());
		assertEquals(OperationStatus.COMPLETED, csvService.getUploadStatus(ticket).getState());
		// Configures the upload with a header line, UTF-8, a comma separator and a double quote
		// character, then expects the three header names from CSV.
		csvService.configCSV(ticket, true, "UTF-8", ',', "\"");
		assertEquals(Arrays.asList("code", "name", "parent"), csvService.getCSVHeader(ticket));
		assertEquals("species list.csv", csvService.getImportedFileName(ticket));
		String id = csvService.startCreatingCSV(ticket, name, "test", false);
		// Creation is checked as COMPLETED right after the call, so this path expects it to finish
		// before it returns.
		assertEquals(OperationStatus.COMPLETED, csvService.getCreationStatus(ticket).getState());
		return csvService.getCSV(id);
	}

	private GWTCuration startCuration(GWTCSV csv) throws Exception {
		// Polls for at most 40 × 100 ms = 4 s and never checks that creation ended, so a slow
		// server surfaces later, in getCuration or an assertion.
		String id = csvService.startCreatingCuration(csv.getId(), csv.getSize(), "", "", GWTCodeListType.CODE_LIST);
		for (int i = 0; i < 40 && !csvService.getCurationCreationState(id).isTerminated(); i++)
			Thread.sleep(100);
		return curationService.getCuration(id);
	}

	private GWTCodeList closeCuration(GWTCuration curation) throws Exception {
		// Waits the same 4 s at most. The creation id is then read as the id of the new code list.
		String id = curationService.startCreatingTimeSeries(curation.getId(), curation.getSize(), "", "", "");
		for (int i = 0; i < 40 && !curationService.getTSCreationState(id).isTerminated(); i++)
			Thread.sleep(100);
		return tsService.getCodeList(id);
	}

	@Test
	public void csvIsImportedListedOpenedAndRemoved() throws Exception {
		GWTCSV csv = importCSV(CSV, "Species");
		// Five data rows: the header line is not counted.
		assertEquals(5, csv.getSize());
		assertEquals("test.user", csv.getOwner());
		assertTrue(csvService.listCSV().contains(csv));
		csvService.openCSV(csv.getId());
		ArrayList<TSColumnConfig> columns = csvService.getCSVColumnConfigurations();
		assertEquals("name", columns.get(1).getLabel());
		assertEquals(TSColumnType.UNDEFINED, columns.get(1).getColumnType());
		// start=3 skips Alpha, Beta and Gamma, so the first item is Delta. total_count is still
		// all 5 rows.
		JsonNode page = rows(new CSVServlet(), "start", "3", "limit", "10");
		assertEquals(5, page.path("total_count").asInt());
		assertEquals("Delta", page.path("items").get(0).path(columns.get(1).getId()).asText());
		csvService.closeCSV();
		// Once the CSV is closed, the servlet answers 500.
		assertEquals(500, get(new CSVServlet(), "start", "0", "limit", "10").getStatus());
		csvService.removeCSV(csv.getId());
		assertFalse(csvService.listCSV().contains(csv));
	}

	@Test
	public void checkFindsTheLinesWithAnotherNumberOfValuesAndSkipsThem() throws Exception {
		long ticket = csvService.createImportTicket();
		new CSVUploadServlet().service(request("a;b\n1;2\n3\n4;5;6\n7;8\n", "ticketId", String.valueOf(ticket)), new MockHttpServletResponse());
		csvService.configCSV(ticket, true, "UTF-8", ';', "\"");
		assertEquals(Arrays.asList(3, 4), Arrays.asList(csvService.checkCSV(ticket, 10).get(0).getLineNumber(), csvService.checkCSV(ticket, 10).get(1).getLineNumber()));
		// The second argument caps the number of lines reported, so a cap of 1 returns one line.
		assertEquals(1, csvService.checkCSV(ticket, 1).size());
		// Creating with skipping on keeps only the two good rows, 1;2 and 7;8.
		assertEquals(2, csvService.getCSV(csvService.startCreatingCSV(ticket, "skip", "", true)).getSize());
	}

	@Test
	public void sdmxCodesBecomeACSV() throws Exception {
		long ticket = csvService.createImportTicket();
		// One SDMX code list, CL_AREA, with EU and a child IT whose parent code is EU.
		String sdmx = "<Structure xmlns=\"http://www.SDMX.org/resources/SDMXML/schemas/v2_0/message\" xmlns:s=\"http://www.SDMX.org/resources/SDMXML/schemas/v2_0/structure\">"
				+ "<CodeLists><s:CodeList id=\"CL_AREA\"><s:Name>Areas</s:Name><s:Code value=\"EU\"><s:Description>Europe</s:Description></s:Code>"
				+ "<s:Code value=\"IT\" parentCode=\"EU\"><s:Description>Italy</s:Description></s:Code></s:CodeList></CodeLists></Structure>";
		new CSVUploadServlet().service(request(sdmx, "ticketId", String.valueOf(ticket)), new MockHttpServletResponse());
		GWTCSV csv = csvService.getCSV(csvService.startCreatingSDMXFromFile(ticket));
		assertEquals("CL_AREA", csv.getName());
		csvService.openCSV(csv.getId());
		JsonNode item = rows(new CSVServlet(), "start", "1", "limit", "1").path("items").get(0);
		ArrayList<TSColumnConfig> columns = csvService.getCSVColumnConfigurations();
		// Row 1 is IT, with EU and Italy in the next two columns, so columns 0 to 2 hold code,
		// parent code and description.
		assertEquals("IT|EU|Italy", item.path(columns.get(0).getId()).asText() + "|" + item.path(columns.get(1).getId()).asText() + "|"
				+ item.path(columns.get(2).getId()).asText());
	}

	@Test
	public void codeListIsPagedSortedClosedAndRemoved() throws Exception {
		GWTCuration curation = startCuration(importCSV(CSV, "Species"));
		GWTCodeList codeList = closeCuration(curation);
		assertTrue(tsService.listTS().contains(codeList));
		tsService.openCodeList(codeList.getId());
		String name = tsService.getCodeListColumns().get(1).getId();
		// Names sorted descending are Gamma, Epsilon, Delta, Beta, Alpha. start=2 with limit=2
		// then returns Delta and Beta.
		JsonNode page = rows(new TSServlet(), "start", "2", "limit", "2", "sort", name, "dir", "DESC");
		assertEquals(5, page.path("total_count").asInt());
		assertEquals("Delta", page.path("items").get(0).path(name).asText());
		assertEquals("Beta", page.path("items").get(1).path(name).asText());
		tsService.closeTS();
		MockHttpServletResponse closed = get(new TSServlet(), "start", "0", "limit", "2", "sort", "id", "dir", "ASC");
		assertEquals(500, closed.getStatus());
		// After closeTS the servlet answers 500 with a message starting No open.
		assertTrue(closed.getErrorMessage().startsWith("No open"));
		tsService.removeCodeList(codeList.getId());
		assertFalse(tsService.listTS().contains(codeList));
		curationService.removeCuration(curation.getId());
		assertFalse(curationService.listCurations().contains(curation));
	}

	@Test
	public void codeListRowsComeWithoutSortAndDir() throws Exception {
		tsService.openCodeList(closeCuration(startCuration(importCSV(CSV, "Species"))).getId());
		// The servlet still pages when sort and dir are missing.
		assertEquals(5, rows(new TSServlet(), "start", "0", "limit", "2").path("total_count").asInt());
	}

	@Test
	public void codeListCreationFailsWhenTheStateCannotBeRead() throws Exception {
		// A dynamic proxy whose every method throws, so the listener cannot read any state from
		// the service.
		CodeListServiceInterface service = (CodeListServiceInterface) java.lang.reflect.Proxy.newProxyInstance(getClass().getClassLoader(),
				new Class<?>[] {CodeListServiceInterface.class}, new java.lang.reflect.InvocationHandler() {
					public Object invoke(Object proxy, java.lang.reflect.Method method, Object[] args) throws Exception {
						throw new Exception("service down");
					}
				});
		CodeListCreationStatus status = new CodeListCreationStatus(1);
		// run() is called on this thread, so the status can be checked as soon as it returns.
		new CodeListCreationListener(service, status, "t", true).run();
		assertTrue(status.isFailed());
	}

	@Test
	public void curationColumnsAreConfiguredAndFixedInAnEditSession() throws Exception {
		GWTCuration curation = startCuration(importCSV(CSV, "Species"));
		assertEquals("Species", curation.getName());
		assertEquals(CurationMode.NORMAL, curationService.openCuration(curation.getId()).getMode());
		ArrayList<TSColumnConfig> columns = curationService.getCurationColumnConfigurations();
		for (TSColumnConfig column : columns)
			assertEquals(TSColumnType.UNDEFINED, column.getColumnType());
		String code = columns.get(0).getId(), parent = columns.get(2).getId();
		curationService.setColumnLabel(code, "Code");
		TSColumnConfig codeConfig = new TSGenericColumn(TSColumnType.CODE, code, "Code", TSValueType.TEXT);
		// Codes A to E are all distinct, so the code configuration finds 0 errors.
		assertEquals(0L, (long) curationService.checkColumnConfig(codeConfig));
		curationService.setColumnValueType(code, TSValueType.TEXT, TSColumnType.CODE, null);
		assertEquals(TSColumnType.CODE, curationService.getCurationColumnConfigurations().get(0).getColumnType());
		assertEquals("Code", curationService.getCurationColumnConfigurations().get(0).getLabel());

		TSColumnConfig parentConfig = new TSGenericColumn(TSColumnType.PARENT_CODE, parent, "parent", TSValueType.TEXT);
		// Only E's parent, X, matches no code, so the parent-code configuration finds 1 error.
		assertEquals(1L, (long) curationService.checkColumnConfig(parentConfig));
		curationService.setCurationErrorEditMode(parentConfig);
		assertEquals(CurationMode.ERROR_EDIT, curationService.openCuration(curation.getId()).getMode());
		assertEquals(1L, (long) curationService.getErrorsCount());
		JsonNode errors = rows(new CurationServlet(), "start", "0", "limit", "10", "sort", "id", "dir", "ASC");
		assertEquals(1, errors.path("total_count").asInt());
		// Searches the code values for TA over the code and name fields and expects two of the
		// five rows.
		JsonNode codes = rows(new RDServlet(), "dataType", "CURATION_CODE_COLUMN_VALUES", "start", "0", "limit", "10", "searchTerm", "TA", "fields[]", code + "," + columns.get(1).getId());
		assertEquals(2, codes.path("total_count").asInt());
		HashMap<String, String> values = new HashMap<String, String>();
		// Setting the one error row's parent to the existing code D leaves 0 errors, so the edit
		// can be saved.
		values.put(parent, "D");
		curationService.updateRowValues(errors.path("items").get(0).path("id").asText(), values);
		assertEquals(0L, (long) curationService.getErrorsCount());
		curationService.saveEdit();
		assertEquals(CurationMode.NORMAL, curationService.openCuration(curation.getId()).getMode());
		assertEquals(TSColumnType.PARENT_CODE, curationService.getCurationColumnConfigurations().get(2).getColumnType());
		assertEquals(5, rows(new CurationServlet(), "start", "0", "limit", "10").path("total_count").asInt());

		// No name is an integer, so all 5 rows are errors. Cancelling keeps the name column as
		// TEXT and UNDEFINED.
		curationService.setCurationErrorEditMode(new TSGenericColumn(TSColumnType.ANNOTATION, columns.get(1).getId(), "name", TSValueType.INTEGER));
		assertEquals(5L, (long) curationService.getErrorsCount());
		curationService.cancelErrorEdit();
		assertEquals(TSValueType.TEXT, curationService.getCurationColumnConfigurations().get(1).getValueType());
		assertEquals(TSColumnType.UNDEFINED, curationService.getCurationColumnConfigurations().get(1).getColumnType());
	}

	@Test
	public void curationPropertiesAreUpdated() throws Exception {
		GWTCuration curation = startCuration(importCSV(CSV, "Species"));
		// Sets name, description, agency id, version 2.5 and the final flag, all read back joined
		// by |.
		curationService.updateCuration(curation.getId(), "Renamed", "new", "FAO", 2.5f, true);
		GWTCuration updated = curationService.getCuration(curation.getId());
		assertEquals("Renamed|new|FAO|2.5|true", updated.getName() + "|" + updated.getDescription() + "|" + updated.getAgencyId() + "|"
				+ updated.getVersion() + "|" + updated.isFinal());
	}

	@Test
	public void historyOfACodeListFollowsItsCurationAndCSVAndPublishingIsLogged() throws Exception {
		GWTCSV csv = importCSV(CSV, "Species");
		GWTCuration curation = startCuration(csv);
		GWTCodeList codeList = closeCuration(curation);
		tsService.openCodeList(codeList.getId());
		ArrayList<HistoryItem> history = tsService.getHistory();
		// History runs from the code list back: its curation, then its CSV, then the uploaded
		// file, which has no source id and carries the file's name.
		assertEquals(Arrays.asList(curation.getId(), csv.getId(), null), Arrays.asList(history.get(0).getSourceId(), history.get(1).getSourceId(),
				history.get(2).getSourceId()));
		assertEquals("species list.csv", history.get(2).getSourceName());
		tsService.publishTimeSeries(PublishingLevel.VRE);
		java.util.List<String> log = AccessLogger.getAccessLogger().getEntries();
		// Publishing adds a log entry at the end that ends with the published title, Species.
		assertTrue(log.get(log.size() - 1).endsWith("TS_TIMESERIES_PUBLISHED|TITLE = Species"));
	}

	@Test
	public void exportsLandInTheWorkspaceFolder() throws Exception {
		GWTCSV csv = importCSV(CSV, "Species");
		csvService.openCSV(csv.getId());
		String root = HomeLibrary.getUserWorkspace("test.user").getRoot().getId();
		// Exports code and parent without a header, with ; as separator. A has an empty parent and
		// gives A;.
		long id = csvService.startExportingCSV("species.csv", false, "UTF-8", ";", "#", new boolean[] {true, false, true}, false, root);
		assertEquals(OperationStatus.COMPLETED, csvService.getExportStatus(id).getState());
		assertEquals("A;\nB;A\nC;A\nD;B\nE;X\n", new String(Files.readAllBytes(file(root, "species.csv").toPath())));

		tsService.openCodeList(closeCuration(startCuration(csv)).getId());
		// Exports code and name with a header, | as separator and zipping on. The result is then
		// looked up in the root folder as codes.zip.
		id = tsService.startExportingTS("codes", true, "UTF-8", "|", "#", new boolean[] {true, true, false}, true, root);
		assertEquals(OperationStatus.COMPLETED, tsService.getExportStatus(id).getState());
		java.util.zip.ZipInputStream zip = new java.util.zip.ZipInputStream(new java.io.FileInputStream(file(root, "codes.zip")));
		zip.getNextEntry();
		assertTrue(new String(org.apache.commons.io.IOUtils.toByteArray(zip)).startsWith("code|name\nA|Alpha\n"));
	}

	/**
	 * Returns the file of the first child of the folder with that name; if none has it, throws
	 * AssertionError.
	 */
	private File file(String folderId, String name) throws Exception {
		for (WorkspaceItem item : ((org.cytato.common.homelibrary.home.workspace.WorkspaceFolder) HomeLibrary.getUserWorkspace("test.user").getItem(folderId)).getChildren())
			if (item.getName().equals(name))
				return item.getFile();
		throw new AssertionError("no " + name);
	}

	@Test
	public void unknownItemsAndMissingSessionsFail() throws Exception {
		try {
			// An unknown id fails with a message that names the id.
			csvService.getCSV("nothing");
			fail();
		} catch (CSVServiceException e) {
			assertTrue(e.getMessage().contains("nothing"));
		}
		try {
			curationService.getCurationColumnConfigurations();
			fail();
		} catch (CodeListServiceException e) {
			assertEquals("No open curation", e.getMessage());
		}
		// Removing the username from this test's session makes a later call fail while looking up
		// the user session.
		session.removeAttribute("username");
		try {
			tsService.listTS();
			fail();
		} catch (CodeListServiceException e) {
			assertTrue(e.getMessage().startsWith("Error getting the user session"));
		}
	}

	@Test
	public void rServletServesTheUserConfiguration() throws Exception {
		// Stores a configuration for r.user, which is then returned with content starting with
		// table. A missing username and an unknown user both answer 500.
		RServlet.saveTSInfo("r.user", "table", "ts", Arrays.asList("a", "b"));
		MockHttpServletResponse response = get(new RServlet(), "username", "r.user");
		assertEquals(200, response.getStatus());
		assertTrue(response.getContentAsString().startsWith("table"));
		response = get(new RServlet());
		assertEquals(500, response.getStatus());
		assertEquals("Username param not specified", response.getErrorMessage());
		assertEquals(500, get(new RServlet(), "username", "nobody.here").getStatus());
	}

	@Test
	public void tsKeyServletAnswersBadRequestWithoutTheFamilyKeyId() throws Exception {
		// A request with no parameters gets 400.
		assertEquals(400, get(new TSKeyServlet()).getStatus());
	}
}
