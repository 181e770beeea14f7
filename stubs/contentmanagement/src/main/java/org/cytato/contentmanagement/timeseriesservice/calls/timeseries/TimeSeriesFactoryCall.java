/* Stand-in for the Time Series service's time-series factory client: it makes time series of curations, lists, opens and removes them. */
package org.cytato.contentmanagement.timeseriesservice.calls.timeseries;

import java.util.ArrayList;
import java.util.List;

import org.apache.axis.message.addressing.AttributedURI;
import org.apache.axis.message.addressing.EndpointReferenceType;
import org.cytato.common.core.scope.CYTATOScope;
import org.cytato.common.core.security.CYTATOSecurityManager;
import org.cytato.contentmanagement.timeseriesservice.stubs.CreateTsResponse;
import org.cytato.contentmanagement.timeseriesservice.stubs.ServiceProperties;
import org.cytato.contentmanagement.timeseriesservice.stubs.TimeSeriesItem;

import stubs.timeseries.Store;
import stubs.timeseries.TSTable;
import stubs.timeseries.Table;

public class TimeSeriesFactoryCall {

	static final String ADDRESS = "local://timeseries/timeseries?";

	protected final CYTATOScope scope;

	public TimeSeriesFactoryCall(CYTATOScope scope, CYTATOSecurityManager[] securityManagers) {
		this.scope = scope;
	}

	/** A time series made of a curation's rows and column roles. */
	public CreateTsResponse create(String title, String description, String username, String publisher, String rights, String type, String curationId) throws Exception {
		TSTable t = TSTable.copyOf(Store.get(curationId), TSTable.TIME_SERIES, username);
		t.name = title;
		t.description = description;
		t.publisher = publisher;
		t.rights = rights;
		Store.save();
		return new CreateTsResponse(t.id, open(t.id));
	}

	public ServiceProperties getServiceProperties() {
		return new ServiceProperties();
	}

	/** The time series of a user and those published in the scope. */
	public TimeSeriesItem[] getTimeSeriesItems(String username) {
		List<TimeSeriesItem> items = new ArrayList<TimeSeriesItem>();
		for (Table t : Store.list(TSTable.TIME_SERIES, scope, null))
			if (t.owner.equals(username) || ((TSTable) t).published != null)
				items.add(new TimeSeriesItem(t));
		return items.toArray(new TimeSeriesItem[items.size()]);
	}

	public TimeSeriesItem getItem(String id) throws Exception {
		return new TimeSeriesItem(Store.get(id));
	}

	public EndpointReferenceType open(String id) throws Exception {
		Store.get(id);
		return new EndpointReferenceType(new AttributedURI(ADDRESS + id));
	}

	public EndpointReferenceType open(String tableId, String user) throws Exception {
		return open(tableId);
	}

	public void remove(String id) throws Exception {
		Store.remove(id);
	}
}
