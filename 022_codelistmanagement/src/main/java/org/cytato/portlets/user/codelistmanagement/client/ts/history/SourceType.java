/*
 * Kinds of source a history item records: CSV, CURATION or TS.
 */
package org.cytato.portlets.user.codelistmanagement.client.ts.history;

public enum SourceType {
	CSV,CURATION,TS
}
