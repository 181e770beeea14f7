/*
 * Serves the lookup RPCs for geo indices on the server. Every lookup is found in the information
 * system (IS) by its IndexID resource property, and by its ConnectionID when one is given. Its
 * endpoint then goes through a port-type locator and getStubProxy, which scopes the call with the
 * ASL session of the current HTTP request. createLookup instead checks the chosen factory endpoint
 * against those published in IS, then asks that factory for a new resource. The servlet keeps no
 * state between calls; the user and scope are looked up again on each request.
 */
package org.cytato.portlets.admin.geoindexportlet.gwt.server;

import com.google.gwt.user.server.rpc.RemoteServiceServlet;

import java.rmi.Remote;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;

import javax.servlet.http.HttpSession;
import javax.xml.namespace.QName;

import org.apache.axis.message.addressing.Address;
import org.apache.axis.message.addressing.EndpointReferenceType;
import org.cytato.application.framework.core.security.PortalSecurityManager;
import org.cytato.application.framework.core.session.ASLSession;
import org.cytato.application.framework.core.session.SessionManager;
import org.cytato.common.core.contexts.CYTATORemotePortTypeContext;
import org.cytato.common.core.contexts.GHNContext;
import org.cytato.common.core.informationsystem.client.ISClient;
import org.cytato.common.core.informationsystem.client.QueryParameter;
import org.cytato.common.core.informationsystem.client.RPDocument;
import org.cytato.common.core.informationsystem.client.XMLResult;
import org.cytato.common.core.informationsystem.client.queries.CYTATOGenericQuery;
import org.cytato.common.core.informationsystem.client.queries.WSResourceQuery;
import org.cytato.common.core.scope.CYTATOScope;
import org.cytato.common.core.types.VOID;
import org.cytato.indexmanagement.geoindexlookup.stubs.CreateResource;
import org.cytato.indexmanagement.geoindexlookup.stubs.GeoIndexLookupFactoryPortType;
import org.cytato.indexmanagement.geoindexlookup.stubs.GeoIndexLookupPortType;
import org.cytato.indexmanagement.geoindexlookup.stubs.service.GeoIndexLookupFactoryServiceAddressingLocator;
import org.cytato.indexmanagement.geoindexlookup.stubs.service.GeoIndexLookupServiceAddressingLocator;
import org.cytato.portlets.admin.geoindexportlet.gwt.client.interfaces.LookupService;
import org.cytato.portlets.admin.geoindexportlet.gwt.shared.LookupBean;
import org.cytato.portlets.admin.geoindexportlet.gwt.shared.LookupPropertiesBean;
import org.cytato.portlets.admin.geoindexportlet.gwt.shared.RunningInstanceBean;
import org.globus.wsrf.encoding.ObjectSerializer;
import org.oasis.wsrf.lifetime.Destroy;
import org.oasis.wsrf.properties.GetMultipleResourcePropertiesResponse;
import org.oasis.wsrf.properties.GetMultipleResourceProperties_Element;

/**
 * The server side implementation of the lookup RPC service: the lookups of a geo index, each named by the index ID
 * and its connection ID.
 */
public class LookupServiceImpl extends RemoteServiceServlet implements LookupService {

	private static final long serialVersionUID = 1L;
	/**
	 * One namespace serves three uses: the IS filter, the names of the requested resource
	 * properties, and the element name used when an endpoint reference is serialized.
	 */
	private static final String NS = "http://cytato-system.org/namespaces/indexmanagement/GeoIndexLookupService";

	/**
	 * The ASL session of this request's HTTP session and user.
	 */
	private ASLSession getSession() {
		HttpSession httpSession = this.getThreadLocalRequest().getSession();
		// Requires the HTTP session to carry a "username" attribute, because toString() on a
		// missing attribute throws NullPointerException; the session is keyed by HTTP session ID
		// and user name.
		return SessionManager.getInstance().getASLSession(httpSession.getId(), httpSession.getAttribute("username").toString());
	}

	@SuppressWarnings("unchecked")
	private <PORTTYPE extends Remote> PORTTYPE getStubProxy(PORTTYPE portTypeStub) throws Exception {
		ASLSession session = getSession();
		// The proxy and its PortalSecurityManager both use the scope of the caller's session; the
		// unchecked cast assumes getProxy returns an object of the stub's own type.
		return (PORTTYPE) CYTATORemotePortTypeContext.getProxy(portTypeStub, session.getScope(), new PortalSecurityManager(session.getScope()));
	}

	/**
	 * The published endpoints of the GeoIndexLookupFactory in the current scope.
	 */
	private List<String> getFactoryEndpoints() throws Exception {
		List<String> endpoints = new LinkedList<String>();
		ISClient client = GHNContext.getImplementation(ISClient.class);
		CYTATOGenericQuery gquery = client.getQuery("RIEndpoint");
		// The generic "RIEndpoint" query is narrowed by NAME, CLASS and ENTRY to running instances
		// of the lookup factory.
		gquery.addParameters(new QueryParameter("NAME", "GeoIndexLookup"), new QueryParameter("CLASS", "Index"),
				new QueryParameter("ENTRY", "cytato/indexmanagement/geoindexlookup/GeoIndexLookupFactory"));
		for (XMLResult r : client.execute(gquery, getSession().getScope())) {
			// Each result may add several endpoints; if no result matches, the list stays empty.
			endpoints.addAll(r.evaluate("//Endpoint/text()"));
		}
		return endpoints;
	}

	/**
	 * The lookups of the index INDEXID (all of them for a negative CONNECTIONID) in the current scope.
	 */
	private List<RPDocument> getLookupDocuments(String indexID, int connectionID) throws Exception {
		// Single quotes in the ID are doubled to escape them inside the XQuery string literal, so
		// the ID a'b is compared as 'a''b'.
		String filter = "$result/child::*[local-name()='IndexID' and namespace-uri(.)='" + NS + "']/string() eq '" + indexID.replace("'", "''") + "'";
		// A negative connectionID, as getLookups passes with -1, drops the ConnectionID condition
		// and matches every lookup of the index; otherwise 2 is compared as the string '2'.
		if (connectionID >= 0)
			filter += " and $result/child::*[local-name()='ConnectionID' and namespace-uri(.)='" + NS + "']/string() eq '" + connectionID + "'";
		ISClient client = GHNContext.getImplementation(ISClient.class);
		WSResourceQuery gquery = client.getQuery(WSResourceQuery.class);
		gquery.addGenericCondition(filter);
		return client.execute(gquery, getSession().getScope());
	}

	/**
	 * The port type of the lookup CONNECTIONID of the index INDEXID.
	 */
	private GeoIndexLookupPortType getLookup(String indexID, int connectionID) throws Exception {
		List<RPDocument> docs = getLookupDocuments(indexID, connectionID);
		if (docs.size() == 0) {
			throw new Exception("The lookup " + indexID + " connection [" + connectionID + "] was not found in IS");
		}
		// If several documents match, only the first endpoint is used.
		return getStubProxy(new GeoIndexLookupServiceAddressingLocator().getGeoIndexLookupPortTypePort(docs.get(0).getEndpoint()));
	}

	@Override
	public List<RunningInstanceBean> getRunningInstances() throws Exception {
		List<RunningInstanceBean> factoryEPRs = new LinkedList<RunningInstanceBean>();
		for (String r : getFactoryEndpoints()) {
			RunningInstanceBean ribean = new RunningInstanceBean();
			ribean.setRunningInstanceEPR(r);
			factoryEPRs.add(ribean);
		}
		// With no factory published this throws, and AddLookupPanel then shows the error and
		// disables its Create button.
		if (factoryEPRs.size() == 0) {
			throw new Exception("Unable to find any GeoIndexLookupFactory service instances.");
		}
		return factoryEPRs;
	}

	@Override
	public LookupBean[] getLookups(String indexID) throws Exception {
		List<RPDocument> docs = getLookupDocuments(indexID, -1);
		LookupBean[] lookups = new LookupBean[docs.size()];
		for (int i = 0; i < lookups.length; i++) {
			EndpointReferenceType epr = docs.get(i).getEndpoint();
			lookups[i] = new LookupBean();
			lookups[i].setId(indexID);
			// Takes the first ConnectionID text in the document; if it is missing, get(0) throws,
			// and text that is not a number makes parseInt throw.
			lookups[i].setConnectionID(Integer.parseInt(docs.get(i).evaluate("//ConnectionID/text()").get(0)));
			lookups[i].setHost(epr.getAddress().getHost());
			// The endpoint reference is sent to the client as serialized XML, wrapped in a
			// GeoIndexLookupResourceReference element of NS.
			lookups[i].setEpr(ObjectSerializer.toString(epr, new QName(NS, "GeoIndexLookupResourceReference")));
		}
		// Sorted by LookupBean's natural order; the server test expects connection 1 before
		// connection 2.
		Arrays.sort(lookups);
		return lookups;
	}

	@Override
	public String getIndexTypeID(String indexID, int connectionID) throws Exception {
		return getLookup(indexID, connectionID).getIndexTypeName(new VOID());
	}

	@Override
	public LookupPropertiesBean getResourceProperties(String indexID, int connectionID) throws Exception {
		String[] names = { "IndexTypeName", "GeographicalSystem", "UnitOfMeasurement", "NumberOfDecimals", "Created", "Modified", "IndexStatus", "DocumentCount" };
		QName[] qNames = new QName[names.length];
		for (int i = 0; i < names.length; i++)
			qNames[i] = new QName(NS, names[i]);
		// Values are read by position, so the response must list the properties in the same order
		// as names: index 0 is IndexTypeName and index 7 is DocumentCount.
		GetMultipleResourcePropertiesResponse rp = getLookup(indexID, connectionID).getMultipleResourceProperties(new GetMultipleResourceProperties_Element(qNames));
		LookupPropertiesBean props = new LookupPropertiesBean();
		props.setIndexTypeID(rp.get_any()[0].getValue());
		props.setGeographicalSystem(rp.get_any()[1].getValue());
		props.setUnitOfMeasurement(rp.get_any()[2].getValue());
		// NumberOfDecimals and DocumentCount are parsed as ints, and text that is not a number
		// makes parseInt throw.
		props.setNumberOfDecimals(Integer.parseInt(rp.get_any()[3].getValue()));
		props.setCreated(rp.get_any()[4].getValue());
		props.setModified(rp.get_any()[5].getValue());
		props.setStatus(rp.get_any()[6].getValue());
		props.setDocCount(Integer.parseInt(rp.get_any()[7].getValue()));
		// A second IS query finds the endpoint again to build host:port, for example host
		// localhost and port 8080 give "localhost:8080".
		EndpointReferenceType epr = getLookupDocuments(indexID, connectionID).get(0).getEndpoint();
		props.setHost(epr.getAddress().getHost() + ":" + epr.getAddress().getPort());
		return props;
	}

	/**
	 * The IDs of the documents of the lookup's index inside the polygon of the coordinates (x, y pairs).
	 */
	@Override
	public List<String> query(double[][] coordinates, String indexID, int connectionID, String collectionID) throws Exception {
		// The fixed-size list from Arrays.asList is copied into a LinkedList.
		return new LinkedList<String>(Arrays.asList(getLookup(indexID, connectionID).query(coordinates)));
	}

	@Override
	public void updateIndexTypeID(String indexID, int connectionID, String indexTypeID) throws Exception {
		getLookup(indexID, connectionID).setIndexTypeName(indexTypeID);
	}

	@Override
	public int createLookup(String indexID, String RIEPR) throws Exception {
		// Only an endpoint that IS currently publishes is accepted, and null is rejected before IS
		// is queried; the factory list is fetched again on every call.
		if (RIEPR == null || !getFactoryEndpoints().contains(RIEPR)) {
			throw new Exception("Unknown GeoIndexLookupFactory instance: " + RIEPR);
		}
		EndpointReferenceType factoryEPR = new EndpointReferenceType();
		factoryEPR.setAddress(new Address(RIEPR));
		GeoIndexLookupFactoryPortType factory = getStubProxy(new GeoIndexLookupFactoryServiceAddressingLocator().getGeoIndexLookupFactoryPortTypePort(factoryEPR));
		CreateResource request = new CreateResource();
		request.setMainIndexID(indexID);
		// The factory assigns the connection ID; the server test gets 1 for the first lookup on an
		// index and 2 for the second.
		return factory.createResource(request).getConnectionID();
	}

	@Override
	public int removeLookup(String indexID, int connectionID) throws Exception {
		int counter = 0;
		// Destroys every matching lookup, which means all lookups of the index when connectionID
		// is negative; if a destroy fails, the exception propagates and the lookups already
		// destroyed stay destroyed.
		for (RPDocument d : getLookupDocuments(indexID, connectionID)) {
			getStubProxy(new GeoIndexLookupServiceAddressingLocator().getGeoIndexLookupPortTypePort(d.getEndpoint())).destroy(new Destroy());
			counter++;
		}
		if (counter == 0) {
			// Zero matches is reported as an error, not as a count of 0.
			throw new Exception("No lookup removed. Wrong id?");
		}
		return counter;
	}
}
