/* Stand-in for the maker's reference from a digital object to a stored element (application framework): a value object. */
package org.cytato.application.framework.sms.util;

import java.net.URI;

public class StorageReference {

	private final String source, target, secondaryRole, propagation;
	private final URI uri;

	public StorageReference(String source, String target, URI uri, String secondaryRole, String propagation) {
		this.source = source;
		this.target = target;
		this.uri = uri;
		this.secondaryRole = secondaryRole;
		this.propagation = propagation;
	}

	public String getSource() {
		return source;
	}

	public String getTarget() {
		return target;
	}

	public URI getUri() {
		return uri;
	}

	public String getSecondaryRole() {
		return secondaryRole;
	}

	public String getPropagation() {
		return propagation;
	}
}
