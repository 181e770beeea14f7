/* Stand-in for a message type of the Tree Manager service stubs (not served). */
package org.cytato.data.tm.stubs;

public class GetByIDsParams {

	private final String locator;
	private final PatternHolder pattern;

	public GetByIDsParams(String locator, PatternHolder pattern) {
		this.locator = locator;
		this.pattern = pattern;
	}

	public String getLocator() {
		return locator;
	}

	public PatternHolder getPattern() {
		return pattern;
	}
}
