/*
 * Reads the creation or saving state of a time series by id, with the result delivered
 * asynchronously to the callback. Both shared instances pass the id and callback unchanged, one to
 * the tsService saving-state call and one to the curationService creation-state call.
 */
package org.cytato.portlets.user.codelistmanagement.client.ts;

import com.google.gwt.user.client.rpc.AsyncCallback;

import org.cytato.portlets.user.codelistmanagement.client.CodeListManagementPortlet;

public interface TSCreationSource {
	public void getTSCreationState(String tsId,AsyncCallback<CodeListCreationStatus> callback);
	
	public static TSCreationSource TSServiceCreationSource=new TSCreationSource() {
		public void getTSCreationState(String tsId,AsyncCallback<CodeListCreationStatus> callback) {
			CodeListManagementPortlet.tsService.getTSSavingState(tsId, callback);
		}
	};
	
	public static TSCreationSource CurationServiceCreationSource=new TSCreationSource() {
		public void getTSCreationState(String tsId,AsyncCallback<CodeListCreationStatus> callback) {
			CodeListManagementPortlet.curationService.getTSCreationState(tsId, callback);
		}
	};

}
