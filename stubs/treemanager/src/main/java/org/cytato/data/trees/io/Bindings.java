/*
 * Stand-in for the maker's tree bindings: a tree as XML, each node an element named by its label (with attribute id
 * when it has one), holding its value as text or its children as elements; no whitespace between elements.
 */
package org.cytato.data.trees.io;

import java.io.StringReader;

import javax.xml.parsers.DocumentBuilderFactory;

import org.cytato.data.trees.data.Node;
import org.cytato.data.trees.data.Tree;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

public class Bindings {

	public static String toText(Node node) {
		StringBuilder sb = new StringBuilder("<").append(node.label());
		if (node.id() != null)
			sb.append(" id=\"").append(escape(node.id())).append('"');
		sb.append('>');
		if (node.value() != null)
			sb.append(escape(node.value()));
		for (Node c : node.children())
			sb.append(toText(c));
		return sb.append("</").append(node.label()).append('>').toString();
	}

	private static String escape(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}

	public static Element toElement(Node node) throws Exception {
		DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
		Document d = f.newDocumentBuilder().parse(new InputSource(new StringReader(toText(node))));
		return d.getDocumentElement();
	}

	public static Tree fromElement(Element e) {
		Tree t = new Tree();
		fill(t, e);
		return t;
	}

	public static Node nodeFromElement(Element e) {
		Node n = new Node(e.getTagName());
		fill(n, e);
		return n;
	}

	private static void fill(Node n, Element e) {
		if (e.hasAttribute("id"))
			n.setId(e.getAttribute("id"));
		NodeList list = e.getChildNodes();
		for (int i = 0; i < list.getLength(); i++)
			if (list.item(i) instanceof Element)
				n.add(nodeFromElement((Element) list.item(i)));
		if (n.children().isEmpty() && e.getTextContent().length() > 0)
			n.setValue(e.getTextContent());
	}
}
