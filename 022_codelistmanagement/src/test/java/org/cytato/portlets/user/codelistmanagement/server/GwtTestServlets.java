/*
 * Seeds a shared data set the first time any of the application's servlets is hit, then lets each
 * servlet handle its request as usual. Every servlet subclass below calls prepare before its own
 * handling, so whichever servlet a test reaches first does the seeding. Each call to prepare
 * stores the user name in the request's session. Only the first call, guarded by the static flag,
 * goes on to import two CSVs through the importer services. It then starts a curation on the last
 * one imported and creates a code list from that curation.
 */
package org.cytato.portlets.user.codelistmanagement.server;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.cytato.common.core.security.CYTATOSecurityManager;
import org.cytato.contentmanagement.timeseriesservice.calls.RSWrapper;
import org.cytato.contentmanagement.timeseriesservice.calls.codelist.CodeListManagerCall;
import org.cytato.contentmanagement.timeseriesservice.calls.codelist.CodelistCurationCall;
import org.cytato.contentmanagement.timeseriesservice.calls.importer.ImporterFactoryCall;
import org.cytato.contentmanagement.timeseriesservice.calls.importer.ImporterServiceCall;
import org.cytato.contentmanagement.timeseriesservice.stubs.CreateImportResponse;
import org.cytato.contentmanagement.timeseriesservice.stubs.codelist.types.CodeListType;
import org.cytato.portlets.user.codelistmanagement.server.util.SessionUtil;

/**
 * The application's servlets for CodeListManagementGwtTest, in a session of the user "gwt.user" (as the portal
 * sets it), over a Time Series service stand-in that holds the CSVs "Countries" and "Species", a curation and a
 * code list made from "Species".
 */
public class GwtTestServlets {

	/**
	 * Set before seeding begins, so later calls return early even when an earlier seeding threw;
	 * it is read and written only inside the synchronized prepare.
	 */
	private static boolean ready;

	/**
	 * Synchronized on the class, so concurrent first requests wait until one seeding has finished
	 * instead of importing twice.
	 */
	static synchronized void prepare(HttpServletRequest request) {
		// Done on every call and before the flag check, because each new session needs the user
		// name while the data is seeded only once.
		request.getSession().setAttribute("username", "gwt.user");
		if (ready)
			return;
		ready = true;
		try {
			// Points the portal.data system property at a new temporary directory for this run.
			System.setProperty("portal.data", Files.createTempDirectory("portal-data").toString());
			// The properties are read from a path relative to the working directory.
			SessionUtil.getProperties("../webapp/src/main/webapp");
			// Each pair is an import name and its CSV text, with a header row first; the order
			// matters because only the last import's id is kept.
			String[][] csvs = {{"Countries", "code,name\nIT,Italy\nFR,France\n"}, {"Species", "code,name\nA,Alpha\nB,Beta\nC,Gamma\n"}};
			String id = null;
			org.cytato.common.core.scope.CYTATOScope scope = SessionUtil.getASLSession(request.getSession()).getScope();
			for (String[] csv : csvs) {
				File file = File.createTempFile("csv", ".csv");
				Files.write(file.toPath(), csv[1].getBytes());
				// Creates one import per CSV, named after its first element and using CSV as the
				// format.
				CreateImportResponse response = new ImporterFactoryCall(scope).create(csv[0], "", "gwt.user", "gwt.user", "", "CSV", "CSV");
				RSWrapper wrapper = new RSWrapper(null);
				wrapper.add(file);
				// Sends the temporary file to that import's endpoint, split on commas and read as
				// UTF-8.
				new ImporterServiceCall(response.getEndpointReference(), null).importData(wrapper, ',', "UTF-8", true, null);
				// Overwritten on each pass, so after the loop it holds the reference id of
				// "Species".
				id = response.getReferenceId();
			}
			CYTATOSecurityManager[] none = new CYTATOSecurityManager[0];
			// The curation must be started before the code list is created, since the creation
			// takes the curation's result; both calls get an empty security manager array.
			CodeListManagerCall.createCodelist(CodelistCurationCall.startCurationMode(id, "gwt.user", CodeListType.Simple, null, none), "gwt.user", null, null, none);
		} catch (Exception e) {
			// Wraps any checked failure, so the servlet request that triggered seeding fails.
			throw new IllegalStateException(e);
		}
	}

	/**
	 * The RPC services seed in onBeforeRequestDeserialized, which runs before the request payload
	 * is decoded; the request comes from the thread-local request.
	 */
	public static class TS extends TSServiceImpl {
		private static final long serialVersionUID = 1L;

		@Override
		protected void onBeforeRequestDeserialized(String serializedRequest) {
			prepare(getThreadLocalRequest());
		}
	}

	public static class CSV extends CSVServiceImpl {
		private static final long serialVersionUID = 1L;

		@Override
		protected void onBeforeRequestDeserialized(String serializedRequest) {
			prepare(getThreadLocalRequest());
		}
	}

	public static class Curation extends CurationServiceImpl {
		private static final long serialVersionUID = 1L;

		@Override
		protected void onBeforeRequestDeserialized(String serializedRequest) {
			prepare(getThreadLocalRequest());
		}
	}

	/**
	 * The plain servlets seed inside their request handler and then delegate to the parent class.
	 */
	public static class TSData extends TSServlet {
		private static final long serialVersionUID = 1L;

		@Override
		protected void handleRequest(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
			prepare(request);
			super.handleRequest(request, response);
		}
	}

	public static class Upload extends CSVUploadServlet {
		private static final long serialVersionUID = 1L;

		@Override
		protected void doPost(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
			prepare(request);
			super.doPost(request, response);
		}
	}

	public static class CurationData extends CurationServlet {
		private static final long serialVersionUID = 1L;

		@Override
		protected void doGet(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
			prepare(request);
			super.doGet(request, response);
		}
	}

	public static class CSVData extends CSVServlet {
		private static final long serialVersionUID = 1L;

		@Override
		protected void doGet(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
			prepare(request);
			super.doGet(request, response);
		}
	}
}
