/*
 * Stand-in for the Data Transformation Service (remote, not served), in-process: the content type of a
 * content-manager object is its stored mime type; it converts images between the formats the JDK's ImageIO writes,
 * and plain text to HTML; a result is put as one BLOB in a result set (stubs.resultset.ResultSets), whose locator it
 * returns.
 */
package org.cytato.datatransformation.datatransformationservice.stubs.service;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.imageio.ImageIO;

import org.cytato.common.core.faults.CYTATOFault;
import org.cytato.contentmanagement.contentmanager.stubs.model.protocol.URIs;
import org.cytato.contentmanagement.gcubemodellibrary.elements.CytaToDocument;
import org.cytato.datatransformation.datatransformationservice.stubs.*;

import stubs.documents.DocumentStore;
import stubs.resultset.ResultSets;

public class DataTransformationService implements DataTransformationServicePortType {

	public static final String ADDRESS = "local://dts/cytato/datatransformation/DataTransformationService";
	private static final String[] IMAGES = { "image/png", "image/jpeg", "image/gif", "image/bmp" };

	private static CytaToDocument read(String uri) throws RemoteException {
		try {
			URI u = new URI(uri.trim());
			CytaToDocument d = DocumentStore.read(URIs.collectionID(u), URIs.documentID(u));
			if (d == null)
				throw new CYTATOFault("No object " + uri);
			return d;
		} catch (RemoteException e) {
			throw e;
		} catch (Exception e) {
			throw new CYTATOFault("Cannot read object " + uri, e);
		}
	}

	private static ContentType type(String mimeType) {
		return new ContentType(mimeType, new Parameter[0]);
	}

	public ArrayOfDataElementIDandContentType evaluateContentTypeByDataElementID(EvaluateContentTypeByDataElementID request) throws RemoteException {
		List<DataElementIDandContentType> out = new ArrayList<DataElementIDandContentType>();
		for (String id : request.getDataElementIDs())
			out.add(new DataElementIDandContentType(id, type(read(id).mimeType())));
		return new ArrayOfDataElementIDandContentType(out.toArray(new DataElementIDandContentType[out.size()]));
	}

	private static List<String> targets(String source) {
		List<String> out = new ArrayList<String>();
		if (source.startsWith("image/")) {
			Collections.addAll(out, IMAGES);
			out.remove(source);
		} else if (source.equals("text/plain"))
			out.add("text/html");
		return out;
	}

	public FindAvailableTargetContentTypesResponse findAvailableTargetContentTypes(FindAvailableTargetContentTypes request) {
		List<ContentType> out = new ArrayList<ContentType>();
		for (String t : targets(request.getSourceContentType().getMimeType()))
			out.add(type(t));
		return new FindAvailableTargetContentTypesResponse(new ArrayOfContentTypes(out.toArray(new ContentType[out.size()])));
	}

	public TransformDataResponse transformData(TransformData request) throws RemoteException {
		CytaToDocument doc = read(request.getInput().getInputValue());
		String target = request.getTargetContentType().getMimeType();
		if (!targets(doc.mimeType()).contains(target))
			throw new CYTATOFault("Cannot transform " + doc.mimeType() + " to " + target);
		try {
			byte[] result;
			if (target.startsWith("image/")) {
				BufferedImage in = ImageIO.read(new ByteArrayInputStream(doc.bytestream()));
				BufferedImage rgb = new BufferedImage(in.getWidth(), in.getHeight(), BufferedImage.TYPE_INT_RGB);
				rgb.createGraphics().drawImage(in, 0, 0, java.awt.Color.WHITE, null);
				ByteArrayOutputStream out = new ByteArrayOutputStream();
				ImageIO.write(rgb, target.substring(6), out);
				result = out.toByteArray();
			} else {
				String text = new String(doc.bytestream(), StandardCharsets.UTF_8).replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
				result = ("<html><head><title>" + doc.name() + "</title></head><body><pre>" + text + "</pre></body></html>").getBytes(StandardCharsets.UTF_8);
			}
			return new TransformDataResponse(ResultSets.create(doc.id(), target, result));
		} catch (Exception e) {
			throw new CYTATOFault("Transformation to " + target + " failed", e);
		}
	}
}
