/*
 * Declares the GWT RPC contract, served at the module-relative path "sweeper", for listing a
 * scope's sweep elements for an action and for applying removal of chosen resources.
 */
package org.cytato.portlets.admin.resourcesweeper.client.async;

import com.extjs.gxt.ui.client.data.ModelData;
import com.google.gwt.user.client.rpc.RemoteService;
import com.google.gwt.user.client.rpc.RemoteServiceRelativePath;

import java.util.List;

import org.cytato.portlets.admin.resourcesweeper.shared.SweeperActions;

@RemoteServiceRelativePath("sweeper")
public interface SweeperService extends RemoteService
{

	public List<String> getSweepElems(String scope, SweeperActions action);

	public Boolean applySweep(String scope, List<ModelData> resourcesToRemove);

}
