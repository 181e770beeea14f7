/* Stand-in for the maker's resource model: a generic resource of the IS, read from its entry (Resource/Profile). */
package org.cytato.common.resources.gcore;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;

public class GenericResource {

	private final Element profile;

	/** The resource of an IS entry given as XML. */
	public GenericResource(String entryXml) {
		try {
			Element root = DocumentBuilderFactory.newInstance().newDocumentBuilder()
					.parse(new ByteArrayInputStream(entryXml.getBytes(StandardCharsets.UTF_8))).getDocumentElement();
			profile = (Element) root.getElementsByTagName("Profile").item(0);
		} catch (Exception e) {
			throw new IllegalArgumentException(e);
		}
	}

	public Profile profile() {
		return new Profile();
	}

	public class Profile {
		private String text(String name) {
			Element e = body(name);
			return e == null ? null : e.getTextContent();
		}

		private Element body(String name) {
			return (Element) profile.getElementsByTagName(name).item(0);
		}

		public String type() {
			return text("SecondaryType");
		}

		public String name() {
			return text("Name");
		}

		public String description() {
			return text("Description");
		}

		/** The Body element. */
		public Element body() {
			return body("Body");
		}
	}
}
