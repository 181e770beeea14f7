/*
 * GWT entry point. It builds the shared async proxy for InformationExchanger, points it at the
 * module base URL plus "InformationExchanger", and mounts a SettingsPanel into the page element
 * with that id.
 */
package org.cytato.portlets.admin.harvestersettingsmanager.client;

import com.google.gwt.core.client.EntryPoint;
import com.google.gwt.core.client.GWT;
import com.google.gwt.user.client.rpc.ServiceDefTarget;
import com.google.gwt.user.client.ui.RootPanel;

import org.cytato.portlets.admin.harvestersettingsmanager.client.rpc.InformationExchanger;
import org.cytato.portlets.admin.harvestersettingsmanager.client.rpc.InformationExchangerAsync;

public class HarvesterSettingsManager implements EntryPoint
{
	/**
	 * Static proxy used by the panels for every server call.
	 */
	static public  InformationExchangerAsync info = (InformationExchangerAsync) GWT.create(InformationExchanger.class);

	static private ServiceDefTarget endpoint = (ServiceDefTarget) info;
	
	private SettingsPanel sp = null;
	
	
	public void onModuleLoad(){	
		// Must run before SettingsPanel is built, because the DBPropsPanel constructor already
		// makes an RPC through info.
		endpoint.setServiceEntryPoint(GWT.getModuleBaseURL()+ "InformationExchanger");
	
		sp = new SettingsPanel();
		
		RootPanel.get("HarvesterSettingsManager").add(sp);

	}
}
