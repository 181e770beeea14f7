/*
 * Serializes a DOM node to a string using a default identity Transformer, without an XML
 * declaration. Each call creates a new factory and transformer, and any failure surfaces as
 * TransformerException.
 */
package org.cytato.portlets.admin.harvestersettingsmanager.server.datasource;

import java.io.StringWriter;

import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Node;

/** Writes DOM nodes as XML text. */
public class ElementGenerator {

	public static String domToXML(Node node) throws TransformerException {
		Transformer t = TransformerFactory.newInstance().newTransformer();
		// Without this option, the output would begin with an <?xml ...?> line.
		t.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "yes");
		StringWriter out = new StringWriter();
		t.transform(new DOMSource(node), new StreamResult(out));
		return out.toString();
	}
}
