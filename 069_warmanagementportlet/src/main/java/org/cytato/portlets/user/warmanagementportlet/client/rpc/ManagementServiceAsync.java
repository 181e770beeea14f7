package org.cytato.portlets.user.warmanagementportlet.client.rpc;

import com.google.gwt.user.client.rpc.AsyncCallback;

import java.util.ArrayList;

import org.cytato.portlets.user.warmanagementportlet.client.data.WARShortInformation;

/**
 * The Interface ManagementServiceAsync.
 *
 */
public interface ManagementServiceAsync {

	/**
	 * Gets the war list.
	 *
	 * @param callback the callback
	 */
	public void getWarList(AsyncCallback<ArrayList<WARShortInformation>> callback);
}
