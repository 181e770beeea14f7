/*
 * Shows the learning-management site in an iframe whose URL comes from two chained service calls.
 * constructLMSUrl gives the site base, and in either case SSOUser then asks getSessionFromSrv for
 * the user name. Success loads base + "d4s/index.php?uname=" + name, and failure loads base +
 * "index.php".
 */
package org.cytato.portlets.user.htmlproxyportlet.client;

import com.google.gwt.user.client.Window;
import com.google.gwt.user.client.rpc.AsyncCallback;
import com.google.gwt.user.client.ui.Composite;
import com.google.gwt.user.client.ui.Frame;

public class ProxyLMSSite extends Composite {
	/**
	 * The field is static, so all instances share this one frame, and both callbacks set it.
	 */
	private static Frame frmLMS = new Frame();
    /**
     * This fallback base is kept when the site call fails or returns null, and its trailing slash
     * is what the appended script relies on.
     */
    private String strLMSSite = "http://lms.example/moodle/";
    private String strStartScript = "index.php";
    
    public ProxyLMSSite() 
    {
    	AsyncCallback<String> callbackLMSSite = new AsyncCallback<String>()
				{
					public void onFailure(Throwable thrown)
	            	{
	                    Window.alert("Failed to retrieve LMS site. Trying the default: " + strLMSSite + ".");
	                    SSOUser();
	            	}

					@Override
					public void onSuccess(String resultLMSSite) {
						// A null result, which the servlet gives when no resource is found, leaves
						// the default base in place.
						if (resultLMSSite != null)
						{
							strLMSSite = resultLMSSite;								
						}
						SSOUser();
					}
					
					public void SSOUser() {
						AsyncCallback<String> callbackUsername = new AsyncCallback<String>()
						{
							public void onFailure(Throwable thrown)
			            	{
			                    Window.alert("Failed to retrieve session info. Could not perform SSO.");
			                	String strUrl = strLMSSite + strStartScript;
			                	frmLMS.setUrl(strUrl);
			                	frmLMS.setWidth("100%");
			                	frmLMS.setHeight("450px");
			            	}
			
							@Override
							public void onSuccess(String resultUsername) {
			                	strStartScript = "d4s/index.php?uname=" + resultUsername;
			                	String strUrl = strLMSSite + strStartScript;
			                	frmLMS.setUrl(strUrl);
			                	frmLMS.setWidth("100%");
			                	frmLMS.setHeight("450px");
							}
							
						};
						HtmlProxyPortletG.htmlProxyService.getSessionFromSrv(callbackUsername);
					}
					
				};
		// The frame gets its URL only later, from a callback, so initWidget wraps it before it has
		// one.
		HtmlProxyPortletG.htmlProxyService.constructLMSUrl(callbackLMSSite);
        initWidget(frmLMS);
    }
}
