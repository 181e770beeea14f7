/*
 * Stand-in for the maker's user-profile library: a user's profile is an XML file userprofiles/USER.xml under
 * the data folder, made from the default profile userprofiles/default.xml.
 */
package org.cytato.application.framework.userprofiles.library.impl;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.io.StringReader;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

import org.cytato.application.framework.core.session.ASLSession;

import stubs.DataFolder;

public class UserProfile {

	private static final String DEFAULT = "default";
	/** Profile changes (read, change, write) run one at a time. */
	private static final Object LOCK = new Object();

	public UserProfile(ASLSession session) {
	}

	private static File file(String name) {
		return new File(DataFolder.get("userprofiles"), name + ".xml");
	}

	public String getDefaultProfile() {
		File f = file(DEFAULT);
		try {
			return f.exists() ? new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8) : "<userprofile/>";
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}

	/** Creates USERNAME's profile from the default profile; false when the name is empty or not a plain name. */
	public boolean createUserProfile(String username) {
		if (username == null || !username.matches("[\\w.@-]+") || username.equals(DEFAULT))
			return false;
		synchronized (LOCK) {
			write(file(username), getDefaultProfile());
		}
		return true;
	}

	/** Deletes USERNAME's profile; false when the user has none. */
	public boolean dropUserProfile(String username) {
		return username != null && username.matches("[\\w.@-]+") && !username.equals(DEFAULT) && file(username).delete();
	}

	public boolean setDefaultProfile(String profileXml) {
		write(file(DEFAULT), profileXml);
		return true;
	}

	/** The XSLTs of the user's profile (else the default's), <metadataxslts><xslt schema="" name="" id="">xsl</xslt>: "schema-|-name" = id. */
	public HashMap<String, String> getMetadataXSLTs(String username) {
		HashMap<String, String> out = new HashMap<String, String>();
		for (Element x : xslts(username))
			out.put(x.getAttribute("schema") + "-|-" + x.getAttribute("name"), x.getAttribute("id"));
		return out;
	}

	/** The XSLT with that id in the user's profile, or null. */
	public String getMetadataXSLT(String username, String id) throws Exception {
		for (Element x : xslts(username))
			if (x.getAttribute("id").equals(id)) {
				StringWriter out = new StringWriter();
				Element sheet = (Element) x.getElementsByTagNameNS("*", "stylesheet").item(0);
				TransformerFactory.newInstance().newTransformer().transform(new DOMSource(sheet), new StreamResult(out));
				return out.toString();
			}
		return null;
	}

	/** Keeps in the user's profile (made from the default when missing) the XSLT chosen for a schema, in place of the one before. */
	public void setMetadataXSLT(String username, String schema, String name, String id, String xsl) {
		if (username == null || !username.matches("[\\w.@-]+") || username.equals(DEFAULT))
			throw new IllegalArgumentException("not a user name: " + username);
		synchronized (LOCK) {
			if (!file(username).exists())
				createUserProfile(username);
			try {
				DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
				factory.setNamespaceAware(true);
				org.w3c.dom.Document doc = factory.newDocumentBuilder().parse(file(username));
				NodeList lists = doc.getElementsByTagName("metadataxslts");
				Element list = lists.getLength() > 0 ? (Element) lists.item(0) : (Element) doc.getDocumentElement().appendChild(doc.createElement("metadataxslts"));
				NodeList old = list.getElementsByTagName("xslt");
				for (int i = old.getLength() - 1; i >= 0; i--)
					if (((Element) old.item(i)).getAttribute("schema").equals(schema))
						old.item(i).getParentNode().removeChild(old.item(i));
				Element x = (Element) list.appendChild(doc.createElement("xslt"));
				x.setAttribute("schema", schema);
				x.setAttribute("name", name);
				x.setAttribute("id", id);
				if (xsl != null && !xsl.isEmpty())
					x.appendChild(doc.importNode(factory.newDocumentBuilder().parse(new InputSource(new StringReader(xsl))).getDocumentElement(), true));
				StringWriter out = new StringWriter();
				TransformerFactory.newInstance().newTransformer().transform(new DOMSource(doc), new StreamResult(out));
				write(file(username), out.toString());
			} catch (Exception e) {
				throw new IllegalStateException("cannot write the profile of " + username, e);
			}
		}
	}

	private List<Element> xslts(String username) {
		File f = username != null && username.matches("[\\w.@-]+") && file(username).exists() ? file(username) : file(DEFAULT);
		List<Element> out = new ArrayList<Element>();
		try {
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			factory.setNamespaceAware(true);
			NodeList list = (f.exists() ? factory.newDocumentBuilder().parse(f) : factory.newDocumentBuilder().parse(new InputSource(new StringReader(getDefaultProfile()))))
					.getElementsByTagName("xslt");
			for (int i = 0; i < list.getLength(); i++)
				out.add((Element) list.item(i));
		} catch (Exception e) {
			throw new IllegalStateException("cannot read the profile of " + username, e);
		}
		return out;
	}

	/** Replaces the file whole: written beside it, then moved over it, so no reader sees half a profile. */
	private static void write(File f, String content) {
		try {
			java.nio.file.Path part = Files.createTempFile(f.getParentFile().toPath(), f.getName(), ".part");
			Files.write(part, content.getBytes(StandardCharsets.UTF_8));
			Files.move(part, f.toPath(), java.nio.file.StandardCopyOption.REPLACE_EXISTING, java.nio.file.StandardCopyOption.ATOMIC_MOVE);
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}
}
