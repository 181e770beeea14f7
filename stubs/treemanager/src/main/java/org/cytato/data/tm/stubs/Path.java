/* Stand-in for a message type of the Tree Manager service stubs (not served). */
package org.cytato.data.tm.stubs;

public class Path {

	private final String[] ids;

	public Path(String[] ids) {
		this.ids = ids;
	}

	public String[] getIds() {
		return ids;
	}
}
