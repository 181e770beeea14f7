package org.cytato.portlets.user.contactinformation.client;

import com.google.gwt.user.client.rpc.RemoteService;
import com.google.gwt.user.client.rpc.RemoteServiceRelativePath;

import org.cytato.portlets.user.contactinformation.shared.UserContext;

/**
 * 
 * GWT RemoteService interface that declares the signature for the GWT remote 
 * service. This is part of the GWT generic code.
 * 
 *
 */
@RemoteServiceRelativePath("contact")
public interface ContactInfoService extends RemoteService{

	
	/**
	 * Must stay in step with ContactInfoServiceAsync.getUserContext; the returned UserContext has
	 * to be GWT-serializable.
	 */
	public UserContext getUserContext(String userId);
}
