/* Stand-in for a message type of the Tree Manager service stubs (not served). */
package org.cytato.data.tm.stubs;

public class AnyHolder {

	private final org.w3c.dom.Element element;

	public AnyHolder(org.w3c.dom.Element element) {
		this.element = element;
	}

	public org.w3c.dom.Element getElement() {
		return element;
	}
}
