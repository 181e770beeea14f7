/*
 * Puts a prepared session in front of TSChatServlet: service runs prepare on every request before
 * the normal RPC handling. prepare works once per HTTP session, detected by the username
 * attribute, which it sets before anything else. It imports a four-row CSV, curates it into a time
 * series with three attribute columns and quantity as its value, opens that series through
 * TSServiceImpl and calls setChartParams. Any failure is rethrown unchecked.
 */
package org.cytato.portlets.user.tsvisualizer.server;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.file.Files;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.cytato.application.framework.core.session.SessionManager;
import org.cytato.common.core.scope.CYTATOScope;
import org.cytato.contentmanagement.timeseriesservice.calls.RSWrapper;
import org.cytato.contentmanagement.timeseriesservice.calls.curation.CurationFactoryCall;
import org.cytato.contentmanagement.timeseriesservice.calls.curation.CurationServiceCall;
import org.cytato.contentmanagement.timeseriesservice.calls.importer.ImporterFactoryCall;
import org.cytato.contentmanagement.timeseriesservice.calls.importer.ImporterServiceCall;
import org.cytato.contentmanagement.timeseriesservice.calls.timeseries.TimeSeriesFactoryCall;
import org.cytato.contentmanagement.timeseriesservice.stubs.CreateImportResponse;
import org.cytato.contentmanagement.timeseriesservice.stubs.StartResponse;
import org.cytato.portlets.user.timeseries.server.TSServiceImpl;
import org.cytato.portlets.user.timeseries.server.util.SessionUtil;

import com.google.gwt.user.server.rpc.AbstractRemoteServiceServlet;

import stubs.timeseries.Store;
import stubs.timeseries.Table;

/**
 * TSChatServlet in a session of the user "gwt.user" in which the Time Series application has opened the time series
 * "Catches series" (year, country, species, quantity as its value) and pressed Chart (setChartParams).
 */
public class ChartTestServlet extends TSChatServlet {

	private static final long serialVersionUID = 1L;

	@Override
	protected void service(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
		prepare(request);
		super.service(request, response);
	}

	/**
	 * Static and synchronized, so the username check and the setup run one call at a time, and the
	 * unit test can call it on a mock request.
	 */
	static synchronized void prepare(HttpServletRequest request) {
		if (request.getSession().getAttribute("username") != null)
			return;
		request.getSession().setAttribute("username", "gwt.user");
		try {
			// A temporary directory is used only when portal.data is unset, so a configured
			// location is kept and later calls reuse the first one.
			if (System.getProperty("portal.data") == null)
				System.setProperty("portal.data", Files.createTempDirectory("portal-data").toString());
			// The relative path resolves against the working directory, so the tests must run from
			// the module directory.
			SessionUtil.getProperties("../webapp/src/main/webapp");
			CYTATOScope scope = SessionManager.getInstance().getASLSession(request.getSession().getId(), "gwt.user").getScope();
			File file = File.createTempFile("csv", ".csv");
			// IT has Tuna 2001 = 10, Tuna 2002 = 12 and Cod 2001 = 3; FR has Cod 2001 = 7. Both
			// tests assert these values.
			Files.write(file.toPath(), "year,country,species,quantity\n2001,IT,Tuna,10\n2002,IT,Tuna,12\n2001,IT,Cod,3\n2001,FR,Cod,7\n".getBytes());
			CreateImportResponse csv = new ImporterFactoryCall(scope).create("Catches", "", "gwt.user", "gwt.user", "", "CSV", "CSV");
			RSWrapper wrapper = new RSWrapper(null);
			wrapper.add(file);
			new ImporterServiceCall(csv.getEndpointReference(), scope).importData(wrapper, ',', "UTF-8", true, null);
			// Polls the store every 50 ms until all four rows are imported, with no time limit.
			while (Store.get(csv.getReferenceId()).rows.size() < 4)
				Thread.sleep(50);
			StartResponse start = new CurationFactoryCall(scope).startCuration("Catches series", "", "gwt.user", csv.getReferenceId());
			CurationServiceCall curation = new CurationServiceCall(start.getEndpointReference(), scope, null);
			Table table = Store.get(start.getId());
			// Columns 0 to 2 (year, country, species) become attributes, and column 3 (quantity)
			// becomes the value, following the CSV header order.
			for (int i = 0; i < 3; i++)
				curation.setColumnAsAttribute(table.columns.get(i).getId());
			curation.setColumnAsValue(table.columns.get(3).getId());
			String ts = new TimeSeriesFactoryCall(scope, null).create("Catches series", "", "gwt.user", "gwt.user", "", "TS", start.getId()).getTimeSeriesId();
			TSServiceImpl tsService = new TSServiceImpl();
			// TSServiceImpl is not running as a servlet here, so its per-thread request field is
			// set by reflection to a ThreadLocal holding this request; its calls then use this
			// HTTP session, but only on the current thread.
			Field f = AbstractRemoteServiceServlet.class.getDeclaredField("perThreadRequest");
			f.setAccessible(true);
			ThreadLocal<HttpServletRequest> thread = new ThreadLocal<HttpServletRequest>();
			thread.set(request);
			f.set(tsService, thread);
			tsService.openTS(ts);
			tsService.setChartParams();
		} catch (Exception e) {
			// Wrapped unchecked so that service and the test constructor need not declare the
			// setup's checked exceptions.
			throw new IllegalStateException(e);
		}
	}
}
