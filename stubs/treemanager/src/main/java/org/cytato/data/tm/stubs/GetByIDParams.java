/* Stand-in for a message type of the Tree Manager service stubs (not served). */
package org.cytato.data.tm.stubs;

public class GetByIDParams {

	private final PatternHolder pattern;
	private final String id;

	public GetByIDParams(PatternHolder pattern, String id) {
		this.pattern = pattern;
		this.id = id;
	}

	public PatternHolder getPattern() {
		return pattern;
	}

	public String getId() {
		return id;
	}
}
