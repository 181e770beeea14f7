/* Stand-in for the maker's document model: an alternative of a document. */
package org.cytato.contentmanagement.gcubemodellibrary.elements;

public class CytaToAlternative extends CytaToElement {

	private static final long serialVersionUID = 1L;

	private String role;

	public String role() {
		return role;
	}

	public void setRole(String role) {
		this.role = role;
	}
}
