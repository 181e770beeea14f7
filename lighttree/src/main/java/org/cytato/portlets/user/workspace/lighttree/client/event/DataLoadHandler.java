/*
 * Called with each DataLoadEvent once the workspace root call returns.
 */
package org.cytato.portlets.user.workspace.lighttree.client.event;

import com.google.gwt.event.shared.EventHandler;

public interface DataLoadHandler extends EventHandler {

	void onDataLoad(DataLoadEvent event);
}
