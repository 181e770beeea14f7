/* Stand-in for the maker's harvesting framework: reads a DBProps configuration (<DBProps><sourcename/><propsname/>...). */
package org.cytato.application.framework.harvesting.common.db.tools;

import java.io.StringReader;

import javax.xml.parsers.DocumentBuilderFactory;

import org.cytato.application.framework.harvesting.common.dbXMLObjects.DBProps;
import org.w3c.dom.Element;
import org.xml.sax.InputSource;

public class SourcePropsTools {

	public static DBProps parseSourceProps(String xml) throws Exception {
		Element root = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new InputSource(new StringReader(xml))).getDocumentElement();
		return new DBProps(text(root, "sourcename"), text(root, "propsname"));
	}

	private static String text(Element e, String name) {
		return e.getElementsByTagName(name).getLength() == 0 ? null : e.getElementsByTagName(name).item(0).getTextContent().trim();
	}
}
