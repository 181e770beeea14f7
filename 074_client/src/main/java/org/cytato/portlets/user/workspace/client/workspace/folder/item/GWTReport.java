package org.cytato.portlets.user.workspace.client.workspace.folder.item;

/**
 * A report made from a template.
 */
public class GWTReport extends GWTReportTemplate {

	private static final long serialVersionUID = 1L;

	public String getTemplateName() {
		return get("templateName");
	}
}
