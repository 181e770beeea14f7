/*
 * Callback contract a GWT listener implements so that onActiveCkeckAllRow receives an
 * ActiveButtonCheckAllRowEvent.
 */
package org.cytato.portlets.user.speciesdiscovery.client.event;

import com.google.gwt.event.shared.EventHandler;

public interface ActiveButtonCheckAllRowEventHandler extends EventHandler{
	void onActiveCkeckAllRow(ActiveButtonCheckAllRowEvent event);
}
