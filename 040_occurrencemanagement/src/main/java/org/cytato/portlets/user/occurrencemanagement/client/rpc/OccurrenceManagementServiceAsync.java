/*
 * The client-side side of OccurrenceManagementService that GWT RPC calls. Each method mirrors one
 * there, with the same parameters plus a callback typed by that method's return type, in boxed
 * form.
 */
package org.cytato.portlets.user.occurrencemanagement.client.rpc;

import com.google.gwt.user.client.rpc.AsyncCallback;

import java.util.List;

import org.cytato.portlets.user.occurrencemanagement.shared.ElaborationType;
import org.cytato.portlets.user.occurrencemanagement.shared.JobOccurrencesModel;
import org.cytato.portlets.user.occurrencemanagement.shared.statisticalparameter.Operator;

public interface OccurrenceManagementServiceAsync {

	public void getListOccurrencesSet(ElaborationType elaborationType, boolean checkInputTable, AsyncCallback<List<JobOccurrencesModel>> callback);
	
	public void getListOperator(AsyncCallback<List<Operator>> callback);
	

	public void startComputation(Operator operator, String inputName, String inputColumn, AsyncCallback<String> callback);
	
	public void saveSelectedOccurrencePoints(String fileUrl, ElaborationType elaborationType, String decimalFormat, String separator, AsyncCallback<Boolean> callback);

	/**
	 * A void server method maps to AsyncCallback<Void>, and an Exception thrown on the server
	 * arrives in the callback's onFailure.
	 */
	public void deleteResourceById(String resourceId, AsyncCallback<Void> callback);

}
