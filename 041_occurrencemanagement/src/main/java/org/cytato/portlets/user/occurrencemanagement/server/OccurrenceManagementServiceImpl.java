/*
 * Backs the occurrence management client over GWT RPC: it lists import and computation jobs,
 * describes the available statistical operators and their parameters, submits computations, copies
 * a produced resource into the user's workspace, and deletes resources. Each call finds the ASL
 * session for the current HTTP session through SessionUtil and gets the ReconciliationService from
 * it. GxtReconciliationServiceConverter turns that service's model objects into shared client
 * types. init loads the PostgreSQL driver and registers a data source factory. Most failures are
 * logged and rethrown as a plain Exception carrying a generic message.
 */
package org.cytato.portlets.user.occurrencemanagement.server;

import com.google.gwt.user.server.rpc.RemoteServiceServlet;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import javax.servlet.ServletException;

import org.cytato.application.framework.core.session.ASLSession;
import org.cytato.common.core.utils.logging.CYTATOClientLog;
import org.cytato.data.harmonization.occurrence.impl.model.statistical.AlgorithmParameter;
import org.cytato.data.harmonization.occurrence.impl.model.statistical.StatisticalComputation;
import org.cytato.data.harmonization.occurrence.impl.model.statistical.StatisticalFeature;
import org.cytato.data.harmonization.occurrence.impl.model.types.DataType;
import org.cytato.dataanalysis.ecoengine.configuration.AlgorithmConfiguration;
import org.cytato.common.homelibrary.home.HomeLibrary;
import org.cytato.common.homelibrary.home.workspace.Workspace;
import org.cytato.common.homelibrary.home.workspace.WorkspaceFolder;
import org.cytato.common.homelibrary.util.WorkspaceUtil;
import org.cytato.portlets.user.occurrencemanagement.client.rpc.OccurrenceManagementService;
import org.cytato.portlets.user.occurrencemanagement.server.service.GxtReconciliationServiceConverter;
import org.cytato.portlets.user.occurrencemanagement.server.service.ReconciliationService;
import org.cytato.portlets.user.occurrencemanagement.server.tabular.OccurrenceManagementDataSourceFactory;
import org.cytato.portlets.user.occurrencemanagement.server.util.SessionUtil;
import org.cytato.portlets.user.occurrencemanagement.shared.ElaborationType;
import org.cytato.portlets.user.occurrencemanagement.shared.JobOccurrencesModel;
import org.cytato.portlets.user.occurrencemanagement.shared.statisticalparameter.ColumnListParameter;
import org.cytato.portlets.user.occurrencemanagement.shared.statisticalparameter.ColumnParameter;
import org.cytato.portlets.user.occurrencemanagement.shared.statisticalparameter.EnumParameter;
import org.cytato.portlets.user.occurrencemanagement.shared.statisticalparameter.ListParameter;
import org.cytato.portlets.user.occurrencemanagement.shared.statisticalparameter.ObjectParameter;
import org.cytato.portlets.user.occurrencemanagement.shared.statisticalparameter.Operator;
import org.cytato.portlets.user.occurrencemanagement.shared.statisticalparameter.OperatorCategory;
import org.cytato.portlets.user.occurrencemanagement.shared.statisticalparameter.Parameter;
import org.cytato.portlets.user.occurrencemanagement.shared.statisticalparameter.TabularParameter;
import org.cytato.portlets.user.tdw.server.datasource.DataSourceFactoryRegistry;

public class OccurrenceManagementServiceImpl extends RemoteServiceServlet implements
    OccurrenceManagementService {

	/**
	 * Shared by every call on this servlet; the category string names the log, not this class.
	 */
	public static CYTATOClientLog logger = new CYTATOClientLog( "OccurrencesToStatistical", new Properties[0]);
	
	/**
	 * Read once when the class loads and handed to every ListParameter and ColumnListParameter, so
	 * both use the separator that AlgorithmConfiguration defines.
	 */
	private static final String SEPARATOR = AlgorithmConfiguration.getListSeparator();
	
	
	/**
	 * Gets the associated <code>ASLSession</code>
	 * @return the session
	 */
	protected ASLSession getASLSession() {
		// getThreadLocalRequest is only set while an RPC call is being served, so this works only
		// on the thread handling a call.
		return SessionUtil.getAslSession(getThreadLocalRequest().getSession());
	}
	
	@Override
	public void init() throws ServletException {
		super.init();

		try {
			// Loading the class makes the driver available to JDBC; if it is missing, servlet
			// start-up fails with a ServletException.
			Class.forName("org.postgresql.Driver");
		} catch (ClassNotFoundException e) {
			throw new ServletException("Error initializing the db", e);
		}
		// Registers the factory in the process-wide registry each time init runs.
		DataSourceFactoryRegistry.getInstance()
			.add(new OccurrenceManagementDataSourceFactory());
	}

	@Override
	public List<JobOccurrencesModel> getListOccurrencesSet(ElaborationType elabType, boolean listOnlyIncomplete) throws Exception {
		logger.trace("Get List Occurrences type: " +elabType +" onlyNotCompleted: " +listOnlyIncomplete);
		System.out.println("Get List Occurrences type: " +elabType +" onlyNotCompleted." +listOnlyIncomplete);

		// Stays empty if elabType matches neither case below.
		ArrayList<JobOccurrencesModel> listJob= new ArrayList<JobOccurrencesModel>();
		try {
			ReconciliationService reconciliationService = SessionUtil.getService(getASLSession());
			
			// A null elabType makes the switch throw NullPointerException, which the catch below
			// turns into the generic error.
			switch(elabType )
			{
				case IMPORTED : 
						listJob = GxtReconciliationServiceConverter.getImportRequestOccurrencesJob( reconciliationService.getDataList(), listOnlyIncomplete);
				   break;	
				case COMPUTATION:
						listJob = GxtReconciliationServiceConverter.getSubmittedOperationOccurrencesJob( reconciliationService.getSubmittedOperationList(), listOnlyIncomplete);
						break;
				default: break;
					
			}
			return listJob;

		} catch (Exception e) {
			e.printStackTrace();
			logger.trace(e);
			logger.error("Error on get list occurrences " + e.getMessage());
			// Only this generic text reaches the client; the details are written to the log above.
			throw new Exception("Error on get list occurrences");
		}

	}
	
	/**
	 * Asks SessionUtil for the current session's reconciliation service and CSV import server and
	 * discards both results; any failure becomes a single Exception that keeps the cause.
	 */
	public void initServervice() throws Exception {
		
		try {
			SessionUtil.getService(getASLSession());
			SessionUtil.getCsvImportServer(getASLSession());

		} catch (Exception e) {
			throw new Exception("Error initializing the csv import",e);
		}
	}	

	
	@Override
	public List<Operator> getListOperator()
			throws Exception {
		
		// Runs outside the try, so its exception reaches the client with its own message instead
		// of the getListOperator one.
		initServervice();
		
		List<Operator> listOperator= new ArrayList<Operator>();
		try {
			ReconciliationService  reconciliationService = SessionUtil.getService(getASLSession());
			logger.trace("Get operators...");
			
				// Each feature becomes one Operator. The algorithm name serves as both id and
				// name, and startComputation later sends that id back as the algorithm.
				List<StatisticalFeature> listFeatures = reconciliationService.getCapabilities();
				for ( StatisticalFeature statisticalFeature : listFeatures) {
					
					Operator operator = new Operator();
					
					StatisticalComputation computation = statisticalFeature.getComputation();
					operator.setId(computation.getAlgorithm());
					operator.setName(computation.getAlgorithm());
					operator.setDescription(computation.getDescription());

					// Only the category id is kept; name and description are left blank.
					OperatorCategory category = new OperatorCategory(computation.getCategory(), "", "");
					operator.setCategory(category);
					
					List<AlgorithmParameter> listParameter = statisticalFeature.getParameters();
					List<Parameter> operatorParameters = new ArrayList<Parameter>();
					
					for ( AlgorithmParameter algorithmParameter : listParameter ) {
						
						DataType smType = algorithmParameter.getType();
						String paramName = algorithmParameter.getName();
						String paramDescription = algorithmParameter.getDescription();
						String defaultValue = algorithmParameter.getDefaultValue();
						
		
						
						// The first four entries of smType's value list are never read directly.
						// For the single-type kinds, get(0) throws on an empty list, which ends
						// the whole call with the generic error.
						switch (algorithmParameter.getType().getType() ) {
						
						// Every value becomes a template of the tabular parameter.
						case TABULAR:
							TabularParameter tabularParam = new TabularParameter(paramName, paramDescription);
							List<String> l = smType.getValue();
							for (String value : l) {
								tabularParam.addTemplate(value);
							}
							operatorParameters.add(tabularParam);
							break;
						case PRIMITIVE:
							 String objectType = smType.getValue().get(0);
							 ObjectParameter objectParam = new ObjectParameter(paramName, paramDescription, objectType, defaultValue);
							 operatorParameters.add(objectParam);
							 break;
						case ENUM:
							 List<String> values = smType.getValue();
							 EnumParameter enumParam = new EnumParameter(paramName, paramDescription, values, defaultValue);
							 operatorParameters.add(enumParam);
							 break;
						// Only the first value is read, as the element type; the separator joins
						// the list values.
						case LIST:
							 String listType = smType.getValue().get(0);
							 ListParameter listParam = new ListParameter(paramName, paramDescription, listType, SEPARATOR);
							 operatorParameters.add(listParam);
							 break;
						// The first value names the tabular parameter this column belongs to.
						case COLUMN:
							 String referredTabularParameterName = smType.getValue().get(0);
							 ColumnParameter columnParam = new ColumnParameter(paramName, paramDescription, referredTabularParameterName, defaultValue);
							 operatorParameters.add(columnParam);
							 
							 break;
						case COLUMN_LIST:
							 String referredTabular = smType.getValue().get(0);
							 ColumnListParameter columnListParameter = new ColumnListParameter(paramName, paramDescription, referredTabular, SEPARATOR);
							 operatorParameters.add(columnListParameter);

							break;
						// Parameters of any other kind are dropped without notice.
						default:
							break;
						}
						
						// Sets the same growing list on every pass; an operator whose feature has
						// no parameters never gets this call.
						operator.setOperatorParameters(operatorParameters);
						
					}
					
					listOperator.add(operator);
					
				}
			
			
			
			return listOperator;

		} catch (Exception e) {
			logger.trace(e);
			logger.error("Error in getListOperator " + e.getMessage());
			throw new Exception("Error in getListOperator");
		}		
	}

	@Override
	public String startComputation(Operator operator, String title, String description) throws Exception {
		System.out.println("startComputation...");
		System.out.println("Operator: "+ operator);
		System.out.println("Category: "+ operator.getCategory());
		logger.trace("startComputation...");
		logger.trace("Operator: "+ operator);
		
		try {
			ReconciliationService reconciliationService = SessionUtil.getService(getASLSession());
			
			// Maps parameter name to value; if two parameters share a name, the later one wins.
			Map<String, String> hash = new HashMap<String, String>();
			for (Parameter parameter : operator.getOperatorParameters()) {
				System.out.println("Parameter : "+parameter.getName() +"   value: "+parameter.getValue());
				logger.trace("Parameter:  "+parameter.getName() +"   value: "+parameter.getValue());
				hash.put(parameter.getName(), parameter.getValue());
			}
			
			// Rebuilds the computation from the id (the algorithm name, see getListOperator),
			// description and category id.
			StatisticalComputation stat = new StatisticalComputation(operator.getId(), operator.getDescription(), operator.getCategory().getId());
			logger.trace("submit operatiorn...");
			reconciliationService.submitOperation(stat, hash, title, description);
			logger.trace("submit return");
			// Fixed success marker; failures come back as exceptions, not as a different string.
			return "OK";
			
		} catch (Exception e) {
			logger.trace(e);
			logger.error("Error in startComputation " + e.getMessage());
			throw new Exception("Error in startComputation");
		}		
	}

	@Override
	public Boolean saveSelectedOccurrencePoints(String resourceId,ElaborationType elabType,String destinationFolderId,String fileName)
			throws Exception {

		logger.trace("saveSelectedOccurrencePoints resourceId " + resourceId + " destinationFolderId: "
				+ destinationFolderId + " fileName: " + fileName);
		System.out.println("saveSelectedOccurrencePoints resourceId " + resourceId + " destinationFolderId: "
				+ destinationFolderId + " fileName: " + fileName);
		
		// Declared outside the try so the finally block can remove the temporary file on every
		// path.
		File file = null;
		String mimeType = "text/csv";
		try {
			ReconciliationService reconciliationService = SessionUtil.getService(getASLSession());
			// The elaboration type picks the operation type: IMPORTED becomes IMPORT and
			// COMPUTATION stays COMPUTATION.
			file = reconciliationService.getResourceAsFile(
					resourceId, GxtReconciliationServiceConverter.convertToOperationType(elabType));
			
			
			logger.trace("tmp file: "+file.getAbsolutePath());
			System.out.println("tmp file: "+file.getAbsolutePath());
			Workspace wf = HomeLibrary.getUserWorkspace(getASLSession());
			
			// Throws ClassCastException if the id names an item that is not a folder.
			WorkspaceFolder folder = (WorkspaceFolder) wf.getItem(destinationFolderId);
			fileName = WorkspaceUtil.getUniqueName(fileName, folder);
			FileInputStream fileStream = new FileInputStream(file);
			// The inner finally closes the stream even when item creation fails.
			try {
				folder.createExternalFileItem(fileName, "Occurrence points generated files", mimeType, fileStream);
			} finally {
				fileStream.close();
			}

		
			// Deleted here and again in the outer finally; File.delete simply returns false once
			// the file is gone.
			file.delete();
			
			
			logger.trace("Save complete");
			System.out.println("Save complete");
			return true;
		} catch (Exception e) {
			logger.error("An error occurred saving the generated file into the workspace", e);
			// Only the message is passed on; the stack trace goes to the log.
			throw new Exception(e.getMessage());
		} finally {
			if (file != null) {
				file.delete();
			}
		}	
	}

	@Override
	public void deleteResourceById(String resourceId) throws Exception {
		logger.trace("deleteResourceById resourceId " + resourceId);
		System.out.println("deleteResourceById resourceId " + resourceId);
			
		try {
			// Deletion is delegated entirely to the reconciliation service of the caller's
			// session.
			ReconciliationService reconciliationService = SessionUtil.getService(getASLSession());
			reconciliationService.deleteResourceById(resourceId);
			logger.trace("delete resourceId "+resourceId + " OK");
			System.out.println("delete resourceId "+resourceId + " OK");
		
		} catch (Exception e) {
			logger.error("An error occurred deleting occurrence", e);
			throw new Exception(e.getMessage());
		}	
			
	}

}
