/*
 * Stand-in for the maker's Content Manager service (remote, not served), in-process: collections are folders of the
 * data folder "cm" (collection.properties: name, description, user flag, scope, creation time, the documents in
 * stored order), each document one serialized file. Every collection is registered in the information system as a
 * ContentManager WS-resource with its CollectionID (also written under the data folder "is"). On first use it holds
 * a sample collection ("sample") of an image and eleven text documents, the second with a part, an alternative and
 * Dublin Core metadata.
 */
package stubs.documents;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.Properties;
import java.util.UUID;

import javax.imageio.ImageIO;

import org.cytato.contentmanagement.gcubemodellibrary.elements.*;

import stubs.DataFolder;
import stubs.InformationSystem;

public final class DocumentStore {

	private DocumentStore() {
	}

	private static File root() {
		File root = DataFolder.get("cm");
		if (!new File(root, "sample").exists())
			sample(root);
		return root;
	}

	private static File dir(String collectionID) throws IOException {
		File d = new File(root(), collectionID);
		if (collectionID == null || collectionID.contains("/") || collectionID.startsWith(".") || !new File(d, "collection.properties").exists())
			throw new IOException("No collection " + collectionID);
		return d;
	}

	/** The properties of a collection: name, description, user, scope, created, documents; id added. */
	public static Properties collection(String collectionID) throws IOException {
		Properties p = new Properties();
		InputStream in = new FileInputStream(new File(dir(collectionID), "collection.properties"));
		p.load(in);
		in.close();
		p.setProperty("id", collectionID);
		return p;
	}

	private static void save(String collectionID, Properties p) throws IOException {
		OutputStream out = new FileOutputStream(new File(new File(root(), collectionID), "collection.properties"));
		p.store(out, "collection");
		out.close();
	}

	/** The collections seen from SCOPE (in it or above it), oldest first. */
	public static synchronized List<Properties> collections(String scope) throws IOException {
		List<Properties> out = new ArrayList<Properties>();
		File[] dirs = root().listFiles();
		Arrays.sort(dirs);
		for (File d : dirs)
			if (new File(d, "collection.properties").exists()) {
				Properties p = collection(d.getName());
				String s = p.getProperty("scope");
				if (scope == null || scope.equals(s) || scope.startsWith(s + "/"))
					out.add(p);
			}
		java.util.Collections.sort(out, (a, b) -> Long.valueOf(a.getProperty("created")).compareTo(Long.valueOf(b.getProperty("created"))));
		return out;
	}

	public static synchronized String createCollection(String id, String name, String description, boolean user, String scope) throws IOException {
		if (id == null)
			id = UUID.randomUUID().toString();
		File d = new File(DataFolder.get("cm"), id);
		d.mkdirs();
		Properties p = new Properties();
		p.setProperty("name", name);
		p.setProperty("description", description == null ? "" : description);
		p.setProperty("user", String.valueOf(user));
		p.setProperty("scope", scope);
		p.setProperty("created", String.valueOf(System.currentTimeMillis()));
		p.setProperty("documents", "");
		save(id, p);
		String xml = "<Document><ID>cm-" + id + "</ID><Source>local://cm/cytato/contentmanagement/contentmanager</Source><SourceKey>" + id
				+ "</SourceKey><Data xmlns:gc=\"" + InformationSystem.GC + "\"><gc:ServiceClass>ContentManagement</gc:ServiceClass>"
				+ "<gc:ServiceName>ContentManager</gc:ServiceName><gc:RI>ri-cm</gc:RI><gc:Scope>" + scope + "</gc:Scope><CollectionID>" + id
				+ "</CollectionID></Data></Document>";
		Files.write(new File(DataFolder.get("is"), "cm-" + id + ".xml").toPath(), xml.getBytes(StandardCharsets.UTF_8));
		InformationSystem.register(xml);
		return id;
	}

	/** The ids of the documents of a collection, in stored order. */
	public static synchronized List<String> documents(String collectionID) throws IOException {
		String ids = collection(collectionID).getProperty("documents");
		return ids.isEmpty() ? new ArrayList<String>() : new ArrayList<String>(Arrays.asList(ids.split(",")));
	}

	/** A fresh copy of the stored document, or null. */
	public static synchronized CytaToDocument read(String collectionID, String documentID) throws IOException {
		File f = new File(dir(collectionID), documentID + ".doc");
		if (documentID.contains("/") || !f.exists())
			return null;
		ObjectInputStream in = new ObjectInputStream(new FileInputStream(f));
		try {
			return (CytaToDocument) in.readObject();
		} catch (ClassNotFoundException e) {
			throw new IOException(e);
		} finally {
			in.close();
		}
	}

	/** Stores DOC (new or changed) in the collection, naming it and its new inner elements; returns its id. */
	public static synchronized String write(String collectionID, CytaToDocument doc) throws IOException {
		Properties p = collection(collectionID);
		Calendar now = Calendar.getInstance();
		String id = doc.id() == null ? UUID.randomUUID().toString() : doc.id();
		doc.stored(id, collectionID, null, now);
		List<InnerElements<? extends CytaToElement>> all = new ArrayList<InnerElements<? extends CytaToElement>>();
		all.add(doc.parts());
		all.add(doc.alternatives());
		all.add(doc.metadata());
		all.add(doc.annotations());
		for (InnerElements<? extends CytaToElement> inner : all)
			for (CytaToElement e : inner)
				e.stored(e.id() == null ? UUID.randomUUID().toString() : e.id(), collectionID, id, now);
		ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(new File(dir(collectionID), id + ".doc")));
		out.writeObject(doc);
		out.close();
		List<String> ids = documents(collectionID);
		if (!ids.contains(id)) {
			ids.add(id);
			p.setProperty("documents", String.join(",", ids));
			save(collectionID, p);
		}
		return id;
	}

	public static synchronized void delete(String collectionID, String documentID) throws IOException {
		Properties p = collection(collectionID);
		List<String> ids = documents(collectionID);
		if (!ids.remove(documentID))
			throw new IOException("No document " + documentID + " in " + collectionID);
		new File(dir(collectionID), documentID + ".doc").delete();
		p.setProperty("documents", String.join(",", ids));
		save(collectionID, p);
	}

	private static <T extends CytaToElement> T element(T e, String name, String mimeType, byte[] bytes) {
		e.setName(name);
		e.setMimeType(mimeType);
		e.setBytestream(bytes);
		return e;
	}

	private static void sample(File root) {
		try {
			createCollection("sample", "Sample collection", "A sample collection of an image and text documents", true, "/cytato");
			BufferedImage img = new BufferedImage(320, 200, BufferedImage.TYPE_INT_RGB);
			Graphics2D g = img.createGraphics();
			g.setColor(new Color(70, 130, 180));
			g.fillRect(0, 0, 320, 200);
			g.setColor(Color.ORANGE);
			g.fillOval(100, 40, 120, 120);
			g.dispose();
			ByteArrayOutputStream png = new ByteArrayOutputStream();
			ImageIO.write(img, "png", png);
			CytaToDocument image = element(new CytaToDocument("sample-image"), "Sample image", "image/png", png.toByteArray());
			write("sample", image);
			byte[] text = "A short text about the sea and its fish.\n".getBytes(StandardCharsets.UTF_8);
			CytaToDocument doc = element(new CytaToDocument("sample-text"), "Sample text", "text/plain", text);
			doc.parts().add(element(new CytaToPart(), "Chapter 1", "text/plain", "The sea.\n".getBytes(StandardCharsets.UTF_8)));
			doc.alternatives().add(element(new CytaToAlternative(), "Sample text (HTML)", "text/html",
					"<html><body><p>A short text about the sea and its fish.</p></body></html>".getBytes(StandardCharsets.UTF_8)));
			CytaToMetadata dc = element(new CytaToMetadata(), "dc", "text/xml", ("<metadata xmlns:dc=\"http://purl.org/dc/elements/1.1/\">"
					+ "<dc:title>Sample text</dc:title><dc:creator>test.user</dc:creator><dc:subject>sea</dc:subject></metadata>").getBytes(StandardCharsets.UTF_8));
			dc.setSchemaName("dc");
			dc.setSchemaURI(new java.net.URI("http://purl.org/dc/elements/1.1/"));
			dc.setLanguage(Locale.ENGLISH);
			doc.metadata().add(dc);
			write("sample", doc);
			for (int i = 3; i <= 12; i++)
				write("sample", element(new CytaToDocument("sample-" + i), "Note " + i, "text/plain", ("Note number " + i + ".\n").getBytes(StandardCharsets.UTF_8)));
		} catch (Exception e) {
			throw new IllegalStateException("cannot create the sample collection", e);
		}
	}
}
