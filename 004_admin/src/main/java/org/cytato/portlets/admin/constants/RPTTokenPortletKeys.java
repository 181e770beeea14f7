/*
 * Holds the portlet name used to register the token portlet component.
 */
package org.cytato.portlets.admin.constants;

public class RPTTokenPortletKeys {

	/**
	 * The portlet id
	 */
	public static final String RPTTOKEN = "org_cytato_portlets_admin_RPTTokenPortlet";

}
