/*
 * Wraps remote calls to a tree reader port in typed Java methods and turns the port's service
 * faults into library exceptions. Each public operation builds an anonymous APIUtils.TReaderCall
 * whose call method invokes one port operation, then hands it to the shared client field, which
 * supplies the port. The convenience overloads fill in Patterns.tree() or convert an Element
 * result with Bindings before returning. Operations that return many trees or nodes get back a
 * locator string, which is turned into a URI, or null when the service returns none.
 */
package org.cytato.data.tml.clients;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.Arrays;

import org.apache.axis.message.addressing.EndpointReferenceType;
import org.cytato.common.clients.Client;
import org.cytato.common.clients.DiscoveryException;
import org.cytato.common.clients.gcore.GCoreDiscoveryClient;
import org.cytato.common.clients.gcore.GCorePassThroughClient;
import org.cytato.common.core.faults.CYTATOFault;
import org.cytato.common.core.faults.CYTATOUnrecoverableException;
import org.cytato.data.tm.stubs.GetByIDParams;
import org.cytato.data.tm.stubs.GetByIDsParams;
import org.cytato.data.tm.stubs.GetParams;
import org.cytato.data.tm.stubs.Path;
import org.cytato.data.tm.stubs.TReaderPortType;
import org.cytato.data.tml.exceptions.InvalidTreeException;
import org.cytato.data.tml.exceptions.UnknownPathException;
import org.cytato.data.tml.exceptions.UnknownTreeException;
import org.cytato.data.tml.exceptions.UnsupportedOperationException;
import org.cytato.data.tml.exceptions.UnsupportedRequestException;
import org.cytato.data.tml.uri.URIs;
import org.cytato.data.tml.utils.Utils;
import org.cytato.data.trees.data.Node;
import org.cytato.data.trees.data.Tree;
import org.cytato.data.trees.io.Bindings;
import org.cytato.data.trees.patterns.Pattern;
import org.cytato.data.trees.patterns.Patterns;
import org.oasis.wsrf.faults.BaseFaultType;
import org.oasis.wsrf.lifetime.Destroy;
import org.w3c.dom.Element;

/**
 * API to the Reader port type. Effective against single reader resources.
 * 
 */
public class ReaderClient implements TReaderClient {

	/**
	 * Carries out every remote call made by this instance, including delete; it is set once at
	 * construction and shared by all methods.
	 */
	private final Client<TReaderPortType> client;

	/**
	 * Package-private entry point used by the public constructors; other code in this package can
	 * pass any Client directly.
	 */
	ReaderClient(Client<TReaderPortType> client) {
		this.client = client;
	}

	/**
	 * Targets the reader resources found by a provider query for sourceId, rather than a fixed
	 * address.
	 */
	public ReaderClient(String sourceId) {
		this(new GCoreDiscoveryClient<TReaderPortType>(APIUtils.READER_PROVIDER, APIUtils.READER_PROVIDER.query(sourceId)));
	}

	/**
	 * Targets the given endpoint directly, with no discovery query.
	 */
	public ReaderClient(EndpointReferenceType endpoint) {
		this(new GCorePassThroughClient<TReaderPortType>(APIUtils.READER_PROVIDER, endpoint));
	}

	/**
	 * Retrieves the node designated by the specified URI.
	 */
	public static Node resolve(URI uri) throws IllegalArgumentException, URISyntaxException, DiscoveryException,
			UnsupportedOperationException, UnknownPathException, Exception {
		// The URI carries both the source to contact and the node path, and a new ReaderClient is
		// built on every call, so each resolve creates its own discovery client.
		String sourceId = URIs.sourceId(uri);
		TReaderClient call = new ReaderClient(sourceId);
		// Passes the URI's node ids as the path; getNode rejects an empty path with
		// IllegalArgumentException before any remote call is made.
		return call.getNode(URIs.nodeIDs(uri));
	}

	@Override
	public Element getAsElement(final String id, final Pattern pattern) throws UnknownTreeException,
			UnsupportedOperationException, DiscoveryException, Exception {

		// The call is only defined here and runs later, when client.make invokes it with a port,
		// so id and pattern are captured as final.
		APIUtils.TReaderCall<Element> call = new APIUtils.TReaderCall<Element>() {
			@Override
			public Element call(TReaderPortType service) throws Exception {

				// Utils.toHolder adapts the pattern to the stub's parameter type.
				GetByIDParams params = new GetByIDParams(Utils.toHolder(pattern), id);

				try {
					return Utils.toElement(service.getByID(params));
				} catch (org.cytato.data.tm.stubs.UnsupportedOperationFault f) {
					throw new UnsupportedOperationException("operation is not supported by target plugin");
				} catch (org.cytato.data.tm.stubs.UnsupportedRequestFault f) {
					throw new UnsupportedRequestException("request is not supported by target plugin");
				} catch (org.cytato.data.tm.stubs.UnknownTreeFault f) {
					// The library exception keeps the cause carried by the fault's exception form,
					// not the fault object itself.
					throw new UnknownTreeException(id + " does not identify a tree", f.toException().getCause());
				} catch (org.cytato.data.tm.stubs.InvalidTreeFault f) {
					throw new InvalidTreeException(pattern + " does not match tree with identifier " + id, f.toException().getCause());
				} catch (CYTATOFault f) {
					// Any other cytaTo fault is rethrown in its exception form. This broader catch
					// stays last so the specific faults above are mapped first.
					throw f.toException();
				}
			}
		};

		return client.make(call);
	}

	@Override
	public Tree get(String id) throws UnknownTreeException, DiscoveryException, UnsupportedOperationException, Exception {
		// Patterns.tree() is the default pattern, so get(id) and get(id, Patterns.tree()) send the
		// same request.
		return get(id, Patterns.tree());
	}

	@Override
	public Tree get(String id, Pattern pattern) throws UnknownTreeException, DiscoveryException, UnsupportedOperationException, Exception {
		// Fetches the XML form first and binds it to a Tree locally, so all fault mapping happens
		// in getAsElement.
		return Bindings.fromElement(getAsElement(id, pattern));
	}

	@Override
	public Element getAsElement(String id) throws DiscoveryException, UnsupportedOperationException, UnknownTreeException, Exception {
		return getAsElement(id, Patterns.tree());
	}

	@Override
	public URI get(final URI loc, final Pattern pattern) throws DiscoveryException, UnsupportedOperationException, Exception {
		APIUtils.TReaderCall<String> call = new APIUtils.TReaderCall<String>() {
			@Override
			public String call(TReaderPortType service) throws Exception {

				// The locator URI is sent in its string form, and the reply is also a locator
				// string rather than the trees themselves.
				GetByIDsParams params = new GetByIDsParams(loc.toString(), Utils.toHolder(pattern));

				try {
					return service.getByIDs(params);
				} catch (org.cytato.data.tm.stubs.UnsupportedOperationFault f) {
					throw new UnsupportedOperationException("operation is not supported by target plugin");
				} catch (org.cytato.data.tm.stubs.UnsupportedRequestFault f) {
					throw new UnsupportedRequestException("request is not supported by target plugin");
				} catch (CYTATOFault f) {
					throw f.toException();
				}

			}
		};

		String locator = client.make(call);
		// A null reply from the service becomes a null URI instead of an exception; a non-null
		// reply that is not a valid URI throws URISyntaxException.
		return locator == null ? null : new URI(locator);
	}

	@Override
	public URI get(URI loc) throws DiscoveryException, UnsupportedOperationException, Exception {
		return get(loc, Patterns.tree());
	}

	@Override
	public URI get(final Pattern pattern) throws DiscoveryException, UnsupportedOperationException, Exception {
		APIUtils.TReaderCall<String> call = new APIUtils.TReaderCall<String>() {
			@Override
			public String call(TReaderPortType service) throws Exception {

				try {
					// Unlike get(URI, Pattern), no source locator is sent, so the pattern applies
					// to the whole collection of the target resource.
					return service.get(new GetParams(Utils.toHolder(pattern)));
				} catch (org.cytato.data.tm.stubs.UnsupportedOperationFault f) {
					throw new UnsupportedOperationException("operation is not supported by target plugin");
				} catch (org.cytato.data.tm.stubs.UnsupportedRequestFault f) {
					throw new UnsupportedRequestException("request is not supported by target plugin");
				} catch (CYTATOFault f) {
					throw f.toException();
				}
			}
		};

		String locator = client.make(call);
		return locator == null ? null : new URI(locator);
	}

	@Override
	public URI get() throws DiscoveryException, UnsupportedOperationException, Exception {
		return get(Patterns.tree());
	}

	@Override
	public Element getNodeAsElement(final String... ids) throws IllegalArgumentException, DiscoveryException,
			UnsupportedOperationException, UnknownPathException, Exception {

		// Checked before the call is built, so an empty path never reaches the service; for
		// example, getNode() with no arguments fails here.
		if (ids == null || ids.length == 0)
			throw new IllegalArgumentException("no ids specified");

		APIUtils.TReaderCall<Element> call = new APIUtils.TReaderCall<Element>() {
			@Override
			public Element call(TReaderPortType service) throws Exception {

				try {
					return Utils.toElement(service.getNode(new Path(ids)));
				} catch (org.cytato.data.tm.stubs.UnsupportedOperationFault f) {
					throw new UnsupportedOperationException("operation is not supported by target plugin");
				} catch (org.cytato.data.tm.stubs.UnsupportedRequestFault f) {
					throw new UnsupportedRequestException("request is not supported by target plugin");
				} catch (org.cytato.data.tm.stubs.UnknownPathFault f) {
					// Arrays.asList makes the ids readable in the message, for example "[a, b] do
					// not identify a node".
					throw new UnknownPathException(Arrays.asList(ids) + " do not identify a node", f.toException().getCause());
				} catch (CYTATOFault f) {
					throw f.toException();
				}
			}
		};

		return client.make(call);
	}

	@Override
	public Node getNode(String... path) throws IllegalArgumentException, DiscoveryException, UnsupportedOperationException, UnknownPathException,
			Exception {
		// Conversion to Node happens only after getNodeAsElement succeeds, so its argument check
		// and fault mapping apply here too.
		return Bindings.nodeFromElement(getNodeAsElement(path));
	}

	@Override
	public URI getNodes(final URI paths) throws DiscoveryException, UnsupportedOperationException, Exception {
		APIUtils.TReaderCall<String> call = new APIUtils.TReaderCall<String>() {
			@Override
			public String call(TReaderPortType service) throws Exception {
				try {
					// The paths URI is sent as a string; the nodes come back through the returned
					// locator, which is null-checked below like the other stream results.
					return service.getNodes(paths.toString());
				} catch (org.cytato.data.tm.stubs.UnsupportedOperationFault f) {
					throw new UnsupportedOperationException("operation is not supported by target plugin");
				} catch (org.cytato.data.tm.stubs.UnsupportedRequestFault f) {
					throw new UnsupportedRequestException("request is not supported by target plugin");
				} catch (CYTATOFault f) {
					throw f.toException();
				}

			}
		};

		String locator = client.make(call);
		return locator == null ? null : new URI(locator);
	}

	/**
	 * Destroys the remote resource this client targets; it is synchronized on the instance, so two
	 * delete calls on the same client never overlap, though the other methods are not
	 * synchronized.
	 */
	synchronized void delete() throws Exception {
		APIUtils.TReaderCall<Void> call = new APIUtils.TReaderCall<Void>() {
			@Override
			public Void call(TReaderPortType port) throws Exception {
				try {
					// Sends a WSRF lifetime Destroy request; the Void call yields null once it
					// returns without a fault.
					port.destroy(new Destroy());
				} catch (BaseFaultType f){
					// WSRF base faults are not cytaTo faults, so they are wrapped here as
					// unrecoverable.
					throw new CYTATOUnrecoverableException(f);
				}return null;
			}
		};

		client.make(call);
	}
	
}
