package org.cytato.portlets.user.searchportlet.messenger;

import java.io.Serializable;

/**
 * An element of QueryMessenger.list; the portlet reads none of its content.
 */
public class HelperMessenger implements Serializable {

	private static final long serialVersionUID = 1L;
}
