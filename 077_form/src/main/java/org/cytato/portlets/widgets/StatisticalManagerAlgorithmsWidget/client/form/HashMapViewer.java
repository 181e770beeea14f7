/*
 * Builds a two-column HTML table from a string map, one escaped key/value row per entry, and
 * passes it to the GXT Html widget once at construction.
 */
package org.cytato.portlets.widgets.StatisticalManagerAlgorithmsWidget.client.form;

import com.extjs.gxt.ui.client.widget.Html;
import com.google.gwt.safehtml.shared.SafeHtmlUtils;

import java.util.Map;

public class HashMapViewer extends Html { 
	
	public HashMapViewer(Map<String,String> map){	
		super(getHtml(map));
	}
	
	private static String getHtml(Map<String,String> map){
		String html = "";
		
		html+=
			"<table class='jobViewer-table'>"+
		    "    <colgroup>"+
		    "    \t<col>"+
		    "    \t<col class='jobViewer-table-oce-first'>"+
		    "    </colgroup>"+
		    "    <tbody>";
		
		for (java.util.Map.Entry<String, String> entry : map.entrySet()) {
			// Null keys are skipped, while a null value becomes the text null through
			// String.valueOf.
			if(entry.getKey()!=null){
				// Escaping makes keys and values show as text, not markup.
				String key = SafeHtmlUtils.htmlEscape(entry.getKey());
				String value = SafeHtmlUtils.htmlEscape(String.valueOf(entry.getValue()));
				html+= 
					"    <tr>"+
					"\t\t<td>"+key+"</td>"+
					"\t\t<td>"+value+"</td>"+
					"\t</tr>";
			}
	    }
		html+=
		    "    </tbody>"+
		    "</table>";
		
		return html;
	}
	
}
