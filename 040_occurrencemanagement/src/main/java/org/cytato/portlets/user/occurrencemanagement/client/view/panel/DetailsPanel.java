/*
 * Shows one computation's details as an HTML table of label and value rows. Each call to
 * displaDetaylsByModel replaces the placeholder, or the earlier table, with a new table. Only the
 * values go through htmlEscape.
 */
package org.cytato.portlets.user.occurrencemanagement.client.view.panel;

import com.extjs.gxt.ui.client.widget.ContentPanel;
import com.extjs.gxt.ui.client.widget.Html;
import com.google.gwt.i18n.client.DateTimeFormat;
import com.google.gwt.safehtml.shared.SafeHtmlUtils;

import java.util.Date;
import java.util.Map;

import org.cytato.portlets.user.occurrencemanagement.shared.ComputationModel;
import org.cytato.portlets.user.occurrencemanagement.shared.JobOccurrencesModel;

/**
 * The details of the selected computation.
 */
public class DetailsPanel extends ContentPanel {

	protected final Html html = new Html("Select a computation and press Details.");

	public DetailsPanel() {
		setHeadingHtml("Computation details");
		setScrollMode(com.extjs.gxt.ui.client.Style.Scroll.AUTO);
		setBodyStyle("padding: 6px");
		add(html);
	}

	/**
	 * Returns this panel itself, so callers asking for the details manager get this same object.
	 */
	public DetailsPanel getDetailsOperationManager() {
		return this;
	}

	public Html getHtml() {
		return html;
	}

	private static String row(String label, Object value) {
		// Dates use the pattern yyyy-MM-dd HH:mm:ss, null becomes an empty cell, and any other
		// value uses its toString.
		String text = value instanceof Date ? DateTimeFormat.getFormat("yyyy-MM-dd HH:mm:ss").format((Date) value) : value == null ? "" : value.toString();
		return "<tr><td><b>" + label + "</b></td><td>" + SafeHtmlUtils.htmlEscape(text) + "</td></tr>";
	}

	public void displaDetaylsByModel(JobOccurrencesModel model) {
		ComputationModel c = model.getComputation();
		StringBuilder s = new StringBuilder("<table>");
		s.append(row("Title", model.getName()));
		// Without a computation, only the title, the two times and the status are shown.
		if (c != null) {
			s.append(row("Algorithm", c.getAlgorithm())).append(row("Category", c.getCategory())).append(row("Description", c.getDescription()));
			// Parameters appear in the map's iteration order, one row each, labeled Parameter plus
			// the key.
			if (c.getParameters() != null)
				for (Map.Entry<String, String> p : c.getParameters().entrySet())
					s.append(row("Parameter " + p.getKey(), p.getValue()));
		}
		s.append(row("Submitted", model.getStartTime())).append(row("Completed", model.getEndTime())).append(row("Status", model.getStatus()));
		html.setHtml(s.append("</table>").toString());
	}
}
