/*
 * Serves the geo index admin screens over GWT RPC. Each public method reads the caller's HTTP
 * session to find its scope, queries the information system in that scope for factories, WS
 * resources or generic resources, and turns the answers into shared beans for the client. Calls to
 * remote management resources go through getStubProxy, which binds a port-type stub to the session
 * scope and, when security is on, to the session credential. Property lookups by CollectionID or
 * IndexID share getWSResourceEPRsFromPropValuesAndNamespace. Every method needs an active request
 * whose session holds a "username" attribute.
 */
package org.cytato.portlets.admin.geoindexportlet.gwt.server;

import com.google.gwt.user.server.rpc.RemoteServiceServlet;

import gr.uoa.di.madgik.rr.ResourceRegistryException;
import gr.uoa.di.madgik.rr.element.data.DataCollection;

import java.rmi.Remote;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

import javax.servlet.http.HttpSession;
import javax.xml.namespace.QName;

import org.apache.axis.message.addressing.Address;
import org.apache.axis.message.addressing.EndpointReferenceType;
import org.apache.log4j.Logger;
import org.cytato.application.framework.core.security.PortalSecurityManager;
import org.cytato.application.framework.core.session.ASLSession;
import org.cytato.application.framework.core.session.SessionManager;
import org.cytato.common.core.contexts.CYTATORemotePortTypeContext;
import org.cytato.common.core.contexts.GHNContext;
import org.cytato.common.core.informationsystem.client.AtomicCondition;
import org.cytato.common.core.informationsystem.client.ISClient;
import org.cytato.common.core.informationsystem.client.QueryParameter;
import org.cytato.common.core.informationsystem.client.RPDocument;
import org.cytato.common.core.informationsystem.client.XMLResult;
import org.cytato.common.core.informationsystem.client.queries.CYTATOGenericQuery;
import org.cytato.common.core.informationsystem.client.queries.WSResourceQuery;
import org.cytato.common.core.scope.CYTATOScope;
import org.cytato.common.core.security.CYTATOSecurityManager;
import org.cytato.common.core.types.VOID;
import org.cytato.indexmanagement.geoindexmanagement.stubs.CreateResource;
import org.cytato.indexmanagement.geoindexmanagement.stubs.CreateResourceResponse;
import org.cytato.indexmanagement.geoindexmanagement.stubs.GeoIndexManagementFactoryPortType;
import org.cytato.indexmanagement.geoindexmanagement.stubs.GeoIndexManagementPortType;
import org.cytato.indexmanagement.geoindexmanagement.stubs.service.GeoIndexManagementFactoryServiceAddressingLocator;
import org.cytato.indexmanagement.geoindexmanagement.stubs.service.GeoIndexManagementServiceAddressingLocator;
import org.cytato.portlets.admin.geoindexportlet.gwt.client.interfaces.ManagementService;
import org.cytato.portlets.admin.geoindexportlet.gwt.shared.CollectionBean;
import org.cytato.portlets.admin.geoindexportlet.gwt.shared.FieldBean;
import org.cytato.portlets.admin.geoindexportlet.gwt.shared.GeoIndexTypeBean;
import org.cytato.portlets.admin.geoindexportlet.gwt.shared.IndexBean;
import org.cytato.portlets.admin.geoindexportlet.gwt.shared.MgmtPropertiesBean;
import org.cytato.portlets.admin.geoindexportlet.gwt.shared.RunningInstanceBean;
import org.globus.wsrf.encoding.ObjectSerializer;
import org.gridforum.jgss.ExtendedGSSCredential;
import org.oasis.wsrf.lifetime.Destroy;
import org.oasis.wsrf.properties.GetMultipleResourcePropertiesResponse;
import org.oasis.wsrf.properties.GetMultipleResourceProperties_Element;
import org.oasis.wsrf.properties.GetResourcePropertyResponse;

/**
 * The server side implementation of the RPC service.
 *
 */
public class ManagementServiceImpl extends RemoteServiceServlet implements
		ManagementService {

	private static Logger logger = Logger.getLogger(ManagementServiceImpl.class);
	private static final long serialVersionUID = 3565852934088675532L;

	/**
	 * Wraps a port-type stub so its calls run in the caller's scope. It resolves the ASL session
	 * from the HTTP session ID and the "username" attribute, then builds a PortalSecurityManager
	 * for that scope. The session credential is loaded only when security is enabled. The proxy
	 * comes from the remote port-type context and is cast back to the stub's own type. Failures
	 * are printed and rethrown unchanged. A session without "username" fails at the toString call.
	 */
	private <PORTTYPE extends Remote> PORTTYPE getStubProxy(
			PORTTYPE portTypeStub) throws Exception {

		HttpSession httpSession = this.getThreadLocalRequest().getSession();
		String username = httpSession.getAttribute("username").toString();
		ASLSession session = SessionManager.getInstance().getASLSession(
				httpSession.getId(), username);

		CYTATOSecurityManager secManager = new PortalSecurityManager(session
				.getScope());

		// With security disabled, no credential is touched and the proxy is built from the scope
		// alone.
		if (secManager.isSecurityEnabled()) {
			try {
				secManager.useCredentials(session.getCredential());
			} catch (Exception e) {
				e.printStackTrace();
				throw e;
			}
		}

		try {
			return (PORTTYPE) CYTATORemotePortTypeContext.getProxy(portTypeStub, session.getScope(),
					secManager);
		} catch (Exception e) {
			e.printStackTrace();
			throw e;
		}
	}

	/**
	 * Gets all the currently available GeoIndexManagerFactory service running
	 * instances.
	 *
	 * @return a List of the available running instance bean objects.
	 * @throws Exception
	 * @see {@link RunningInstanceBean}
	 */
	@Override
	public List<RunningInstanceBean> getRunningInstances() throws Exception {

		List<RunningInstanceBean> factoryEPRs = new LinkedList<RunningInstanceBean>();

		// Each endpoint string returned by the information system becomes one bean, in result
		// order.
		for (String r1 : getFactoryEndpoints()) {
			RunningInstanceBean ribean = new RunningInstanceBean();
			ribean.setRunningInstanceEPR(r1);
			factoryEPRs.add(ribean);
		}

		// An empty result is raised as an error, so callers never receive an empty list.
		if (factoryEPRs.size() == 0) {
			throw new Exception(
					"Unable to find any GeoIndexManagementFactory service instances.");
		}

		return factoryEPRs;
	}

	/**
	 * Runs the named "RIEndpoint" query for running instances with name GeoIndexManagement, class
	 * Index and the factory entry path, in the session scope. It gathers every Endpoint text node
	 * of every result. It returns an empty list when nothing matches and keeps duplicates.
	 * createIndex reuses it to accept only known factory addresses.
	 */
	private List<String> getFactoryEndpoints() throws Exception {
		List<String> endpoints = new LinkedList<String>();
		ISClient client = GHNContext.getImplementation(ISClient.class);
		CYTATOGenericQuery gquery = client.getQuery("RIEndpoint");
		gquery.addParameters(new QueryParameter[] {
				new QueryParameter("NAME", "GeoIndexManagement"),
				new QueryParameter("CLASS", "Index"),
				new QueryParameter("ENTRY", "cytato/indexmanagement/geoindexmanagement/GeoIndexManagementFactory") });
		for (XMLResult r : client.execute(gquery, this.getScope())) {
			endpoints.addAll(r.evaluate("//Endpoint/text()"));
		}
		return endpoints;
	}

	/**
	 * A custom RS lookup method that facilitates the retrieval of multiple
	 * properties.
	 *
	 * @param properties
	 *            a List of arrays of String values.
	 * @param namespace
	 *            of the resources looked for.
	 * @param scope
	 *            of the resources looked for.
	 * @return a List of EndpointReferenceType objects pointing to the found
	 *         resources, empty if no resource was found.
	 * @throws Exception
	 *             If the query is not correctly formatted.
	 */
	private static List<EndpointReferenceType> getWSResourceEPRsFromPropValuesAndNamespace(
			List<String[]> properties, String namespace, CYTATOScope scope)
			throws Exception {
		// single quotes in values are doubled to keep them inside the query literal
		String filter = "$result/child::*[local-name()='"
				+ properties.get(0)[0].trim() + "' and namespace-uri(.)='"
				+ namespace.trim() + "']/string() eq '"
				+ properties.get(0)[1].trim().replace("'", "''") + "'";
		// Each further name/value pair is joined to the first with "and", so a resource must match
		// every pair. One pair gives one clause; two pairs give two clauses. Names are matched by
		// local name together with the trimmed namespace, and values are compared after trimming.
		// The list must hold at least one pair, or get(0) throws.
		for (int i = 1; i < properties.size(); i++) {
			filter += " and $result/child::*[local-name()='"
					+ properties.get(i)[0].trim() + "' and namespace-uri(.)='"
					+ namespace.trim() + "']/string() eq '"
					+ properties.get(i)[1].trim().replace("'", "''") + "'";
		}
		ISClient client = GHNContext.getImplementation(ISClient.class);
		WSResourceQuery gquery = client
				.getQuery(WSResourceQuery.class);
		gquery.addGenericCondition(filter);
		List<EndpointReferenceType> ret = new LinkedList<EndpointReferenceType>();
		// Only the endpoint of each matching RP document is kept. An empty list means no match.
		for (RPDocument d : client.execute(gquery, scope)) {
			ret.add(d.getEndpoint());
		}
		return ret;
	}

	/**
	 * Resolves the ASL session for the current request the same way getStubProxy does and returns
	 * its scope object. Because it reads the thread-local request, it works only while an RPC is
	 * being served.
	 */
	private CYTATOScope getScope() {
		HttpSession httpSession = this.getThreadLocalRequest().getSession();
		String username = httpSession.getAttribute("username").toString();
		ASLSession session = SessionManager.getInstance().getASLSession(
				httpSession.getId(), username);
		return session.getScope();
	}

	/**
	 * Same lookup as getScope, but returns the scope name string, which is what the registry
	 * collection query takes.
	 */
	private String getScopeName() {
		HttpSession httpSession = this.getThreadLocalRequest().getSession();
		String username = httpSession.getAttribute("username").toString();
		ASLSession session = SessionManager.getInstance().getASLSession(
				httpSession.getId(), username);
		return session.getScopeName();
	}

	/**
	 * Returns a list of beans, each one representing the available content
	 * collections.
	 */
	@Override
	public List<CollectionBean> getCollections() throws Exception {
		System.out.println("-------->  getCollections() in "
				+ getScope().toString());

		// Holds the real collections from the resource registry, keyed by ID so that index
		// resources can be attached to them by their CollectionID values.
		HashMap<String, CollectionBean> beanFromIDMap = new HashMap<String, CollectionBean>();
		// collecting collections
		try {
			logger.debug("SCOPE " + getScope().getName() + " ( "
					+ this.getScopeName() + ")");
			List<DataCollection> collections = DataCollection
					.getCollectionsOfScope(true, this.getScopeName());
			logger.debug("Size of collections is " + collections.size());
			for (DataCollection c : collections) {
				String colID = c.getID();
				String colName = c.getName();
				logger.debug("Added collection -> " + colName + " (" + colID
						+ ") to nameFromIDMap");
				CollectionBean collection = new CollectionBean();
				collection.setId(colID);
				collection.setName(colName);
				collection.setIsReal(true);
				beanFromIDMap.put(colID, collection);
			}
		} catch (ResourceRegistryException e) {
			// A registry failure is only logged. The method goes on with an empty map, and every
			// index then falls into the "Empty Managers" bucket.
			logger.error("Failed to retrieve the content collections");
		}

		ISClient client = GHNContext.getImplementation(ISClient.class);
		// Collects indexes whose collection is not in the registry or that list no collection. It
		// has no ID and is always appended last.
		CollectionBean fakeCollections = new CollectionBean();
		fakeCollections.setName("Empty Managers");

		List<RPDocument> indexData;
		try {
			WSResourceQuery wsquery = client
					.getQuery(WSResourceQuery.class);
			// Matches every GeoIndexManagement WS resource in the scope. Unlike the registry
			// failure above, a failure here aborts the whole call.
			wsquery.addAtomicConditions(new AtomicCondition("//gc:ServiceName",
					"GeoIndexManagement"));
			indexData = client.execute(wsquery, this.getScope());
		} catch (Exception e) {
			System.out.println("Failed");
			e.printStackTrace();
			throw e;
		}
		// adding the index resources to the beans of their collections

		for (RPDocument d : indexData) {
			// Each resource must carry an IndexID; get(0) throws when the list is empty.
			String idxID = d.evaluate("//IndexID/text()").get(0);
			List<String> indexCollectionIDs = d
					.evaluate("//CollectionID/text()");

			// the indexResource has a collection
			if (indexCollectionIDs != null && !indexCollectionIDs.isEmpty()) {
				// An index that lists several collection IDs is added once per ID. It can
				// therefore appear under several collections, or several times under "Empty
				// Managers" when none of the IDs are known.
				for (String idxColID : indexCollectionIDs) {
					logger.debug("Fond index resource for collection -> "
							+ idxColID + " Going to check if it is real");
					CollectionBean collection = beanFromIDMap.get(idxColID);
					if (collection == null) {
						logger.debug("Found fake index with CollectionID="
								+ idxColID);
						collection = fakeCollections;
					} else {
						logger.debug("Found index for CollectionID=" + idxColID);
					}
					IndexBean idx = new IndexBean();
					idx.setId(idxID);
					collection.addIndex(idx);
				}
			} else {
				// the index resource has no collection
				IndexBean idx = new IndexBean();
				idx.setId(idxID);
				fakeCollections.addIndex(idx);
			}
		}
		// converting map to a sorted list, empty managers last
		ArrayList<CollectionBean> returnList = new ArrayList<CollectionBean>();

		// Only the real collections are sorted by CollectionBean's natural order. The fake bucket
		// is added after sorting so it stays last, even when it is empty.
		returnList.addAll(beanFromIDMap.values());
		Collections.sort(returnList);
		returnList.add(fakeCollections);
		// Each bean, the fake one included, then sorts its own indexes.
		for (int i = 0; i < returnList.size(); i++) {
			returnList.get(i).sort();
		}

		System.out.println("getCollections() -------->");
		return returnList;
	}

	/**
	 * Finds every management resource whose CollectionID equals collectionID and asks each for its
	 * IndexID through a scoped proxy. It returns one bean per resource, in lookup order. The
	 * bean's name is the ID plus "_name", its host is the EPR host, and its epr is the EPR
	 * serialized under the GeoIndexManagementResourceReference element name. If there is no match,
	 * it throws. If one resource fails, the whole call is aborted.
	 */
	@Override
	public IndexBean[] getIndices(String collectionID) throws Exception {

		List<String[]> properties = new LinkedList<String[]>();
		// Concatenating with "" turns a null collectionID into the text "null" instead of failing.
		properties.add(new String[] { "CollectionID", "" + collectionID });
		String namespace = "http://cytato-system.org/namespaces/indexmanagement/GeoIndexManagementService";
		List<EndpointReferenceType> eprArray = ManagementServiceImpl
				.getWSResourceEPRsFromPropValuesAndNamespace(properties, namespace, getScope());
		if (eprArray.size() == 0) {
			throw new Exception("The manager with the collection id ["
					+ collectionID + "] was not found in IS");
		}
		String indexID = "";
		GeoIndexManagementPortType managementInstance = null;
		GeoIndexManagementServiceAddressingLocator managementInstanceLocator = new GeoIndexManagementServiceAddressingLocator();
		// Sized to the match count and filled position by position from the EPR list.
		IndexBean[] returnArray = new IndexBean[eprArray.size()];
		for (int i = 0; i < eprArray.size(); i++) {
			managementInstance = managementInstanceLocator
					.getGeoIndexManagementPortTypePort(eprArray.get(i));
			try {
				managementInstance = getStubProxy(managementInstance);
			} catch (Exception e) {
				e.printStackTrace();
				throw e;
			}

			GetResourcePropertyResponse valueRP = managementInstance
					.getResourceProperty(new QName(namespace, "IndexID"));
			// Only the first element of the property response is read; a response without elements
			// throws here.
			indexID = valueRP.get_any()[0].getValue();

			QName resourceReference = new QName(namespace,
					"GeoIndexManagementResourceReference");
			String epr = ObjectSerializer.toString(eprArray.get(i),
					resourceReference);
			IndexBean indexBean = new IndexBean();
			indexBean.setId(indexID);
			indexBean.setName(indexID + "_name");
			indexBean.setHost(eprArray.get(i).getAddress().getHost());
			indexBean.setEpr(epr);
			returnArray[i] = indexBean;
		}
		return returnArray;
	}

	/**
	 * Resolves the index type name from the first management resource with this IndexID, then
	 * returns that type's field definitions through getIndexTypeFields. Extra matches are ignored,
	 * and no match throws.
	 */
	@Override
	public FieldBean[] getIndexTypeID(String indexID) throws Exception {
		System.out.println("-------->   getIndexType");
		try {
			List<String[]> properties = new LinkedList<String[]>();
			properties.add(new String[] { "IndexID", indexID });

			String namespace = "http://cytato-system.org/namespaces/indexmanagement/GeoIndexManagementService";

			List<EndpointReferenceType> eprArray = getWSResourceEPRsFromPropValuesAndNamespace(
					properties, namespace, this.getScope());
			if (eprArray.size() == 0) {
				throw new Exception("The manager with the id ["
						+ indexID + "] was not found in IS");
			}
			GeoIndexManagementPortType managementInstance = null;
			GeoIndexManagementServiceAddressingLocator managementInstanceLocator = new GeoIndexManagementServiceAddressingLocator();
			managementInstance = managementInstanceLocator
					.getGeoIndexManagementPortTypePort(eprArray.get(0));
			managementInstance = getStubProxy(managementInstance);

			String idxType = managementInstance.getIndexTypeName(new VOID());
			System.out.println("getIndexType -------->");
			return getIndexTypeFields(idxType);
		} catch (Exception e) {
			e.printStackTrace();
			throw e;
		}
	}

	/**
	 * The fields of the index type NAME, read from its generic resource IndexType_NAME.
	 */
	private FieldBean[] getIndexTypeFields(String name) throws Exception {
		ISClient client = GHNContext.getImplementation(ISClient.class);
		CYTATOGenericQuery query = client.getQuery("CYTATOResourceQuery");
		// The profile name must equal "IndexType_" plus the given name exactly. Only each matching
		// profile's Body is returned.
		query.addParameters(new QueryParameter("FILTER", "$result/Profile/Name/string() eq 'IndexType_" + name.replace("'", "''") + "'"),
				new QueryParameter("TYPE", "GenericResource"), new QueryParameter("RESULT", "$result/Profile/Body"));
		List<FieldBean> fields = new ArrayList<FieldBean>();
		// Fields from every matching resource are concatenated in result order.
		for (XMLResult r : client.execute(query, this.getScope())) {
			// XPath positions start at 1, so the fields are read as (//field)[1] through
			// (//field)[n], where n is the number of field elements. Each field needs name, type
			// and return children, or get(0) throws. Returned is true only for the exact text
			// "true".
			for (int i = 1; i <= r.evaluate("//field").size(); i++) {
				FieldBean field = new FieldBean();
				field.setName(r.evaluate("(//field)[" + i + "]/name/string()").get(0));
				field.setType(r.evaluate("(//field)[" + i + "]/type/string()").get(0));
				field.setReturned("true".equals(r.evaluate("(//field)[" + i + "]/return/string()").get(0)));
				fields.add(field);
			}
		}
		return fields.toArray(new FieldBean[0]);
	}

	/**
	 * Sets the type name on the first management resource found with this IndexID; other resources
	 * with the same ID are left unchanged. No match throws before any remote call is made.
	 */
	@Override
	public void updateIndexTypeID(String indexID, String indexTypeID) throws Exception {
		System.out.println("-------->   getIndexType");
		try {
			List<String[]> properties = new LinkedList<String[]>();
			properties.add(new String[] { "IndexID", indexID });
			String namespace = "http://cytato-system.org/namespaces/indexmanagement/GeoIndexManagementService";
			List<EndpointReferenceType> eprArray = getWSResourceEPRsFromPropValuesAndNamespace(
					properties, namespace, this.getScope());
			if (eprArray.size() == 0) {
				throw new Exception("The lookup with the id ["
						+ indexID + "] was not found in IS");
			}
			GeoIndexManagementPortType managementInstance = null;

			GeoIndexManagementServiceAddressingLocator managementInstanceLocator = new GeoIndexManagementServiceAddressingLocator();
			managementInstance = managementInstanceLocator
					.getGeoIndexManagementPortTypePort(eprArray.get(0));
			managementInstance = getStubProxy(managementInstance);

			managementInstance.setIndexTypeName(indexTypeID);
		} catch (Exception e) {
			e.printStackTrace();
			throw e;
		}
	}

	/**
	 * Gets a lookup's resource properties as a lookup properties' bean object.
	 *
	 * @param indexID
	 *            the ID of the lookup looked for.
	 * @return the lookup's resource properties as a lookup properties' bean
	 *         object.
	 * @throws Exception
	 *             in case of unexpected server error.
	 * @see {@link MgmtPropertiesBean}
	 */
	@Override
	public MgmtPropertiesBean getResourceProperties(String indexID) throws Exception {
		System.out.println("-------->   getResourceProperties");
		try {
			List<String[]> properties = new LinkedList<String[]>();
			properties.add(new String[] { "IndexID", indexID });

			String namespace = "http://cytato-system.org/namespaces/indexmanagement/GeoIndexManagementService";
			List<EndpointReferenceType> eprArray = getWSResourceEPRsFromPropValuesAndNamespace(properties, namespace, this.getScope());
			if (eprArray.size() == 0) {
				throw new Exception("The management with the id ["
						+ indexID + "] was not found in IS");
			}
			GeoIndexManagementPortType managementInstance = null;
			GeoIndexManagementServiceAddressingLocator managementInstanceLocator = new GeoIndexManagementServiceAddressingLocator();
			managementInstance = managementInstanceLocator
					.getGeoIndexManagementPortTypePort(eprArray.get(0));

			managementInstance = getStubProxy(managementInstance);

			String mgmtNS = namespace;
			QName RP_INDEX_TYPE_ID = new QName(mgmtNS, "IndexTypeName");
			QName RP_GEOGRAPHICAL_SYSTEM = new QName(mgmtNS,
					"GeographicalSystem");
			QName RP_UNIT_OF_MEASUREMENT = new QName(mgmtNS,
					"UnitOfMeasurement");
			QName RP_NUMBER_OF_DECIMALS = new QName(mgmtNS, "NumberOfDecimals");
			QName RP_CREATED = new QName(mgmtNS, "Created");
			QName RP_MODIFIED = new QName(mgmtNS, "Modified");
			QName RP_STATUS = new QName(mgmtNS, "IndexStatus");
			QName RP_DOCUMENT_COUNT = new QName(mgmtNS, "DocumentCount");

			// The order of this array fixes the positions read below: position 0 is the type name
			// and position 7 is the document count. Adding or reordering names must be mirrored in
			// the get_any indexes.
			QName[] qNames = { RP_INDEX_TYPE_ID, RP_GEOGRAPHICAL_SYSTEM,
					RP_UNIT_OF_MEASUREMENT, RP_NUMBER_OF_DECIMALS,
					RP_CREATED, RP_MODIFIED, RP_STATUS, RP_DOCUMENT_COUNT };

			GetMultipleResourcePropertiesResponse multipleRP = managementInstance
					.getMultipleResourceProperties(new GetMultipleResourceProperties_Element(
							qNames));

			MgmtPropertiesBean props = new MgmtPropertiesBean();
			props.setIndexTypeID(multipleRP.get_any()[0].getValue());
			props.setGeographicalSystem(multipleRP.get_any()[1].getValue());
			props.setUnitOfMeasurement(multipleRP.get_any()[2].getValue());
			// NumberOfDecimals and DocumentCount are parsed as int. A non-numeric value throws
			// NumberFormatException, which the catch below prints and rethrows.
			props.setNumberOfDecimals(Integer.parseInt(multipleRP.get_any()[3]
					.getValue()));
			props.setCreated(multipleRP.get_any()[4].getValue());
			props.setModified(multipleRP.get_any()[5].getValue());
			props.setStatus(multipleRP.get_any()[6].getValue());
			props.setDocCount(Integer.parseInt(multipleRP.get_any()[7]
					.getValue()));
			// Host is reported as host:port of the first matching EPR.
			props.setHost(eprArray.get(0).getAddress().getHost() + ":"
					+ eprArray.get(0).getAddress().getPort());
			System.out.println("getResourceProperties -------->");
			return props;
		} catch (Exception e) {
			e.printStackTrace();
			throw e;
		}
	}

	/**
	 * Asks the chosen factory to create a new management resource and returns the IndexID the
	 * factory reports. A null or blank indexID is left unset; the other settings are passed as
	 * given. RIEPR must equal one of the endpoints getFactoryEndpoints returns for the current
	 * scope, or the call fails before any remote contact.
	 */
	@Override
	public String createIndex(String indexID, String collectionID,
			String indexTypeID, String geographicalSystem,
			String unitOfMeasurement, int numberOfDecimals, String RIEPR) throws Exception {

		CreateResource mgmtCreateArguments = new CreateResource();

		if (!(indexID == null) && !indexID.trim().equals(""))
			mgmtCreateArguments.setIndexID(indexID);
		mgmtCreateArguments.setIndexTypeID(indexTypeID);
		mgmtCreateArguments.setGeographicalSystem(geographicalSystem);
		mgmtCreateArguments.setUnitOfMeasurement(unitOfMeasurement);
		mgmtCreateArguments.setNumberOfDecimals(numberOfDecimals);

		// Addressing and creation
		int i = 0;

		try {
			if (RIEPR == null || !getFactoryEndpoints().contains(RIEPR)) {
				throw new Exception("Unknown GeoIndexManagementFactory instance: " + RIEPR);
			}
			// The factory EPR carries only the address built from RIEPR.
			Address factoryAddress = new Address(RIEPR);
			System.out.println("Trying ManagerFactory on host: "
					+ factoryAddress.getHost() + ", port: "
					+ factoryAddress.getPort());
			EndpointReferenceType mgmtFactoryEPR = new EndpointReferenceType();
			mgmtFactoryEPR.setAddress(factoryAddress);

			GeoIndexManagementFactoryServiceAddressingLocator mgmtFactoryLocator = new GeoIndexManagementFactoryServiceAddressingLocator();
			GeoIndexManagementFactoryPortType mgmtFactory = mgmtFactoryLocator
					.getGeoIndexManagementFactoryPortTypePort(mgmtFactoryEPR);

			// The bare stub is replaced by its scoped proxy before createResource, so the call
			// runs with the session's scope and credentials.
			mgmtFactory = getStubProxy(mgmtFactory);

			CreateResourceResponse mgmtCreateResponse = mgmtFactory
					.createResource(mgmtCreateArguments);

			return mgmtCreateResponse.getIndexID();
		} catch (Exception e) {
			e.printStackTrace();
			throw e;
		}
	}

	/**
	 * Gets a list with all the available index types.
	 *
	 * @return list with the IDs of the available index types.
	 */
	@Override
	public List<GeoIndexTypeBean> getAvailableIndexTypeIDs() throws Exception {
		// Selects generic resources whose name contains "IndexType_geo" anywhere, returning only
		// each Name element wrapped in a Result element.
		String condition = "contains($result/Profile/Name/string(), 'IndexType_geo')";
		ISClient client = GHNContext.getImplementation(ISClient.class);

		CYTATOGenericQuery query = client.getQuery("CYTATOResourceQuery");
		query.addParameters(new QueryParameter[] {
				new QueryParameter("FILTER", condition),
				new QueryParameter("TYPE", "GenericResource"),
				new QueryParameter("RESULT",
						"<Result>{$result/Profile/Name}</Result>") });
		List<XMLResult> result = client.execute(query, this.getScope());
		List<GeoIndexTypeBean> ret = new LinkedList<GeoIndexTypeBean>();
		for (XMLResult r : result) {
			String indexTypeID = r.evaluate("//Name/text()").get(0);
			// Drops the first ten characters, the length of "IndexType_", so "IndexType_geoX"
			// yields "geoX".
			indexTypeID = indexTypeID.substring(("IndexType_").length());
			GeoIndexTypeBean ibean = new GeoIndexTypeBean();
			ibean.setIndexTypeID(indexTypeID);
			ret.add(ibean);
		}
		return ret;
	}

	/**
	 * Removes the management instances with the given index ID.
	 *
	 * @param indexID
	 *            the ID of the lookup to be removed.
	 * @return number of resources removed.
	 * @throws Exception
	 *             If it's not possile to access or remove the resource.
	 */
	@Override
	public int removeIndex(String indexID) throws Exception {
		System.out.println("Destroying all GeoIndexManagement resources with the ID: "
				+ indexID);
		List<String[]> properties = new LinkedList<String[]>();
		properties.add(new String[] { "IndexID", indexID });
		String namespace = "http://cytato-system.org/namespaces/indexmanagement/GeoIndexManagementService";
		List<EndpointReferenceType> managementInstanceEPRs = ManagementServiceImpl
				.getWSResourceEPRsFromPropValuesAndNamespace(properties, namespace, this.getScope());

		if (managementInstanceEPRs.size() == 0) {
			throw new Exception("The lookup with the id ["
					+ indexID + "] was not found in IS");
		}

		GeoIndexManagementPortType managementInstance = null;
		GeoIndexManagementServiceAddressingLocator managementInstanceLocator = new GeoIndexManagementServiceAddressingLocator();
		int counter = 0;
		// Each matching resource is destroyed separately. A failure is printed and skipped, so the
		// counter counts only successful destroys.
		for (int i = 0; i < managementInstanceEPRs.size(); i++) {
			EndpointReferenceType managementEPR = managementInstanceEPRs.get(i);
			try {
				System.out.print("Handling managementEPR: " + managementEPR);
				managementInstance = managementInstanceLocator
						.getGeoIndexManagementPortTypePort(managementEPR);

				ExtendedGSSCredential cred = (ExtendedGSSCredential) this.getThreadLocalRequest().getSession().getAttribute("cred");

				managementInstance = getStubProxy(managementInstance);
				managementInstance.destroy(new Destroy());
				System.out.println("Resource has been removed");
				counter++;

			} catch (Exception e) {
				System.out.println("Problem deleting " + indexID
						+ " GeoIndexManagement resource.");
			}
		}
		// Resources were found but none could be destroyed. This is raised as an error rather than
		// returned as zero.
		if (counter == 0) {
			throw new Exception("No index removed. Wrong id?");
		}
		return counter;
	}
}
