/*
 * A TABULAR parameter whose value is the id of a loaded table. It also has a list of template
 * names that addTemplate appends to in order. The list starts empty and getTemplates returns it
 * live, so callers can change it.
 */
package org.cytato.portlets.user.occurrencemanagement.shared.statisticalparameter;

import java.util.ArrayList;
import java.util.List;

/**
 * A table input; its value is the id of a loaded tabular set.
 */
public class TabularParameter extends Parameter {

	private List<String> templates = new ArrayList<String>();
	private String value;

	public TabularParameter() {
	}

	public TabularParameter(String name, String description) {
		super(name, ParameterTypology.TABULAR, description);
	}

	public void addTemplate(String template) {
		templates.add(template);
	}

	public List<String> getTemplates() {
		return templates;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}
}
