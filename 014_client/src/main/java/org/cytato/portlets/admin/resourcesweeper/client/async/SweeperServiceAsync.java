/*
 * Asynchronous twin of SweeperService for client code: each method mirrors a synchronous one, with
 * its return value delivered to an AsyncCallback when the call completes.
 */
package org.cytato.portlets.admin.resourcesweeper.client.async;

import com.extjs.gxt.ui.client.data.ModelData;
import com.google.gwt.user.client.rpc.AsyncCallback;

import java.util.List;

import org.cytato.portlets.admin.resourcesweeper.shared.SweeperActions;

public interface SweeperServiceAsync {
	
	public void getSweepElems(String scope, SweeperActions action, AsyncCallback<List<String>> callback);
	
	public void applySweep(String scope, List<ModelData> models, AsyncCallback<Boolean> callback);

}
