package org.cytato.portlets.user.joinvre.constants;

/**
 * Constants for JoinVRE Portlet
 */
public class JoinVREPortletKeys {

	public static final String JOINVRE = "org_cytato_portlets_user_joinvre_JoinVREPortlet";
}
