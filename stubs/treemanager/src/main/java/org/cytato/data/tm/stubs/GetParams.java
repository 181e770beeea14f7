/* Stand-in for a message type of the Tree Manager service stubs (not served). */
package org.cytato.data.tm.stubs;

public class GetParams {

	private final PatternHolder pattern;

	public GetParams(PatternHolder pattern) {
		this.pattern = pattern;
	}

	public PatternHolder getPattern() {
		return pattern;
	}
}
