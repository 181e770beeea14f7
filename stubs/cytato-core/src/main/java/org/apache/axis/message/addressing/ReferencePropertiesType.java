/* Stand-in for the WS-Addressing reference properties of Axis 1 (Globus addressing library, not served). */
package org.apache.axis.message.addressing;

import java.util.ArrayList;
import java.util.List;

import javax.xml.soap.SOAPElement;

import org.apache.axis.message.MessageElement;

public class ReferencePropertiesType {

	private final List<MessageElement> any = new ArrayList<MessageElement>();

	public void add(SOAPElement element) {
		any.add((MessageElement) element);
	}

	public MessageElement[] get_any() {
		return any.toArray(new MessageElement[0]);
	}
}
