/*
 * Reads and writes alternative representations through the content manager's document reader and
 * writer for one collection and scope. Listing reads the document without any bytestream and turns
 * each alternative into an ALTERNATIVE DisplayedObject. Storing reads the document with its parts,
 * alternatives, metadata and annotations, appends a new alternative built from a local file, and
 * writes the document back with updateAndSynchronize.
 */
package org.cytato.portlets.user.contentviewerportlet.server.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.ArrayList;

import org.cytato.common.core.scope.CYTATOScope;
import org.cytato.contentmanagement.gcubedocumentlibrary.io.DocumentReader;
import org.cytato.contentmanagement.gcubedocumentlibrary.io.DocumentWriter;
import org.cytato.contentmanagement.gcubedocumentlibrary.projections.Projections;
import org.cytato.contentmanagement.gcubemodellibrary.elements.CytaToAlternative;
import org.cytato.contentmanagement.gcubemodellibrary.elements.CytaToDocument;
import org.cytato.portlets.user.contentviewerportlet.shared.DisplayedObject;

/** The content viewer's access to the content manager: the alternative representations of an object. */
public class CMSUtils {

	/** The alternative representations of the object, each with its URI as id and the attributes name and role. */
	public static ArrayList<DisplayedObject> getAlternativeRepresentations(String objectID, String collectionID, CYTATOScope scope) throws Exception {
		ArrayList<DisplayedObject> out = new ArrayList<DisplayedObject>();
		// Excludes the bytestream of the document and of its alternatives, so only their
		// descriptions are loaded.
		CytaToDocument doc = new DocumentReader(collectionID, scope).get(objectID,
				Projections.document().with(Projections.opt(Projections.ALTERNATIVE, Projections.alternative().allexcept(Projections.BYTESTREAM)))
						.allexcept(Projections.BYTESTREAM));
		for (CytaToAlternative a : doc.alternatives()) {
			// The alternative's URI becomes the id and its mime type is copied; the URL is left
			// null.
			DisplayedObject o = new DisplayedObject(a.uri().toString(), DisplayedObject.ObjectType.ALTERNATIVE, null, a.mimeType());
			o.setAttribute("name", a.name());
			// The client leaves a null role out of the label.
			o.setAttribute("role", a.role());
			out.add(o);
		}
		return out;
	}

	/** Stores the (local) object's file as a new alternative representation of the object. */
	public static void storeDataElementToCMSAsAlternativeRepresentation(DisplayedObject object, String objectID, String documentName,
			String representationRole, String collectionID, CYTATOScope scope) throws Exception {
		// Parts, alternatives, metadata and annotations are read so that they are in the document
		// passed to updateAndSynchronize.
		CytaToDocument doc = new DocumentReader(collectionID, scope).get(objectID,
				Projections.document().with(Projections.opt(Projections.PART), Projections.opt(Projections.ALTERNATIVE), Projections.opt(Projections.METADATA),
						Projections.opt(Projections.ANNOTATION)));
		CytaToAlternative alternative = new CytaToAlternative();
		alternative.setName(documentName);
		alternative.setMimeType(object.getMimeType());
		alternative.setRole(representationRole);
		// A LOCAL object's id is the path of its file; the stream is closed in finally once
		// setBytestream returns or throws.
		InputStream in = new FileInputStream(new File(object.getID()));
		try {
			alternative.setBytestream(in);
		} finally {
			in.close();
		}
		// Appended to the alternatives the document already has.
		doc.alternatives().add(alternative);
		new DocumentWriter(collectionID, scope).updateAndSynchronize(doc);
	}
}
