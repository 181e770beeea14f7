/* Stand-in for the Globus WSRF object serializer (not served): writes an object as an XML element of the given name. */
package org.globus.wsrf.encoding;

import java.io.IOException;
import java.io.Writer;

import javax.xml.namespace.QName;

public class ObjectSerializer {

	public static String toString(Object o, QName name) throws SerializationException {
		return "<ns:" + name.getLocalPart() + " xmlns:ns=\"" + name.getNamespaceURI() + "\">" + o + "</ns:" + name.getLocalPart() + ">";
	}

	public static void serialize(Writer writer, Object o, QName name) throws SerializationException {
		try {
			writer.write(toString(o, name));
		} catch (IOException e) {
			throw new SerializationException(e.getMessage(), e);
		}
	}
}
