package org.cytato.portlets.admin.harvestersettingsmanager.client.tools;

import com.google.gwt.safehtml.shared.SafeHtml;
import com.google.gwt.safehtml.shared.SafeHtmlUtils;
import com.google.gwt.user.client.ui.HTML;

public class Tools {
	public static native void consoleLog(String text) /*-{
		console.log(text);
	}-*/;

	public static native void highlight() /*-{
		$wnd.SyntaxHighlighter.highlight();
	}-*/;
	
	/**
	 * Wraps the given XML, escaped, in a syntaxhighlighter pre block.
	 */
	public static HTML getHighlighted(String xml) {
		HTML html = new HTML("<pre class=\"brush: xml; gutter: false; toolbar: false;\">" + SafeHtmlUtils.htmlEscape(xml == null ? "" : xml) + "</pre>", true);
		return html;
	}
	
	/**
	 * Returns the given XML as escaped SafeHtml.
	 */
	public static SafeHtml getHighlighted2(String xml) {
		
		SafeHtml safeHtml = SafeHtmlUtils.fromString(xml);
		
		return safeHtml;
	}
}
