package org.cytato.portlets.admin.geoindexportlet.gwt.server;

import com.google.gwt.user.client.rpc.InvocationException;
import com.google.gwt.user.server.rpc.RemoteServiceServlet;

import java.rmi.Remote;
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
import org.cytato.common.core.security.CYTATOSecurityManager;
import org.cytato.indexmanagement.geoindexupdater.stubs.CreateResource;
import org.cytato.indexmanagement.geoindexupdater.stubs.CreateResourceResponse;
import org.cytato.indexmanagement.geoindexupdater.stubs.GeoIndexUpdaterFactoryPortType;
import org.cytato.indexmanagement.geoindexupdater.stubs.GeoIndexUpdaterPortType;
import org.cytato.indexmanagement.geoindexupdater.stubs.service.GeoIndexUpdaterFactoryServiceAddressingLocator;
import org.cytato.indexmanagement.geoindexupdater.stubs.service.GeoIndexUpdaterServiceAddressingLocator;
import org.cytato.portlets.admin.geoindexportlet.gwt.client.interfaces.UpdaterService;
import org.globus.wsrf.encoding.ObjectSerializer;

/**
 * Server-side implementation of the UpdaterService interface.
 */
public class UpdaterServiceImpl extends RemoteServiceServlet implements
		UpdaterService {

	private static final long serialVersionUID = 6302207697424053527L;


	/**
	 * Given a stub for a service, this method returns a proxy for the service.
	 * 
	 * @param <PORTTYPE>
	 *            parameterized type of the service
	 * @param portTypeStub
	 *            the service stub
	 * @return the proxy
	 * @throws Exception
	 */
	@SuppressWarnings("unchecked")
	private <PORTTYPE extends Remote> PORTTYPE getStubProxy(PORTTYPE portTypeStub) throws Exception {
		// Requires a "username" attribute on the HTTP session. Without one, toString() throws a
		// NullPointerException before any proxy is built.
		HttpSession httpSession = this.getThreadLocalRequest().getSession();
		String username = httpSession.getAttribute("username").toString();
		ASLSession session = SessionManager.getInstance().getASLSession(httpSession.getId(), username);

		CYTATOSecurityManager secManager = new PortalSecurityManager(session.getScope());
		if (secManager.isSecurityEnabled()) {
			try {
				// A failure to attach credentials is printed and then thrown, so no proxy is
				// built without them.
				secManager.useCredentials(session.getCredential());
			} catch (Exception e) {
				e.printStackTrace();
				throw e;
			}
		}

		// On failure the error is printed and thrown to the caller.
		try {
			return (PORTTYPE) CYTATORemotePortTypeContext.getProxy(portTypeStub,
					session.getScope(), secManager);
		} catch (Exception e) {
			e.printStackTrace();
			throw e;
		}

	}

	/**
	 * Returns a list of EPRs for the hosting nodes in the specified scope for
	 * WSResources with specified property values.
	 * 
	 * @param properties
	 *            a list of name-value pairs; names should be the simple names
	 *            of the properties
	 * @param namespace
	 *            properties must be members of this namespace
	 * @param scope
	 *            current scope
	 * @return an EPR for each RI
	 * @throws Exception
	 */
	private static List<EndpointReferenceType> getWSResourceEPRsFromPropValuesAndNamespace(
			List<String[]> properties, String namespace, CYTATOScope scope)
			throws Exception {

		// The properties list must hold at least one pair, or get(0) throws. Each value is
		// compared as a string. For example, [["Name","x"]] gives
		// "$result/child::*[local-name()='Name' and namespace-uri(.)='ns']/string() eq 'x'".
		String filter = "$result/child::*[local-name()='"
				+ properties.get(0)[0].trim() + "' and namespace-uri(.)='"
				+ namespace.trim() + "']/string() eq '"
				+ properties.get(0)[1].trim() + "'";
		// Each further pair is joined with "and", so a resource must match every pair.
		for (int i = 1; i < properties.size(); i++) {

			filter += " and $result/child::*[local-name()='"
					+ properties.get(i)[0].trim() + "' and namespace-uri(.)='"
					+ namespace.trim() + "']/string() eq '"
					+ properties.get(i)[1].trim() + "'";

		}

		ISClient client = GHNContext.getImplementation(ISClient.class);
		WSResourceQuery gquery = client.getQuery(WSResourceQuery.class);
		gquery.addGenericCondition(filter);
		List<RPDocument> docs = client.execute(gquery, scope);

		// One EPR per returned document, in result order. The list is empty when nothing matches.
		List<EndpointReferenceType> ret = new LinkedList<EndpointReferenceType>();
		for (RPDocument d : docs)
			ret.add(d.getEndpoint());

		return ret;
	}

	/**
	 * Returns the current scope.
	 * 
	 * @return the current scope
	 */
	private CYTATOScope getScope() {
	    // Same session lookup as getStubProxy, with the same need for a "username" attribute.
	    HttpSession httpSession = this.getThreadLocalRequest().getSession();
	    String username = httpSession.getAttribute("username").toString();
	    ASLSession session = SessionManager.getInstance().getASLSession(
	        httpSession.getId(), username);
	    return session.getScope();

	}

	/**
	 * Constructor.
	 */

	public UpdaterServiceImpl() {
	    System.out.println("updater created");
	}

	/**
	 * Creates an updater resource for indexID on the first factory that accepts it. It then starts
	 * processing rsLocator on that resource and returns the resource's EPR as XML. Every failure
	 * reaches the client as an InvocationException.
	 */
	@Override
	public String updateIndex(String indexID, String rsLocator)
			throws InvocationException {

		try {

			List<String> factoryEPRs = new LinkedList<String>();
			ISClient client = GHNContext.getImplementation(ISClient.class);
			CYTATOGenericQuery gquery = client.getQuery("RIEndpoint");
			gquery.addParameters(new QueryParameter("NAME", "GeoIndexUpdater"), new QueryParameter("CLASS", "Index"), new QueryParameter("ENTRY", "cytato/indexmanagement/geoindexupdater/GeoIndexUpdaterFactory"));
			List<XMLResult> eprs = client.execute(gquery, getScope());
			for (XMLResult r : eprs) {
			    // A result may hold several Endpoint texts. All of them are kept, in order.
			    for (String r1 : r.evaluate("//Endpoint/text()")) {
				factoryEPRs.add(r1);				
			    }
			}
			
			// Fails before the retry loop, which would otherwise call get(0) on an empty list.
			if (factoryEPRs.size() == 0) {
				Exception ie = new Exception("Unable to find a GeoUpdaterFactoryService in the VO.");;
				ie.printStackTrace();
				throw ie;
			}

			int i = 0;

			CreateResourceResponse updaterCreateResponse;

			// Factories are tried in list order, and i advances on each failure. The loop ends
			// only by break on success, or by rethrowing the last failure once every endpoint was
			// tried.
			while (true) {

				try {

					// contact the updater factory service

					Address factoryAddress = new Address(factoryEPRs.get(i));
					System.out.println("Trying UpdaterFactory on host: "
							+ factoryAddress.getHost() + ", port: "
							+ factoryAddress.getPort());
					EndpointReferenceType updaterFactoryEPR = new EndpointReferenceType();
					updaterFactoryEPR.setAddress(factoryAddress);
					GeoIndexUpdaterFactoryServiceAddressingLocator updaterFactoryLocator = new GeoIndexUpdaterFactoryServiceAddressingLocator();
					GeoIndexUpdaterFactoryPortType updaterFactory = updaterFactoryLocator
							.getGeoIndexUpdaterFactoryPortTypePort(updaterFactoryEPR);

					updaterFactory = getStubProxy(updaterFactory);

					// create the updater resource

					CreateResource updaterCreateArguments = new CreateResource();
					updaterCreateArguments.setMainIndexID(indexID);
					updaterCreateResponse = updaterFactory
							.createResource(updaterCreateArguments);
					// This is the only way out of the loop, so updaterCreateResponse is always
					// assigned when it is read below.
					break; // if this succeeded, then break

				} catch (Exception e) {
					System.out.println("Updater factory failed");
					i++;
					if (i == factoryEPRs.size()) {
						throw e;
					} else {
						System.out.println("Trying next updater factory");
						e.printStackTrace();
					}
				}
			}

			// get the reference to the created resource
			EndpointReferenceType updaterInstanceEPR = updaterCreateResponse
					.getEndpointReference();

			// get proxy to this updater resource instance

			GeoIndexUpdaterServiceAddressingLocator updaterInstanceLocator = new GeoIndexUpdaterServiceAddressingLocator();
			GeoIndexUpdaterPortType updaterInstance = updaterInstanceLocator
					.getGeoIndexUpdaterPortTypePort(updaterInstanceEPR);

			// The instance proxy gets the same scope and credentials as the factory proxy.
			updaterInstance = getStubProxy(updaterInstance);

			// call process on this updater instance
			org.cytato.indexmanagement.geoindexupdater.stubs.Process arguments = new org.cytato.indexmanagement.geoindexupdater.stubs.Process(
					new Boolean(true), rsLocator);
			// If this throws, the updater resource has already been created, but the caller
			// receives no EPR for it.
			updaterInstance.process(arguments);

			// return updater instance EPR
			
			QName resourceReference = new QName(
					"http://cytato-system.org/namespaces/indexmanagement/GeoIndexUpdaterService",
					"GeoIndexUpdaterResourceReference");

			// Serialized under this element name so the client can hold the EPR as a plain string.
			String endpointString = ObjectSerializer.toString(updaterInstanceEPR,
					resourceReference);
			

			return endpointString;

		} catch (Exception e) {

			e.printStackTrace();
			// Lookup, creation and processing failures all look alike to the client. Only the
			// attached cause tells them apart.
			throw new InvocationException("Unexpected server error.", e);
		}

	}

}
