/*
 * Static helpers that turn the occurrence harmonization model (Resource, Operation, Computation,
 * Status, OperationType, ResourceType) into the client's shared models. Two list builders, one for
 * imported resources and one for submitted computations, convert each entry's status, can skip
 * COMPLETED entries, and build a JobOccurrencesModel through a factory for that kind of entry.
 * Enum mappers translate between the two type families in both directions, and null Calendars
 * become null Dates.
 */
package org.cytato.portlets.user.occurrencemanagement.server.service;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import org.cytato.common.core.utils.logging.CYTATOClientLog;
import org.cytato.data.harmonization.occurrence.impl.model.Computation;
import org.cytato.data.harmonization.occurrence.impl.model.Operation;
import org.cytato.data.harmonization.occurrence.impl.model.Resource;
import org.cytato.data.harmonization.occurrence.impl.model.types.OperationType;
import org.cytato.data.harmonization.occurrence.impl.model.types.Status;
import org.cytato.portlets.user.occurrencemanagement.shared.ComputationModel;
import org.cytato.portlets.user.occurrencemanagement.shared.ElaborationStatus;
import org.cytato.portlets.user.occurrencemanagement.shared.ElaborationType;
import org.cytato.portlets.user.occurrencemanagement.shared.JobOccurrencesModel;
import org.cytato.portlets.user.occurrencemanagement.shared.ResourceType;

public class GxtReconciliationServiceConverter {

	/**
	 * One static logger shared by all the helpers.
	 */
	public static CYTATOClientLog logger = new CYTATOClientLog(  "GxtReconciliationServiceConverter", new Properties[0]);
	
	/**
	 * Converts a <code>Calendar</code> to a <code>Date</code>.
	 * 
	 * @param calendar the calendar to convert
	 * @return the date
	 */
	public static Date toDate(Calendar calendar) {
		// Null is passed through, so an absent submission or completion date gives a null Date.
		if (calendar == null)
			return null;
		return calendar.getTime();
	}
	

	public static ArrayList<JobOccurrencesModel> getImportRequestOccurrencesJob(
			List<Resource> availableData, boolean listOnlyIncomplete) {

		ArrayList<JobOccurrencesModel> listJob = new ArrayList<JobOccurrencesModel>();
		logger.trace("getImportRequest...");
		System.out.println("getImportRequest...");
		// A null list throws NullPointerException here, while the computation builder below checks
		// for null.
		for (Resource imp : availableData) {
			
			Operation operation = imp.getOperation();
			
			ElaborationStatus elaborationStatus = convertStatus(operation.getStatus());
		
			JobOccurrencesModel jobModel = null;
			
			// When filtering, only COMPLETED is skipped; PENDING, RUNNING, FAILED and STOPPED
			// entries are all listed.
			if (listOnlyIncomplete) {
				// ONLY NOT COMPLETED
				if (!elaborationStatus.equals(ElaborationStatus.COMPLETED)) {
					jobModel = createOccurrenceModelFromResource(imp,elaborationStatus);
					logger.trace(jobModel);
					System.out.println(jobModel);
					listJob.add(jobModel);
				} 
			} else{
				jobModel = createOccurrenceModelFromResource(imp,elaborationStatus);
				logger.trace(jobModel);
				System.out.println(jobModel);
				listJob.add(jobModel);
			}
		}
		
		logger.trace("getImportRequest -  size "+listJob.size());
		System.out.println("getImportRequest -  size "+listJob.size());
		return listJob;
	}
	
	public static ArrayList<JobOccurrencesModel> getSubmittedOperationOccurrencesJob(
			List<Computation > submittedOperationList, boolean listOnlyIncomplete)
	{
		
		ArrayList<JobOccurrencesModel> listJob = new ArrayList<JobOccurrencesModel>();
		logger.trace("getSubmittedOperation...");
		// A null list yields an empty result.
		if(submittedOperationList!=null) 
		{
			for (Computation submittedOperation : submittedOperationList) {
				
				ElaborationStatus elaborationStatus = convertStatus(submittedOperation.getStatus());
			
				JobOccurrencesModel jobModel = null;
				
				if (listOnlyIncomplete) {
					// ONLY NOT COMPLETED
					if (!elaborationStatus.equals(ElaborationStatus.COMPLETED)) {
						jobModel = createOccurrenceModelFromSubmittedOperation(submittedOperation,elaborationStatus);
						logger.trace(jobModel);
						System.out.println(jobModel);
						listJob.add(jobModel);
					} 
				} else{
					jobModel = createOccurrenceModelFromSubmittedOperation(submittedOperation,elaborationStatus);
					logger.trace(jobModel);
					System.out.println(jobModel);
					listJob.add(jobModel);
				}
			}
			
			logger.trace("getSubmittedOperation -  size "+listJob.size());
		}
		else
			logger.trace("submittedOperationList -  is NULL");
		return listJob;
	}
	
	public static ElaborationType convertFromOperationType(OperationType  opType) {
		
			// A null opType throws NullPointerException; any other unmatched value gives null.
			switch (opType) {
			case COMPUTATION:
				return ElaborationType.COMPUTATION;
			case IMPORT:
				return ElaborationType.IMPORTED;
	
			default:
				return null;
			}
	}
	
	public static OperationType convertToOperationType(ElaborationType  elabType) {
		
		// Inverse of convertFromOperationType for the two known types, so converting there and
		// back returns the same value.
		switch (elabType) {
		case COMPUTATION:
			return OperationType.COMPUTATION;
		case IMPORTED: 
			return OperationType.IMPORT;
		default:
			return null;
		}
	}	
	
			
	public static JobOccurrencesModel createOccurrenceModelFromResource(Resource imp, ElaborationStatus elaborationStatus) {

		Operation operation =imp.getOperation();
		ElaborationType elaborationType = convertFromOperationType(operation.getOperationType());
		ResourceType resourceType = convertFromResourceType(imp.getType());
		
		// The operation id becomes a string by concatenation, for example 42 becomes "42".
		JobOccurrencesModel jobModel = new JobOccurrencesModel(
				imp.getId(),
				imp.getName(),
				elaborationType,
				elaborationStatus,
				imp.getResourceDescription(),
				toDate(operation.getSubmissionDate()),
				operation.getOperationId()+"",
				resourceType);
		
		// The end time is set only once the operation has a completion date.
		if(operation.getCompletionDate()!=null)
			jobModel.setEndTime(toDate(operation.getCompletionDate()));

		return jobModel;
	}

	public static ResourceType convertFromResourceType(org.cytato.data.harmonization.occurrence.impl.model.types.ResourceType type) {
		switch (type) {
		case FILE:
			return ResourceType.FILE;
		case OBJECT:
			return ResourceType.OBJECT;
		case TABULAR:
			return ResourceType.TABULAR;			
		}

		// Reached for any type not listed above; a null type throws NullPointerException in the
		// switch instead.
		return ResourceType.TABULAR;
	} 
	
		
	public static JobOccurrencesModel createOccurrenceModelFromSubmittedOperation(Computation computation,
			ElaborationStatus elaborationStatus) {

		// Id, name, type and times are taken from this ComputationModel, which is also stored
		// whole in the job model.
		ComputationModel computationModel = convertComputation( computation);
		
		return new JobOccurrencesModel(computationModel.getId(), computationModel.getName(),computationModel.getType(),
				elaborationStatus, computationModel,computationModel.getStartTime(),computationModel.getEndTime());	
	}
	
	/**
	 * Gives 0 for null or unparseable input: "2.5" gives 2.5, while "abc" or null gives 0.0.
	 */
	public static Float convertStringToFloat (String stringFloat){
		Float f = new Float(0);
		
		if(stringFloat == null)
			return f;

		try{			
			f = Float.valueOf(stringFloat).floatValue();
		} catch (NumberFormatException e) {   
			// not a number: keep the default value
		}		
		
		return f;
	}


	public static ComputationModel convertComputation(Computation computation) {
		logger.trace("convertComputation");
		// The map is passed on unchanged and may be null.
		Map<String, String> parametersMap = computation.getParameters();
		
		ElaborationType elaborationType= convertFromOperationType(computation.getOperationType());

		if(parametersMap!=null)
			logger.trace("convertComputation - parametersMap is not null");
		
		return new ComputationModel(computation.getOperationId()+"",
				computation.getTitle(),
				computation.getAlgorithm(),
				computation.getOperationDescription(),
				computation.getCategory(),
				parametersMap,
				elaborationType,
				toDate(computation.getSubmissionDate()),
				toDate(computation.getCompletionDate()));
				
	}

	public static ElaborationStatus convertStatus(Status status) {
		// A null status throws NullPointerException; any status not listed maps to FAILED.
		switch (status) {
				case PENDING:
					return ElaborationStatus.PENDING;
	
				case COMPLETED:
					return ElaborationStatus.COMPLETED;
	
				case RUNNING:
					return ElaborationStatus.RUNNING;
	
				case FAILED:
					return ElaborationStatus.FAILED;
	
				case STOPPED:
					return ElaborationStatus.STOPPED;
	
				default:
					return ElaborationStatus.FAILED;
			}
	}	
	
			
}
