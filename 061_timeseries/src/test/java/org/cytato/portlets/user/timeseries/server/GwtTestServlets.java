/*
 * Seeds one shared set of data for the GWT tests, and wraps six of the application's servlets so
 * that each request passes through prepare before the inherited service runs. prepare writes the
 * session user on every call, but the rest of its body runs only on the first call in the JVM.
 * That first call imports two CSVs, waits for their rows, builds a code list from one, opens two
 * curations and turns the second curation into a time series. ready and codeList are static, so
 * every wrapper, and every test that calls prepare, sees the same seeded data.
 */
package org.cytato.portlets.user.timeseries.server;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.cytato.application.framework.core.session.SessionManager;
import org.cytato.common.core.scope.CYTATOScope;
import org.cytato.common.core.security.CYTATOSecurityManager;
import org.cytato.contentmanagement.timeseriesservice.calls.RSWrapper;
import org.cytato.contentmanagement.timeseriesservice.calls.codelist.CodeListManagerCall;
import org.cytato.contentmanagement.timeseriesservice.calls.codelist.CodelistCurationCall;
import org.cytato.contentmanagement.timeseriesservice.calls.curation.CurationFactoryCall;
import org.cytato.contentmanagement.timeseriesservice.calls.curation.CurationServiceCall;
import org.cytato.contentmanagement.timeseriesservice.calls.importer.ImporterFactoryCall;
import org.cytato.contentmanagement.timeseriesservice.calls.importer.ImporterServiceCall;
import org.cytato.contentmanagement.timeseriesservice.calls.timeseries.TimeSeriesFactoryCall;
import org.cytato.contentmanagement.timeseriesservice.stubs.CreateImportResponse;
import org.cytato.contentmanagement.timeseriesservice.stubs.StartResponse;
import org.cytato.contentmanagement.timeseriesservice.stubs.codelist.types.CodeListType;
import org.cytato.portlets.user.timeseries.server.util.SessionUtil;

import stubs.timeseries.Store;
import stubs.timeseries.Table;

/**
 * The application's servlets for TimeSeriesGwtTest, in a session of the user "gwt.user" (as the portal sets it),
 * over a Time Series service stand-in that holds the CSVs "Catches" and "Areas", the curation "Catches under edit"
 * and the time series "Catches series" (year, country, species, quantity as its value), and a code list of "Areas".
 */
public class GwtTestServlets {

	/**
	 * Set to true before the setup body runs, so any later call returns early, whether or not the
	 * first setup ended without an exception.
	 */
	private static boolean ready;
	/** The code list made of "Areas" (code, name). */
	static String codeList;

	/**
	 * synchronized makes a second request wait while the first one seeds, so it never sees
	 * half-imported data. The username is set before the ready check because each new session
	 * needs it, even after seeding.
	 */
	static synchronized void prepare(HttpServletRequest request) {
		request.getSession().setAttribute("username", "gwt.user");
		if (ready)
			return;
		ready = true;
		try {
			System.setProperty("portal.data", Files.createTempDirectory("portal-data").toString());
			// The path is relative, so the tests must run from a working directory that has
			// ../webapp beside it.
			SessionUtil.getProperties("../webapp/src/main/webapp");
			// Each pair is a title and its CSV text with a header line: Catches has three data
			// rows and Areas has two.
			String[][] csvs = {{"Catches", "year,country,species,quantity\n2001,IT,Tuna,10\n2002,IT,Tuna,12\n2001,FR,Cod,7\n"}, {"Areas", "code,name\nIT,Italy\nFR,France\n"}};
			CYTATOScope scope = SessionManager.getInstance().getASLSession(request.getSession().getId(), "gwt.user").getScope();
			// catches keeps the first import's id, while areas is overwritten on each pass, so
			// Catches must stay first in csvs and Areas last.
			String catches = null, areas = null;
			for (String[] csv : csvs) {
				File file = File.createTempFile("csv", ".csv");
				Files.write(file.toPath(), csv[1].getBytes());
				CreateImportResponse response = new ImporterFactoryCall(scope).create(csv[0], "", "gwt.user", "gwt.user", "", "CSV", "CSV");
				RSWrapper wrapper = new RSWrapper(null);
				wrapper.add(file);
				new ImporterServiceCall(response.getEndpointReference(), scope).importData(wrapper, ',', "UTF-8", true, null);
				if (catches == null)
					catches = response.getReferenceId();
				areas = response.getReferenceId();
			}
			// The import is awaited by polling every 50 ms until the tables reach the 3 and 2 data
			// rows of the texts above; the loop has no time limit.
			while (Store.get(catches).rows.size() < 3 || Store.get(areas).rows.size() < 2)
				Thread.sleep(50);
			CYTATOSecurityManager[] none = new CYTATOSecurityManager[0];
			// Areas is put into code-list curation mode, and a Simple code list is created from
			// that curation; its id is kept in codeList so that tests can find the list.
			codeList = CodeListManagerCall.createCodelist(CodelistCurationCall.startCurationMode(areas, "gwt.user", CodeListType.Simple, scope, none), "gwt.user", null, scope, none);
			CurationFactoryCall curations = new CurationFactoryCall(scope);
			// This curation stays open for the tests that edit it, so its response is not kept.
			curations.startCuration("Catches under edit", "", "gwt.user", catches);
			StartResponse start = curations.startCuration("Catches series", "", "gwt.user", catches);
			CurationServiceCall curation = new CurationServiceCall(start.getEndpointReference(), scope, null);
			// The curation's table is read by its id to get the column ids: columns 0 to 2 (year,
			// country, species) become attributes and column 3 (quantity) becomes the value.
			Table table = Store.get(start.getId());
			for (int i = 0; i < 3; i++)
				curation.setColumnAsAttribute(table.columns.get(i).getId());
			curation.setColumnAsValue(table.columns.get(3).getId());
			new TimeSeriesFactoryCall(scope, null).create("Catches series", "", "gwt.user", "gwt.user", "", "TS", start.getId());
			// Once the series exists, its source curation is removed, so of the two curations
			// opened here only Catches under edit remains.
			curations.removeCuration(start.getId());
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	/**
	 * Each wrapper below differs only in its superclass: prepare runs first, then the inherited
	 * service handles the request unchanged.
	 */
	public static class TS extends TSServiceImpl {
		private static final long serialVersionUID = 1L;

		@Override
		protected void service(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
			prepare(request);
			super.service(request, response);
		}
	}

	public static class CSV extends CSVServiceImpl {
		private static final long serialVersionUID = 1L;

		@Override
		protected void service(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
			prepare(request);
			super.service(request, response);
		}
	}

	public static class Curation extends CurationServiceImpl {
		private static final long serialVersionUID = 1L;

		@Override
		protected void service(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
			prepare(request);
			super.service(request, response);
		}
	}

	public static class TSData extends TSServlet {
		private static final long serialVersionUID = 1L;

		@Override
		protected void service(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
			prepare(request);
			super.service(request, response);
		}
	}

	public static class CSVData extends CSVServlet {
		private static final long serialVersionUID = 1L;

		@Override
		protected void service(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
			prepare(request);
			super.service(request, response);
		}
	}

	public static class CurationData extends CurationServlet {
		private static final long serialVersionUID = 1L;

		@Override
		protected void service(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
			prepare(request);
			super.service(request, response);
		}
	}
}
