/*
 * Tests the server side end to end with mocks. Each test signs in a new user in a fresh
 * MockHttpSession and creates the occurrence and CSV import servlets. It puts a mock request into
 * each RPC servlet's per-thread request field, so RPC methods see that session when called
 * directly. Uploads go through the multipart upload servlet. Imports and computations run in the
 * background and are polled with await. Results are read back through the occurrence lists, the
 * user's workspace and the tabular data service. A temporary data folder and a short step delay
 * are set once for the whole class.
 */
package org.cytato.portlets.user.occurrencemanagement.server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.google.gwt.user.server.rpc.RemoteServiceServlet;

import java.io.ByteArrayInputStream;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;
import java.util.concurrent.Callable;

import javax.servlet.http.HttpServlet;

import org.cytato.common.homelibrary.home.HomeLibrary;
import org.cytato.common.homelibrary.home.workspace.Workspace;
import org.cytato.common.homelibrary.home.workspace.WorkspaceFolder;
import org.cytato.common.homelibrary.home.workspace.WorkspaceItem;
import org.cytato.portlets.user.csvimportwizard.client.progress.OperationProgress;
import org.cytato.portlets.user.csvimportwizard.client.progress.OperationState;
import org.cytato.portlets.user.csvimportwizard.server.CSVImportServiceImpl;
import org.cytato.portlets.user.csvimportwizard.server.LocalUploadServlet;
import org.cytato.portlets.user.csvimportwizard.ws.server.ImportWizardWSServiceImpl;
import org.cytato.portlets.user.occurrencemanagement.shared.ElaborationStatus;
import org.cytato.portlets.user.occurrencemanagement.shared.ElaborationType;
import org.cytato.portlets.user.occurrencemanagement.shared.JobOccurrencesModel;
import org.cytato.portlets.user.occurrencemanagement.shared.statisticalparameter.Operator;
import org.cytato.portlets.user.occurrencemanagement.shared.statisticalparameter.Parameter;
import org.cytato.portlets.user.occurrencemanagement.shared.statisticalparameter.ParameterTypology;
import org.cytato.portlets.user.tdw.server.TabularDataServiceImpl;
import org.cytato.portlets.user.tdw.shared.model.ColumnKey;
import org.cytato.portlets.user.tdw.shared.model.DataRow;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;
import org.springframework.mock.web.MockHttpSession;
import org.springframework.mock.web.MockServletConfig;

/** The Occurrence Management servlets as web.xml joins them, called in one user's HTTP session. */
public class OccurrenceManagementServiceTest {

	/**
	 * Sample input: a comment line starting with '#', a header and three data rows, two of them
	 * Thunnus. The row and column counts asserted below depend on this content.
	 */
	private static final String CSV = "# occurrences\nspecies,country,count\nThunnus,IT,3\nSardina,GR,5\nThunnus,ES,7\n";
	/**
	 * Incremented in every setup, so each test signs in as a user that no earlier test used.
	 */
	private static int users;
	private MockHttpSession session;
	private OccurrenceManagementServiceImpl om;
	private CSVImportServiceImpl wizard;

	@BeforeClass
	public static void dataFolder() throws Exception {
		// Set in the class setup, before any servlet exists, so every test shares one fresh
		// temporary data folder and a step delay of 100.
		System.setProperty("portal.data", Files.createTempDirectory("portal-data").toString());
		System.setProperty("occurrence.stepDelay", "100");
	}

	@Before
	public void signIn() throws Exception {
		session = new MockHttpSession();
		// The user name is "user" plus the counter, for example user1 in the first test that runs.
		session.setAttribute("username", "user" + ++users);
		om = rpc(new OccurrenceManagementServiceImpl());
		wizard = rpc(new CSVImportServiceImpl());
	}

	/** The servlet, initialised, answering as if within a request of the session. */
	private <T extends HttpServlet> T rpc(T servlet) throws Exception {
		// Every servlet is initialised with an empty mock config before use, as a container would
		// do.
		servlet.init(new MockServletConfig());
		if (servlet instanceof RemoteServiceServlet) {
			// GWT RPC servlets read the current request from this private per-thread field.
			// Setting it by reflection with a mock request bound to the session lets the test call
			// RPC methods directly and still have them see the signed-in user.
			Field f = com.google.gwt.user.server.rpc.AbstractRemoteServiceServlet.class.getDeclaredField("perThreadRequest");
			f.setAccessible(true);
			// A new ThreadLocal set only on the test thread, so the servlet finds the request only
			// in calls made from that thread.
			ThreadLocal<Object> request = new ThreadLocal<Object>();
			MockHttpServletRequest req = new MockHttpServletRequest();
			req.setSession(session);
			request.set(req);
			f.set(servlet, request);
		}
		return servlet;
	}

	private static <T> T await(Callable<T> value, Callable<Boolean> done) throws Exception {
		// Checks done every 50 ms, up to 200 times (about 10 seconds), and then returns value
		// whether or not done ever held; the caller's assertions catch a timeout.
		for (int i = 0; i < 200 && !done.call(); i++)
			Thread.sleep(50);
		return value.call();
	}

	private List<JobOccurrencesModel> list(ElaborationType type) throws Exception {
		return om.getListOccurrencesSet(type, false);
	}

	private void awaitImport(final String id) throws Exception {
		final OperationProgress[] p = new OperationProgress[1];
		// Each check stores the latest status in p[0], so the value callable returns the status
		// the loop stopped on.
		await(() -> p[0], () -> (p[0] = wizard.getImportStatus(id)).getState() != OperationState.INPROGRESS);
		// An import that has finished must be COMPLETED and not FAILED.
		assertEquals(OperationState.COMPLETED, p[0].getState());
	}

	/** Uploads the CSV from "the user's computer" and imports it; returns the new set. */
	private JobOccurrencesModel importLocal(String name) throws Exception {
		om.getListOperator(); // registers the session's import target
		String id = wizard.createSession();
		MockHttpServletRequest req = new MockHttpServletRequest("POST", "/occurrencemanagement/LocalUploadServlet");
		req.setSession(session);
		req.setContentType("multipart/form-data; boundary=XX");
		// Hand-built multipart body with boundary XX: a sessionId field holding the wizard session
		// id, then the file part under the given name with the CSV as text/csv.
		req.setContent(("--XX\r\nContent-Disposition: form-data; name=\"sessionId\"\r\n\r\n" + id + "\r\n--XX\r\nContent-Disposition: form-data; name=\"file\"; filename=\""
				+ name + "\"\r\nContent-Type: text/csv\r\n\r\n" + CSV + "\r\n--XX--\r\n").getBytes("UTF-8"));
		MockHttpServletResponse resp = new MockHttpServletResponse();
		rpc(new LocalUploadServlet()).service(req, resp);
		assertEquals("OK", resp.getContentAsString());
		// "species" as the first preview cell shows that the '#' line was skipped and parsing with
		// ',' worked.
		assertEquals("species", wizard.getPreview(id, "UTF-8", ',', '#').get(0).get(0));
		// The target id is CsvImportServer.ID, and the all-true mask keeps all three columns.
		wizard.startImport(id, "OccurrenceCSVTarget", "UTF-8", ',', '#', true, new boolean[] { true, true, true });
		awaitImport(id);
		// Looks the set up by name, which is the uploaded file name.
		for (JobOccurrencesModel m : list(ElaborationType.IMPORTED))
			if (m.getName().equals(name))
				return m;
		throw new AssertionError(name + " not listed");
	}

	@Test
	public void importsLocalAndWorkspaceFilesIntoImported() throws Exception {
		JobOccurrencesModel local = importLocal("local.csv");
		assertEquals(ElaborationStatus.COMPLETED, local.getStatus());

		// Second route: the same CSV is stored as a file in the user's workspace root and pulled
		// into a wizard session by its item id.
		Workspace ws = HomeLibrary.getUserWorkspace((String) session.getAttribute("username"));
		WorkspaceItem item = ws.getRoot().createExternalFileItem("ws.csv", "", "text/csv", new ByteArrayInputStream(CSV.getBytes("UTF-8")));
		String id = wizard.createSession();
		ImportWizardWSServiceImpl workspace = rpc(new ImportWizardWSServiceImpl());
		workspace.startWorkspaceUpload(id, item.getId());
		assertEquals(OperationState.COMPLETED,
				await(() -> workspace.getWorkspaceUploadStatus(id).getState(), () -> workspace.getWorkspaceUploadStatus(id).getState() != OperationState.INPROGRESS));
		// This mask leaves out the second column, country; only the outcome of the import is
		// checked here.
		wizard.startImport(id, "OccurrenceCSVTarget", "UTF-8", ',', '#', true, new boolean[] { true, false, true });
		awaitImport(id);
		// Both sets are listed in import order, with the workspace file second.
		assertEquals(2, list(ElaborationType.IMPORTED).size());
		assertEquals("ws.csv", list(ElaborationType.IMPORTED).get(1).getName());
	}

	@Test
	public void reuploadDeletesTheReplacedFile() throws Exception {
		// Two uploads go into one wizard session; files records the stored file after each upload.
		String id = wizard.createSession();
		java.io.File[] files = new java.io.File[2];
		for (int i = 0; i < 2; i++) {
			MockHttpServletRequest req = new MockHttpServletRequest("POST", "/occurrencemanagement/LocalUploadServlet");
			req.setSession(session);
			req.setContentType("multipart/form-data; boundary=XX");
			req.setContent(("--XX\r\nContent-Disposition: form-data; name=\"sessionId\"\r\n\r\n" + id
					+ "\r\n--XX\r\nContent-Disposition: form-data; name=\"file\"; filename=\"again.csv\"\r\nContent-Type: text/csv\r\n\r\n" + CSV
					+ "\r\n--XX--\r\n").getBytes("UTF-8"));
			MockHttpServletResponse resp = new MockHttpServletResponse();
			rpc(new LocalUploadServlet()).service(req, resp);
			assertEquals("OK", resp.getContentAsString());
			files[i] = org.cytato.portlets.user.csvimportwizard.server.CSVImportSessions.get(session, id).file;
		}
		assertTrue(files[1].exists());
		// After the second upload, the first file and its parent directory no longer exist, while
		// the new file does.
		assertTrue(!files[0].exists() && !files[0].getParentFile().exists());
	}

	@Test
	public void tableServiceReturnsTheImportedRows() throws Exception {
		JobOccurrencesModel set = importLocal("rows.csv");
		om.init(new MockServletConfig()); // registers the occurrence tables' data source factory
		TabularDataServiceImpl tdw = rpc(new TabularDataServiceImpl());
		// Columns and rows are fetched by the data source factory name and the set id.
		List<ColumnKey> columns = tdw.getColumns("OccurrenceManagementDataSourceFactory", set.getId());
		// A "#" column comes first, ahead of the three CSV columns.
		assertEquals("[#, species, country, count]", labels(columns));
		// Starting at 1 with a limit of 10 skips the first of the three data rows, leaving two,
		// and the first of them is Sardina.
		List<DataRow> rows = tdw.getRows("OccurrenceManagementDataSourceFactory", set.getId(), 1, 10);
		assertEquals(2, rows.size());
		assertEquals("Sardina", rows.get(0).get(columns.get(1)));
		// The "#" column holds the row number as text, counted from 1, so Sardina, the second data
		// row, has "2".
		assertEquals("2", rows.get(0).get(columns.get(0)));
	}

	private static String labels(List<ColumnKey> columns) {
		List<String> l = new ArrayList<String>();
		for (ColumnKey c : columns)
			l.add(c.getLabel());
		return l.toString();
	}

	private Operator operator(String name) throws Exception {
		// Matches by id, not by display name, and fails the test when no operator has that id.
		for (Operator o : om.getListOperator())
			if (o.getId().equals(name))
				return o;
		throw new AssertionError(name);
	}

	@Test
	public void operatorsMapEveryParameterKind() throws Exception {
		EnumSet<ParameterTypology> kinds = EnumSet.noneOf(ParameterTypology.class);
		for (Operator o : om.getListOperator())
			for (Parameter p : o.getOperatorParameters())
				kinds.add(p.getTypology());
		// Across all operators, every typology except FILE appears at least once.
		assertEquals(EnumSet.complementOf(EnumSet.of(ParameterTypology.FILE)), kinds);
		// COUNT_RECORDS has no parameters, like the operator the client test builds locally.
		assertTrue(operator("COUNT_RECORDS").getOperatorParameters().isEmpty());
	}

	@Test
	public void computationCompletesWithAnOutputSet() throws Exception {
		JobOccurrencesModel set = importLocal("input.csv");
		Operator filter = operator("FILTER_BY_VALUE");
		for (Parameter p : filter.getOperatorParameters())
			p.setValue(p.getName().equals("table") ? set.getId() : p.getName().equals("column") ? "species" : p.getName().equals("match") ? "EQUALS" : "Thunnus");
		om.startComputation(filter, "tuna", "only tuna");
		om.startComputation(operator("COUNT_RECORDS"), "count", "");
		// Both computations run in the background; the wait ends when every listed one is
		// COMPLETED.
		List<JobOccurrencesModel> done = await(() -> list(ElaborationType.COMPUTATION),
				() -> list(ElaborationType.COMPUTATION).stream().allMatch(m -> m.getStatus() == ElaborationStatus.COMPLETED));
		assertEquals(2, done.size());
		// The first listed computation is the filter, whose stored parameter map keeps "value" as
		// Thunnus.
		assertEquals("Thunnus", done.get(0).getComputation().getParameters().get("value"));
		// Each finished computation adds an output set to the imported list: one import plus two
		// outputs makes three.
		assertEquals(3, list(ElaborationType.IMPORTED).size());
		// Registers the data source factory again, as in tableServiceReturnsTheImportedRows,
		// before the output rows are read.
		om.init(new MockServletConfig());
		// the two outputs are listed in the order their computations end
		JobOccurrencesModel out = list(ElaborationType.IMPORTED).stream().filter(m -> m.getName().equals("tuna")).findFirst().get();
		assertEquals(ElaborationType.COMPUTATION, out.getElaborationType());
		// The filtered output holds the two Thunnus rows; here rows are read from offset 0.
		assertEquals(2, rpc(new TabularDataServiceImpl()).getRows("OccurrenceManagementDataSourceFactory", out.getId(), 0, 10).size());
	}

	@Test
	public void twoSavesGiveUniqueNames() throws Exception {
		JobOccurrencesModel set = importLocal("save.csv");
		WorkspaceFolder root = HomeLibrary.getUserWorkspace((String) session.getAttribute("username")).getRoot();
		// Two saves of the same set under the same file name into the workspace root must both
		// succeed.
		assertTrue(om.saveSelectedOccurrencePoints(set.getId(), ElaborationType.IMPORTED, root.getId(), "points.csv"));
		assertTrue(om.saveSelectedOccurrencePoints(set.getId(), ElaborationType.IMPORTED, root.getId(), "points.csv"));
		List<String> names = new ArrayList<String>();
		for (WorkspaceItem i : root.getChildren())
			names.add(i.getName());
		// Two distinct items exist with different names, so the second save did not overwrite the
		// first.
		assertEquals(2, names.size());
		assertNotEquals(names.get(0), names.get(1));
		// The saved file starts with the CSV header, so the '#' comment line is not written out.
		assertTrue(new String(Files.readAllBytes(root.getChildren().get(0).getFile().toPath()), "UTF-8").startsWith("species,country,count"));
	}

	@Test
	public void deleteRemovesTheResource() throws Exception {
		JobOccurrencesModel a = importLocal("a.csv");
		importLocal("b.csv");
		// Deleting by id removes only that set, leaving b.csv as the single imported entry.
		om.deleteResourceById(a.getId());
		assertEquals(1, list(ElaborationType.IMPORTED).size());
		assertEquals("b.csv", list(ElaborationType.IMPORTED).get(0).getName());
	}
}
