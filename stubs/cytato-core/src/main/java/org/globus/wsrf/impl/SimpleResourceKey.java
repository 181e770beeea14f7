/* Stand-in for the Globus WSRF resource key (not served): a named value that goes into an endpoint's reference properties. */
package org.globus.wsrf.impl;

import javax.xml.namespace.QName;
import javax.xml.soap.SOAPElement;

import org.apache.axis.message.MessageElement;
import org.globus.wsrf.encoding.SerializationException;

public class SimpleResourceKey {

	private final QName name;
	private final Object value;

	public SimpleResourceKey(QName name, Object value) {
		this.name = name;
		this.value = value;
	}

	public QName getName() {
		return name;
	}

	public Object getValue() {
		return value;
	}

	public SOAPElement toSOAPElement() throws SerializationException {
		return new MessageElement(name, value);
	}
}
