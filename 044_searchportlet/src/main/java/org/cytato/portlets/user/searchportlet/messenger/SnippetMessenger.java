/*
 * Holds the title and snippet field names of one Elastic collection, each the field's alias or
 * else its key; HomeController maps collection ids to these for its JSON reply.
 */
package org.cytato.portlets.user.searchportlet.messenger;

public class SnippetMessenger {

	private String fieldTitle;
	private String fieldSnippet;

	public String getFieldTitle() {
		return fieldTitle;
	}

	public void setFieldTitle(String fieldTitle) {
		this.fieldTitle = fieldTitle;
	}

	public String getFieldSnippet() {
		return fieldSnippet;
	}

	public void setFieldSnippet(String fieldSnippet) {
		this.fieldSnippet = fieldSnippet;
	}

	@Override
	public String toString() {
		return "SnippetMessenger [fieldTitle=" + fieldTitle + ", fieldSnippet="
				+ fieldSnippet + "]";
	}

}
