package org.cytato.portlets.user.timeseries.client.ts.history;

/**
 * Describes all possible types of source and so possible types of destination for an {@link HistoryItem}.
 *
 */
public enum SourceType {
	/**
	 * HistoryItem stores only a source type; no destination type is kept.
	 */
	CSV,
	CURATION, 
	TS
}
