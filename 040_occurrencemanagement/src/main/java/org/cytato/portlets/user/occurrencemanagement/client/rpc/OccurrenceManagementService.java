/*
 * Declares the server operations the client calls over GWT RPC: listing occurrence sets and
 * operators, starting a computation, saving selected points and deleting a resource. The client
 * calls them through OccurrenceManagementServiceAsync, so both interfaces must keep matching
 * methods.
 */
package org.cytato.portlets.user.occurrencemanagement.client.rpc;

import com.google.gwt.user.client.rpc.RemoteService;
import com.google.gwt.user.client.rpc.RemoteServiceRelativePath;

import java.util.List;

import org.cytato.portlets.user.occurrencemanagement.shared.ElaborationType;
import org.cytato.portlets.user.occurrencemanagement.shared.JobOccurrencesModel;
import org.cytato.portlets.user.occurrencemanagement.shared.statisticalparameter.Operator;

/**
 * The servlet is reached at the module base URL plus this path.
 */
@RemoteServiceRelativePath(value = "occurrence")
public interface OccurrenceManagementService extends RemoteService {



	public List<JobOccurrencesModel> getListOccurrencesSet(ElaborationType typeClass, boolean checkInputTable) throws Exception ;
	
	public List<Operator> getListOperator() throws Exception ;
	
	public String startComputation(Operator operator, String inputName, String inputColumn) throws Exception;
	

	public Boolean saveSelectedOccurrencePoints(String fileUrl, ElaborationType elaborationType, String decimalFormat, String separator) throws Exception;

	public void deleteResourceById(String resourceId) throws Exception;
}
