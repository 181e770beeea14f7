/*
 * Stand-in for the maker's WS-resource properties document, as the in-process IS (stubs.InformationSystem) holds
 * it: <Document><ID/><Source/><SourceKey/><Data>properties</Data></Document>.
 */
package org.cytato.common.core.informationsystem.client;

import java.util.List;

import javax.xml.namespace.QName;

import org.apache.axis.message.MessageElement;
import org.apache.axis.message.addressing.AttributedURI;
import org.apache.axis.message.addressing.EndpointReferenceType;
import org.apache.axis.message.addressing.ReferencePropertiesType;

import net.sf.saxon.s9api.XdmNode;
import stubs.InformationSystem;

public class RPDocument {

	/** The name of the reference property that carries the resource key in the endpoint. */
	public static final QName KEY = new QName(InformationSystem.GC, "ResourceKey");

	/** The key of the resource. */
	public static class Key {
		private final String value;

		Key(String value) {
			this.value = value;
		}

		public String getValue() {
			return value;
		}
	}

	private final XdmNode document;

	public RPDocument(XdmNode document) {
		this.document = document;
	}

	private String value(String path) {
		return InformationSystem.evaluate(document, "string(" + path + ")").get(0);
	}

	/** The resource's endpoint: its Source address, with its key as reference property. */
	public EndpointReferenceType getEndpoint() {
		try {
			EndpointReferenceType epr = new EndpointReferenceType();
			epr.setAddress(new AttributedURI(value("Source")));
			ReferencePropertiesType props = new ReferencePropertiesType();
			props.add(new MessageElement(KEY, value("SourceKey")));
			epr.setProperties(props);
			return epr;
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	public Key getKey() {
		return new Key(value("SourceKey"));
	}

	public String getRIID() {
		return value("Data/gc:RI");
	}

	/** The string values that XPATH selects under Data ("/X" is a property); names are matched without namespaces. */
	public List<String> evaluate(String xpath) {
		return InformationSystem.evaluate(InformationSystem.withoutNamespaces(InformationSystem.node(document, "Data")), xpath);
	}

	@Override
	public String toString() {
		return document.toString();
	}
}
