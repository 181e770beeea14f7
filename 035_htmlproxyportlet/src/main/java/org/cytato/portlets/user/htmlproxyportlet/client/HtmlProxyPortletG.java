/*
 * Starts the client module: points the shared proxy service stub at its servlet, then mounts a
 * 99%-wide, 450px-high panel holding a ProxyLMSSite frame in the page element HTMLProxyPortletDiv.
 */
package org.cytato.portlets.user.htmlproxyportlet.client;

import com.google.gwt.core.client.EntryPoint;
import com.google.gwt.core.client.GWT;
import com.google.gwt.user.client.rpc.ServiceDefTarget;
import com.google.gwt.user.client.ui.RootPanel;
import com.google.gwt.user.client.ui.VerticalPanel;

import org.cytato.portlets.user.gcubewidgets.client.CytaToPanel;
import org.cytato.portlets.user.htmlproxyportlet.client.interfaces.HTMLProxyService;
import org.cytato.portlets.user.htmlproxyportlet.client.interfaces.HTMLProxyServiceAsync;

public class HtmlProxyPortletG implements EntryPoint {
	/**
	 * One stub is shared across the module, and ProxyLMSSite reaches it through this static field.
	 */
	public static HTMLProxyServiceAsync htmlProxyService = (HTMLProxyServiceAsync) GWT
			.create(HTMLProxyService.class);
	
	private static ServiceDefTarget endpoint = (ServiceDefTarget) htmlProxyService;
	
	private VerticalPanel mainPanel = new VerticalPanel();
	
	public void onModuleLoad() {
		CytaToPanel mainLayout = new CytaToPanel("Moodle","https://docs.example/documentation/index.php/Common_Functionality#Course_Management");
		// Specify the URL at which our service implementation is running.
		endpoint.setServiceEntryPoint(GWT.getModuleBaseURL() + "HTMLProxyServlet");
		mainPanel.setSize("99%", "450px");
		mainLayout.setSize("99%", "450px");
		RootPanel.get("HTMLProxyPortletDiv").add(mainLayout);
		// This must come after the entry point is set, because the ProxyLMSSite constructor sends
		// its first service call at once.
		mainPanel.add(new ProxyLMSSite());
		mainLayout.add(mainPanel);
	}
}
