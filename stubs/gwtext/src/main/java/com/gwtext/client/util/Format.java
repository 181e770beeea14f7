/* Stand-in for GWT-Ext (com.gwtext): own code on plain GWT, written from its callers. */
package com.gwtext.client.util;

import com.google.gwt.safehtml.shared.SafeHtmlUtils;

/** Text helpers. */
public class Format {
	/** The text cut to length characters, ending with "..." when cut. */
	public static String ellipsis(String value, int length) {
		return value == null || value.length() <= length ? value : value.substring(0, Math.max(0, length - 3)) + "...";
	}

	public static String stripTags(String value) {
		return value == null ? null : value.replaceAll("<[^>]*>", "");
	}

	public static String htmlEncode(String value) {
		return value == null ? null : SafeHtmlUtils.htmlEscape(value);
	}

	/** The pattern with {0}, {1}... replaced by the arguments. */
	public static String format(String pattern, String... args) {
		for (int i = 0; i < args.length; i++)
			pattern = pattern.replace("{" + i + "}", args[i] == null ? "" : args[i]);
		return pattern;
	}
}
