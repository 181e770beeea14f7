/*
 * Static helpers that store and delete documents in a content collection through DocumentWriter,
 * and that find or create the collection used for annotation uploads. Storing and deleting by URL
 * go through URIs, which turns a collection ID and document ID into a URI and back.
 * getAnnotationsCollection looks the collection up by name through getCollectionByName and, only
 * when that yields null, calls createCollection, which reports failure by returning null.
 */
package org.cytato.portlets.user.annotationsportlet.server.cmsutils;

import java.io.InputStream;
import java.net.URI;
import java.net.URL;
import java.util.List;

import org.cytato.common.core.scope.CYTATOScope;
import org.cytato.common.core.security.CYTATOSecurityManager;
import org.cytato.common.core.utils.logging.CYTATOLog;
import org.cytato.contentmanagement.contentmanager.smsplugin.util.CytaToCollections;
import org.cytato.contentmanagement.contentmanager.stubs.CollectionReference;
import org.cytato.contentmanagement.contentmanager.stubs.model.protocol.URIs;
import org.cytato.contentmanagement.gcubedocumentlibrary.io.DocumentWriter;
import org.cytato.contentmanagement.gcubedocumentlibrary.util.Collection;
import org.cytato.contentmanagement.gcubedocumentlibrary.util.Collections;
import org.cytato.contentmanagement.gcubemodellibrary.elements.CytaToDocument;

/**
 * CMS methods
 */
public class CMSUtils {
	
	private static CYTATOLog log = new CYTATOLog(CMSUtils.class);
	
	/**
	 * The same name is used for both lookup and creation, so once the collection has been created,
	 * later calls find it instead of creating another.
	 */
	private static String ANNOTATIONS_COLLECTION_NAME = "AFE_AnnotationCollection";
	
	/**
	 * Reads the content at the URL, stores it as a new document in collection colid, and returns a
	 * URI built from colid and the document ID the writer assigns. Any failure in these steps is
	 * rethrown as a new Exception naming the collection and document name.
	 */
	public static String storeObjectToCMSURL(String url, String documentName, String mimetype, String colid,CYTATOScope scope) throws Exception {
    	try{
        	// Create A cytaTo document
    		CytaToDocument document = new CytaToDocument();
    		// Set the name
    		document.setName(documentName);
    		// convert the URL to InputStream
    		InputStream in = new URL(url.trim()).openStream();
    		
    		document.setBytestream(in);
    		
    		in.close();
    		document.setMimeType(mimetype);
    		// Create a writer for accessing the CMS
    		DocumentWriter writer = new DocumentWriter(colid,scope);
    		// Retrieve the document id after storing the file to CMS
    		String documentId = writer.add(document);
    		log.debug("Document with name: " +  documentName + " and ID: " + documentId + " is saved to CMS");
    		// Get a URI for the document
    		return URIs.make(colid, documentId).toString();
    	}
    	catch (Exception e) {
    		throw new Exception("Failed to create a new document to the collection with ID--> "+colid +" with name " + documentName);    		
    	}
    }
    
	public static void deleteObject(String oid, String collectionID, CYTATOScope scope) throws Exception{
    		
			DocumentWriter writer = new DocumentWriter(collectionID,scope);
			
			// Only the ID is set on this document; it serves solely to tell the writer which
			// document to delete.
			CytaToDocument doc = new CytaToDocument(oid);
			// Exceptions from the writer reach the caller unwrapped, unlike in the URL-based
			// variant below.
			writer.delete(doc);
				
     }
    
	public static void deleteObjectByGivenURL(String objectURL, CYTATOScope scope) throws Exception {
    		try {
    			// The trimmed URL is parsed into a collection ID and a document ID, and any parse
    			// or delete failure is wrapped with its cause.
    			String collectionID = URIs.collectionID(new URI(objectURL.trim()));
    			String objectID = URIs.documentID(new URI(objectURL.trim()));
    			deleteObject(objectID, collectionID, scope);    		
    		}
    		catch (Exception e) {
    			throw new Exception("Failed to delete the object with url: "+objectURL, e);
    		}
    }
    
    /**
     * Returns the ID of the first collection with this name, or null when the search returns null
     * or an empty list; a failed search is rethrown as a RuntimeException instead of returning
     * null.
     */
    protected static String getCollectionByName(String name, CYTATOScope scope) {
		try {
			List<Collection> collections = Collections.findByName(scope, name);
	
			if (collections != null && collections.size() > 0) {
				if (collections.size() > 1)
					log.debug("More than one collections detected with the same name. The first one will be used");
	
				log.info("Returning the ID of the collection with name --> " + name
						+ ". The ID is --> " + collections.get(0).getId());
				return collections.get(0).getId();
			}
		} catch (Exception e) {
			log.error("An exception was thrown while trying to find the collection with name: " + name);
			throw new RuntimeException("Failed to look up the collection with name: " + name, e);
		}
		return null;
	}
    /**
     * Returns the ID of the collection where
     * the objects uploaded as part of the annotations
     * are stored, creating it if it does not exist
     * @param scope
     * @return
     */
	public static String getAnnotationsCollection(CYTATOScope scope) {

		String colID = getCollectionByName(ANNOTATIONS_COLLECTION_NAME, scope);
		// Creation happens only when the lookup succeeded and found no match, because a failed
		// lookup throws before this check.
		if (colID == null) {
			String desc = "A collection for the objects that are uploaded as part of the annotations";
			return createCollection(ANNOTATIONS_COLLECTION_NAME, desc, false, scope);
		}
		return colID;
	}
    
	protected static String createCollection(String name, String description, boolean isUserCollection, CYTATOScope scope) {

		List<CollectionReference> collectionReferences;
		CollectionReference colRef = null;
		boolean propagateRequest = true;
		boolean readable = true;
		boolean writable = true;

		try {

			// The request is propagated and the collection is made readable and writable, with an
			// empty array of security managers.
			collectionReferences = CytaToCollections.createCytaToCollection(propagateRequest, name, description,
					isUserCollection, readable, writable, scope, new CYTATOSecurityManager[0]);

		} catch (Exception e) {
			log.error("An exception was thrown while trying to create a collection.", e);
			// Callers such as getAnnotationsCollection receive null here and must handle it.
			return null;
		}
		if (collectionReferences != null) {

			log.debug("Collection with name: " + name + " has just been created. Only one reference should have been returned");
			if (collectionReferences.size() > 1)
				log.debug("More than one references have been returned. The first one will be used");

			// Only the first returned reference is used, even when several come back.
			colRef = collectionReferences.get(0);
			log.debug("The ID of the created collection is "+colRef.getCollectionID());

		}
		return colRef != null ? colRef.getCollectionID() : null;
	}

	
}
