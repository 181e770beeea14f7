/*
 * Declares a lookup of article content by group and structure id.
 */
package org.cytato.portlets.user.vlabs;

public interface IJournalArticleHelper {
	String getArticleContent(long groupId, long ddmStructureId);
}
