/* Stand-in for a message type of the Tree Manager service stubs (not served). */
package org.cytato.data.tm.stubs;

public class PatternHolder {

	private final org.cytato.data.trees.patterns.Pattern pattern;

	public PatternHolder(org.cytato.data.trees.patterns.Pattern pattern) {
		this.pattern = pattern;
	}

	public org.cytato.data.trees.patterns.Pattern getPattern() {
		return pattern;
	}
}
