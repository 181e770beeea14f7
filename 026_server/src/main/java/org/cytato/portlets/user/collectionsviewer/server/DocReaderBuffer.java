/*
 * Starts building one DocumentReader per collection in the background and hands them out on
 * demand. Each constructor records the scope, submits one FutureTask per collection to a
 * six-thread pool through startFilling, then shuts the pool down so queued tasks still run but no
 * new ones are accepted. Every task asks the information system for a ContentManager instance
 * serving that collection and binds the reader to its endpoint, or builds a reader without an
 * endpoint when none is found. getReader blocks on the stored future until that reader is ready.
 */
package org.cytato.portlets.user.collectionsviewer.server;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.FutureTask;

import org.apache.axis.message.addressing.EndpointReferenceType;
import org.cytato.common.core.contexts.GHNContext;
import org.cytato.common.core.informationsystem.client.AtomicCondition;
import org.cytato.common.core.informationsystem.client.ISClient;
import org.cytato.common.core.informationsystem.client.RPDocument;
import org.cytato.common.core.informationsystem.client.queries.WSResourceQuery;
import org.cytato.common.core.scope.CYTATOScope;
import org.cytato.contentmanagement.gcubedocumentlibrary.io.DocumentReader;
import org.cytato.contentmanagement.gcubedocumentlibrary.util.Collection;
import org.cytato.contentmanagement.gcubedocumentlibrary.util.Collections;

/**
 * 
 * this class creates the DocumentReader instances in advance, one per collection
 *
 */
public class DocReaderBuffer {

	/**
	 * Keyed by collection id in the order of the collection list; a repeated id keeps only the
	 * last future, though every task still runs.
	 */
	protected Map<String, Future<DocumentReader>> readers;

	protected CYTATOScope scope;
	protected Executor executor;
	protected ISClient client = GHNContext.getImplementation(ISClient.class);
	
	
	
	protected DocReaderBuffer() throws Exception {
		this.readers = new LinkedHashMap<String, Future<DocumentReader>>();
		// At most six readers are built at once; the remaining tasks wait in the pool's queue.
		this.executor = Executors.newFixedThreadPool(6);
	}

	/**
	 * Constructor
	 * @param scope
	 * @throws Exception
	 */
	public DocReaderBuffer(CYTATOScope scope) throws Exception {	
		this();
		this.scope = scope;

		//now filling.
		startFilling();
		((ExecutorService) executor).shutdown();
	}
	
	/**
	 * Constructor
	 * @param scope
	 * @param collections
	 * @throws Exception
	 */
	public DocReaderBuffer(CYTATOScope scope, List<Collection> collections) throws Exception {	
		this();
		this.scope=scope;
		//now filling.
		startFilling(collections);
		((ExecutorService) executor).shutdown();
	}	

	
	/**
	 * Waits for and returns the reader of the given collection
	 *
	 * @param collectionid collection id
	 * @return documentReader
	 * @throws InterruptedException 
	 * @throws ExecutionException 
	 */
	public DocumentReader getReader(String collectionid) throws InterruptedException, ExecutionException {
		// Blocks until the task finishes; an exception inside the task surfaces as
		// ExecutionException, and an id with no entry makes the map return null, which throws
		// NullPointerException here.
		return readers.get(collectionid).get();
	}

	
	/**
	 * start the DocumentReader instances' fill
	 * 
	 */
	protected void startFilling() throws Exception {

		List<Collection> collections=Collections.list(scope);
		startFilling(collections);
	}

	
	/**
	 * start the DocumentReader instances' fill
	 * 
	 */
	protected void startFilling(List<Collection> collections) throws Exception {

		for (Collection collection:collections) {
			FutureTask<DocumentReader> future=new FutureTask<DocumentReader>(new Callable<DocumentReader>(){
				@Override
				public DocumentReader call() throws Exception {
					DocumentReader reader = null;
					try {
						WSResourceQuery query = client.getQuery(WSResourceQuery.class);
						query.addAtomicConditions(
								new AtomicCondition("/gc:ServiceName", "ContentManager"),
								new AtomicCondition("/gc:ServiceClass", "ContentManagement"),
								new AtomicCondition("//*[local-name()='CollectionID']", collection.getId()));
						List<RPDocument> list = client.execute(query, scope);
						// When several instances serve the collection, only the first returned
						// document's endpoint is used.
						if (list.size()>0) {
							EndpointReferenceType endpointReferenceType= list.get(0).getEndpoint();
							reader = new DocumentReader(collection.getId(), endpointReferenceType, scope);
						}else{
							reader= new DocumentReader(collection.getId(),scope);
						}
					} catch (Exception e) {
						throw e;
					}
					return reader;
				}
			});
			// Registered before execution so getReader can find the future even while the task is
			// still queued.
			readers.put(collection.getId(), future);
			executor.execute(future);
		}
	}
	
}
