/* Stand-in for GWT-Ext (com.gwtext): own code on plain GWT, written from its callers. */
package com.gwtext.client.core;

/** Text with {name} places, filled from name/value pairs. */
public class Template extends JsObject {
	private final String html;

	public Template(String html) {
		this.html = html;
	}

	public String applyTemplate(NameValuePair[] values) {
		String s = html;
		for (NameValuePair p : values)
			s = s.replace("{" + p.getName() + "}", p.getValue() == null ? "" : p.getValue());
		return s;
	}
}
