/* Stand-in for GWT-Ext (com.gwtext): own code on plain GWT, written from its callers. */
package com.gwtext.client.data;

import com.google.gwt.http.client.Request;
import com.google.gwt.http.client.RequestBuilder;
import com.google.gwt.http.client.RequestCallback;
import com.google.gwt.http.client.RequestException;
import com.google.gwt.http.client.Response;
import com.google.gwt.http.client.URL;
import com.gwtext.client.core.UrlParam;

/** Loads the data from a URL: a GET with the parameters in the query. */
public class HttpProxy extends DataProxy {
	private final String url;

	public HttpProxy(String url) {
		this.url = url;
	}

	public String getUrl() {
		return url;
	}

	protected void load(final Store store, UrlParam[] params) {
		StringBuilder q = new StringBuilder(url);
		char sep = url.indexOf('?') < 0 ? '?' : '&';
		for (UrlParam p : params) {
			q.append(sep).append(URL.encodeQueryString(p.getName())).append('=').append(URL.encodeQueryString(p.getValue() == null ? "" : p.getValue()));
			sep = '&';
		}
		try {
			new RequestBuilder(RequestBuilder.GET, q.toString()).sendRequest(null, new RequestCallback() {
				public void onResponseReceived(Request request, Response response) {
					// Only status 200 counts as a success here, while Ext's Ajax layer accepts any
					// status from 200 to 299.
					if (response.getStatusCode() == 200) store.loadData(response.getText(), true);
					else store.loadFailed(new RequestException("HTTP " + response.getStatusCode() + " " + response.getStatusText()));
				}

				public void onError(Request request, Throwable exception) {
					store.loadFailed(exception);
				}
			});
		} catch (RequestException e) {
			store.loadFailed(e);
		}
	}
}
