/*
 * Async twin of HTMLProxyService: same methods, with results delivered to an AsyncCallback instead
 * of returned.
 */
package org.cytato.portlets.user.htmlproxyportlet.client.interfaces;

import com.google.gwt.user.client.rpc.AsyncCallback;

public interface HTMLProxyServiceAsync 
{
	public void getSessionFromSrv(AsyncCallback<String> callback);
	public void constructLMSUrl(AsyncCallback<String> callback);
}
