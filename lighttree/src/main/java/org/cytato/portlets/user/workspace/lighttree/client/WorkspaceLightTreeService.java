package org.cytato.portlets.user.workspace.lighttree.client;

import com.google.gwt.user.client.rpc.RemoteService;
import com.google.gwt.user.client.rpc.RemoteServiceRelativePath;

/**
 * The light tree's service: the user's workspace as a tree of items.
 */
@RemoteServiceRelativePath("WorkspaceLightService")
public interface WorkspaceLightTreeService extends RemoteService {

	Item getRoot() throws Exception;
}
