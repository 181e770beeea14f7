package org.cytato.portlets.user.contentviewerportlet.server.utils;

import java.net.URI;
import java.util.HashMap;
import java.util.List;

import org.apache.log4j.Logger;
import org.cytato.common.core.scope.CYTATOScope;
import org.cytato.contentmanagement.contentmanager.stubs.model.protocol.URIs;
import org.cytato.contentmanagement.gcubedocumentlibrary.io.DocumentReader;
import org.cytato.contentmanagement.gcubedocumentlibrary.projections.Projections;
import org.cytato.contentmanagement.gcubedocumentlibrary.views.MetadataView;
import org.cytato.contentmanagement.gcubemodellibrary.elements.CytaToDocument;
import org.cytato.contentmanagement.gcubemodellibrary.elements.CytaToMetadata;
import org.cytato.contentmanagement.gcubemodellibrary.elements.MetadataElements;

/**
 * 
 * MMUtils Methods for retrieving the metadata of cytaTo documents
 * 
 */
public class MMUtils {

	/**
	 * Apache logger
	 */
	private static Logger log = Logger.getLogger(MMUtils.class);

	/**
	 * Get the metadata collection's format according to the metadata
	 * collection's ID.
	 * 
	 * @param mCollectionID
	 *            the ID of the metadata collection
	 * @param scope
	 *            the scope where the method is used
	 * @return metadata collection format including schema name, schema language
	 *         and schema URI
	 */
	public static MetadataFormat getMetadataCollectionFormatByMetadataViewID(
			String mCollectionID, CYTATOScope scope) throws Exception {

		// The format is taken from the first similar view. The method returns null when none is
		// found.
		MetadataView mView = new MetadataView(scope);
		mView.setId(mCollectionID);

		List<MetadataView> similars = mView.findSimilar();

		if ((similars != null) && (!similars.isEmpty())) {
			MetadataView mv = similars.get(0);
			return new MetadataFormat(mv.schemaName(), mv.language(),
					mv.schemaURI());
		} else
			return null;
	}

	/**
	 * Get the available metadata elements for an object with ID
	 * <code>objectID</code> which is member of the collection with ID
	 * <code>collectionID</code>
	 * 
	 * @param collectionID
	 *            the ID of the collection to which object with ID
	 *            <code>objectID</code> belongs
	 * @param objectID
	 *            the ID of the target gDocument
	 * @param scope
	 *            scope the scope where the method is used
	 * @return an HashMap object containing the metadata elements available for
	 *         the target gDocument
	 */
	public static HashMap<String, MetadataFormat> getAvailableMetadataElements(
			String collectionID, String objectID, CYTATOScope scope) {

		HashMap<String, MetadataFormat> metadataElements = new HashMap<String, MetadataFormat>();

		try {
			DocumentReader reader = new DocumentReader(collectionID, scope); // collectionID is the collectionID for getting a reference to the target collection object
			// Metadata is an optional projection, so a document without metadata is still read.
			CytaToDocument doc = reader.get(objectID, Projections.document().with(Projections.opt(Projections.METADATA)));
			MetadataElements metadata = doc.metadata();
			
			// Returns null, not an empty map, both when there is no metadata and on any failure.
			if ((metadata != null) && (metadata.size() > 0)) {
				log.debug("Retrieving metadata elements for object with ID ->> "+objectID);
				for (CytaToMetadata m : metadata) {
					MetadataFormat mf = new MetadataFormat(m.schemaName(),
							m.language(), m.schemaURI());
					log.debug("Metadata element ID ->> "+m.id());
					log.debug("Metadata element URI ->> "+m.uri());
					// Keyed by metadata URI; two elements with the same URI keep the last one.
					metadataElements.put(m.uri().toString(), mf);
				}		
				
				return metadataElements;								
			}
			else 
				return null;
			
		} catch (Exception e) {
			log.error("An exception was thrown while trying to retrieve object's metadata elements", e);
			return null;
		}
		
	}

	
	/**
	 * Resolves the metadata element with the given URI and returns its
	 * bytestream as a string, or null if it cannot be resolved.
	 */
	public static String getMetadataContent(String metadataObjectURI, CYTATOScope scope) {
		try {
			// The collection id is derived from the trimmed URI itself.
			DocumentReader reader = new DocumentReader(URIs.collectionID(new URI(metadataObjectURI.trim())), scope); // collectionID is the collectionID for getting a reference to the target collection object
			CytaToMetadata metadata = (CytaToMetadata) reader.resolve(new URI(metadataObjectURI.trim()), Projections.metadata().with(Projections.BYTESTREAM));
			
			// new String(byte[]) decodes with the platform default charset.
			if (metadata != null)
				return new String(metadata.bytestream());	
			else
				return null;
		} catch (Exception e) {
			// Any failure, including a malformed URI, returns null.
			log.error("An exception was thrown while trying to resolve the metadata element");
			return null;
		}

	}	
	
}
