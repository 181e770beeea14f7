/* Stand-in for the maker's document reader: reads the documents of a collection from the in-process store, as projected. */
package org.cytato.contentmanagement.gcubedocumentlibrary.io;

import java.net.URI;
import java.util.Iterator;

import org.apache.axis.message.addressing.EndpointReferenceType;
import org.cytato.common.core.scope.CYTATOScope;
import org.cytato.common.core.security.CYTATOSecurityManager;
import org.cytato.contentmanagement.contentmanager.stubs.calls.iterators.RemoteIterator;
import org.cytato.contentmanagement.contentmanager.stubs.model.protocol.URIs;
import org.cytato.contentmanagement.gcubedocumentlibrary.projections.DocumentProjection;
import org.cytato.contentmanagement.gcubedocumentlibrary.projections.Projection;
import org.cytato.contentmanagement.gcubemodellibrary.elements.CytaToDocument;
import org.cytato.contentmanagement.gcubemodellibrary.elements.CytaToElement;
import org.cytato.contentmanagement.gcubemodellibrary.elements.InnerElements;

import stubs.documents.DocumentStore;

public class DocumentReader {

	private final String collectionID;

	public DocumentReader(String collectionID, CYTATOScope scope) throws Exception {
		DocumentStore.collection(collectionID);
		this.collectionID = collectionID;
	}

	public DocumentReader(String collectionID, CYTATOScope scope, CYTATOSecurityManager manager) throws Exception {
		this(collectionID, scope);
	}

	public DocumentReader(String collectionID, EndpointReferenceType endpoint, CYTATOScope scope) throws Exception {
		this(collectionID, scope);
	}

	/** The documents of the collection in stored order. */
	public RemoteIterator<CytaToDocument> get(final DocumentProjection projection) throws Exception {
		final Iterator<String> ids = DocumentStore.documents(collectionID).iterator();
		return new RemoteIterator<CytaToDocument>() {
			public boolean hasNext() {
				return ids.hasNext();
			}

			public CytaToDocument next() {
				try {
					return get(ids.next(), projection);
				} catch (Exception e) {
					throw new IllegalStateException(e);
				}
			}
		};
	}

	public CytaToDocument get(String documentID, DocumentProjection projection) throws Exception {
		CytaToDocument d = DocumentStore.read(collectionID, documentID);
		if (d == null)
			throw new Exception("No document " + documentID + " in collection " + collectionID);
		projection.apply(d);
		return d;
	}

	/** The document or inner element that URI names. */
	public Object resolve(URI uri, Projection projection) throws Exception {
		String[] path = uri.getPath().split("/");
		CytaToDocument d = DocumentStore.read(URIs.collectionID(uri), URIs.documentID(uri));
		if (d != null && path.length == 2) {
			projection.apply(d);
			return d;
		}
		if (d != null)
			for (InnerElements<? extends CytaToElement> inner : java.util.Arrays.asList(d.parts(), d.alternatives(), d.metadata(), d.annotations()))
				for (CytaToElement e : inner)
					if (e.id().equals(path[2])) {
						projection.apply(e);
						return e;
					}
		throw new Exception("Nothing at " + uri);
	}

}
