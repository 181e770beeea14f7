/*
 * Wraps remote calls to a tree writer port in typed Java methods that add or merge trees, either
 * singly or through result-set locators. Each method builds an anonymous APIUtils.TWriterCall
 * around one port operation, maps the writer's service faults to library exceptions inside it, and
 * passes it to the shared client, which supplies the port. Tree arguments are turned into XML with
 * Bindings.toElement before sending, and single-tree results are turned back into trees with
 * Utils.toTree.
 */
package org.cytato.data.tml.clients;

import java.net.URI;

import org.apache.axis.message.addressing.EndpointReferenceType;
import org.cytato.common.clients.Client;
import org.cytato.common.clients.DiscoveryException;
import org.cytato.common.clients.gcore.GCoreDiscoveryClient;
import org.cytato.common.clients.gcore.GCorePassThroughClient;
import org.cytato.common.core.faults.CYTATOFault;
import org.cytato.common.core.faults.CYTATOUnrecoverableException;
import org.cytato.data.tm.stubs.InvalidTreeFault;
import org.cytato.data.tm.stubs.TWriterPortType;
import org.cytato.data.tm.stubs.UnknownTreeFault;
import org.cytato.data.tm.stubs.UnsupportedOperationFault;
import org.cytato.data.tm.stubs.UnsupportedRequestFault;
import org.cytato.data.tml.exceptions.InvalidTreeException;
import org.cytato.data.tml.exceptions.UnknownTreeException;
import org.cytato.data.tml.exceptions.UnsupportedOperationException;
import org.cytato.data.tml.exceptions.UnsupportedRequestException;
import org.cytato.data.tml.utils.Utils;
import org.cytato.data.trees.data.Tree;
import org.cytato.data.trees.io.Bindings;
import org.oasis.wsrf.faults.BaseFaultType;
import org.oasis.wsrf.lifetime.Destroy;
import org.w3c.dom.Element;

/**
 * A binding from available interactions on writer endpoints to strongly-typed Java methods. 
 * 
 *
 */
public class WriterClient implements TWriterClient{

	/**
	 * Runs every call made by this instance, including delete; it is fixed at construction.
	 */
	private final Client<TWriterPortType> client;
	
	WriterClient(Client<TWriterPortType> client) {this.client = client;}
	
	/**
	 * Targets the writer resources found by a provider query for sourceId.
	 */
	public WriterClient(String sourceId){
		this(new GCoreDiscoveryClient<TWriterPortType>(APIUtils.WRITER_PROVIDER, APIUtils.WRITER_PROVIDER.query(sourceId)));
	}
	
	/**
	 * Targets the given endpoint directly, with no discovery query.
	 */
	public WriterClient (EndpointReferenceType endpoint){
		this(new GCorePassThroughClient<TWriterPortType>(APIUtils.WRITER_PROVIDER, endpoint));
	}

	@Override
	public Tree add(Tree doc) throws DiscoveryException, InvalidTreeException, Exception {
		// Only converts the tree to XML; sending and fault mapping are left to add(Element).
		return add(Bindings.toElement(doc));
	}

	@Override
	public Tree add(final Element doc) throws DiscoveryException, InvalidTreeException, Exception {
		
		APIUtils.TWriterCall<Tree> call=new APIUtils.TWriterCall<Tree>() {
						
			@Override
			public Tree call(TWriterPortType service) throws Exception {
				try{
					// The reply is converted to a Tree and returned as the new tree, not the doc
					// that was passed in.
					return Utils.toTree(service.add(Utils.toHolder(doc)));
				}
				catch(UnsupportedOperationFault f){throw new UnsupportedOperationException("operation is not supported by target plugin");}
				catch(UnsupportedRequestFault f){throw new UnsupportedRequestException("request is not supported by target plugin");}
				catch(InvalidTreeFault f){throw new InvalidTreeException("document is invalid",f.toException().getCause());}
				catch(CYTATOFault f) {throw f.toException();}
				
			}
		};
		
		return client.make(call);
	}

	@Override
	public URI add(final URI locator) throws DiscoveryException, Exception {
		
		APIUtils.TWriterCall<String> call=new APIUtils.TWriterCall<String>() {
					
			@Override
			public String call(TWriterPortType service) throws Exception {
				// addRS takes the result-set locator as a string and replies with the locator of
				// the resource holding the appended trees.
				try{return service.addRS(locator.toString());}
				catch(UnsupportedOperationFault f){throw new UnsupportedOperationException("operation is not supported by target plugin");}
				catch(UnsupportedRequestFault f){throw new UnsupportedRequestException("request is not supported by target plugin");}
				catch(CYTATOFault f) {throw f.toException();}
			}
		};
		
		// The reply is parsed straight into a URI, so a malformed locator surfaces as
		// URISyntaxException.
		return new URI(client.make(call));
	}

	@Override
	public void update(final Tree doc) throws Exception, DiscoveryException, InvalidTreeException, UnknownTreeException {
		APIUtils.TWriterCall<Void> call=new APIUtils.TWriterCall<Void>() {
			
			@Override
			public Void call(TWriterPortType service)
					throws Exception {
				try{
					// The delta tree goes through the same Bindings.toElement and holder
					// conversion as in add, but inside the call, so any conversion failure happens
					// only when client.make runs it.
					service.update(Utils.toHolder(Bindings.toElement(doc)));
					// A Void call must still return a value, and null is the only one available.
					return null;
				}
				catch(UnsupportedOperationFault f){throw new UnsupportedOperationException("operation is not supported by target plugin");}
				catch(UnsupportedRequestFault f){throw new UnsupportedRequestException("request is not supported by target plugin");}
				catch(InvalidTreeFault f){throw new InvalidTreeException("delta tree is malformed",f.toException().getCause());}
				catch(UnknownTreeFault f) {throw new UnknownTreeException("delta tree does not identify a known tree", f.toException().getCause());}
				catch(CYTATOFault f){throw f.toException();}
				
			}
		};
		
		client.make(call);

	}

	@Override
	public URI update(final URI locator) throws Exception, DiscoveryException {
		
		APIUtils.TWriterCall<String> call=new APIUtils.TWriterCall<String>() {
			
			@Override
			public String call(TWriterPortType service)
					throws Exception {
				try{
					// Replies with the locator of the resource hosting the updated trees, which is
					// parsed into a URI below.
					return service.updateRS(locator.toString());
				}
				catch(UnsupportedOperationFault f){throw new UnsupportedOperationException("operation is not supported by target plugin");}
				catch(UnsupportedRequestFault f){throw new UnsupportedRequestException("request is not supported by target plugin");}
				catch(CYTATOFault f){throw f.toException();}
			}
		};

		return new URI(client.make(call));
	}
	
	
	/**
	 * Destroys the remote writer resource; it is synchronized on this instance, so concurrent
	 * delete calls on it run one at a time.
	 */
	synchronized void delete() throws Exception {
		APIUtils.TWriterCall<Void> call = new APIUtils.TWriterCall<Void>() {
			@Override
			public Void call(TWriterPortType port) throws Exception {
				try {
					port.destroy(new Destroy());
				} catch (BaseFaultType f){
					// Lifetime faults from destroy are reported as CYTATOUnrecoverableException,
					// matching the reader's delete.
					throw new CYTATOUnrecoverableException(f);
				}return null;
			}
		};

		client.make(call);
	}
	
}
