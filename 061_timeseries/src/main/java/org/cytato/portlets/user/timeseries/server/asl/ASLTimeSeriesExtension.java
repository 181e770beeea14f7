/*
 * Builds clients for the Time Series service's importer, curation and time series factories in a
 * scope the caller gives. Each client gets the same shared security manager, whose
 * isSecurityEnabled returns false. A new client object is created on every call.
 */
package org.cytato.portlets.user.timeseries.server.asl;

import org.cytato.common.core.scope.CYTATOScope;
import org.cytato.common.core.security.CYTATOSecurityManager;
import org.cytato.common.core.security.CYTATOSecurityManagerImpl;
import org.cytato.contentmanagement.timeseriesservice.calls.curation.CurationFactoryCall;
import org.cytato.contentmanagement.timeseriesservice.calls.importer.ImporterFactoryCall;
import org.cytato.contentmanagement.timeseriesservice.calls.timeseries.TimeSeriesFactoryCall;

/**
 * The clients of the Time Series service's factories, in a scope, with the security manager the calls need.
 */
public class ASLTimeSeriesExtension {

	/**
	 * One instance is created at class load and shared by every factory call and by
	 * getSecurityManager.
	 */
	protected static final CYTATOSecurityManager securityManager = new CYTATOSecurityManagerImpl() {
		@Override
		public boolean isSecurityEnabled() {
			return false;
		}
	};

	public static CYTATOSecurityManager getSecurityManager() {
		return securityManager;
	}

	public static ImporterFactoryCall getImporterFactory(CYTATOScope scope) {
		return new ImporterFactoryCall(scope, securityManager);
	}

	public static CurationFactoryCall getCurationFactory(CYTATOScope scope) {
		return new CurationFactoryCall(scope, securityManager);
	}

	public static TimeSeriesFactoryCall getTimeSeriesFactory(CYTATOScope scope) {
		// This client's constructor takes an array of managers, so the single shared manager is
		// wrapped in a one-element array.
		return new TimeSeriesFactoryCall(scope, new CYTATOSecurityManager[] {securityManager});
	}
}
