/*
 * Portlet class that adds nothing and inherits all request handling from Liferay's MVCPortlet.
 */
package org.cytato.portlets.user;

import com.liferay.util.bridges.mvc.MVCPortlet;

public class EODAPortal extends MVCPortlet {

	
	/**
	 * Empty no-argument constructor, so the portlet container can instantiate it.
	 */
	public EODAPortal() {
	}
	
	
}
