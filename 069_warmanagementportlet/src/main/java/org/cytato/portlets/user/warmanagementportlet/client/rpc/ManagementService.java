package org.cytato.portlets.user.warmanagementportlet.client.rpc;

import com.google.gwt.core.client.GWT;
import com.google.gwt.user.client.rpc.RemoteService;
import com.google.gwt.user.client.rpc.RemoteServiceRelativePath;

import java.util.ArrayList;

import org.cytato.portlets.user.warmanagementportlet.client.data.WARShortInformation;

/**
 * The Interface ManagementService.
 */
@RemoteServiceRelativePath("RMService")
public interface ManagementService extends RemoteService{
	

	/**
	 * Gets the war list.
	 *
	 * @return the war list
	 * @throws ManagementServiceException the management service exception
	 */
	public ArrayList<WARShortInformation> getWarList() throws ManagementServiceException;
	

	/**
	 * The Class Util.
	 */
	public static class Util { 
		
		/** The instance. */
		private static ManagementServiceAsync instance;
		
		/**
		 * Gets the single instance of Util.
		 *
		 * @return single instance of Util
		 */
		public static ManagementServiceAsync getInstance() {
			if (instance == null) {
				instance = (ManagementServiceAsync) GWT.create(ManagementService.class);
			}
			return instance;
		}
	}
	
	
		
}
