/*
 * Turns harmonization-library records into the GXT client's job and computation models. Import
 * resources and submitted computations first pass through convertStatus, then through
 * createOccurrenceModelFromResource or createOccurrenceModelFromSubmittedOperation. Those builders
 * map operation and resource types and turn Calendars into Dates. Both list builders can drop
 * completed jobs. Every method is static, and the class logger is the only shared state.
 */
package org.cytato.portlets.user.occurrencemanagement.server.service;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;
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

	public static Logger logger = Logger.getLogger(GxtReconciliationServiceConverter.class);

	public static Date toDate(Calendar calendar) {
		if (calendar == null)
			return null;

		return calendar.getTime();
	}

	/**
	 * Builds one job model per resource, in input order. With onlyNotCompleted set, resources
	 * whose status maps to COMPLETED are skipped. The list must be non-null, and each resource
	 * must carry an operation.
	 */
	public static ArrayList<JobOccurrencesModel> getImportRequestOccurrencesJob(List<Resource> availableData, boolean onlyNotCompleted) {

		ArrayList<JobOccurrencesModel> listJob = new ArrayList<JobOccurrencesModel>();

		logger.trace("getImportRequest...");
		System.out.println("getImportRequest...");

		for (Resource imp : availableData) {

			Operation operation = imp.getOperation();

			// The status is converted once up front because it drives both the filter and the
			// model.
			ElaborationStatus elaborationStatus = convertStatus(operation.getStatus());

			JobOccurrencesModel jobModel = null;

			if (onlyNotCompleted) {
				if (!elaborationStatus.equals(ElaborationStatus.COMPLETED)) {
					jobModel = createOccurrenceModelFromResource(imp, elaborationStatus);
					logger.trace(jobModel);
					System.out.println(jobModel);
					listJob.add(jobModel);
				}
			} else {
				jobModel = createOccurrenceModelFromResource(imp, elaborationStatus);
				logger.trace(jobModel);
				System.out.println(jobModel);
				listJob.add(jobModel);
			}

		}

		logger.trace("getImportRequest -  size " + listJob.size());
		System.out.println("getImportRequest -  size " + listJob.size());

		return listJob;

	}

	/**
	 * Applies the same filtering as the resource variant, but to computations. A null list yields
	 * an empty result instead of an error.
	 */
	public static ArrayList<JobOccurrencesModel> getSubmittedOperationOccurrencesJob(List<Computation> submittedOperationList, boolean onlyNotCompleted) {

		ArrayList<JobOccurrencesModel> listJob = new ArrayList<JobOccurrencesModel>();

		logger.trace("getSubmittedOperation...");

		if (submittedOperationList != null) {

			for (Computation submittedOperation : submittedOperationList) {

				ElaborationStatus elaborationStatus = convertStatus(submittedOperation.getStatus());

				JobOccurrencesModel jobModel = null;

				if (onlyNotCompleted) {
					if (!elaborationStatus.equals(ElaborationStatus.COMPLETED)) {

						jobModel = createOccurrenceModelFromSubmittedOperation(submittedOperation, elaborationStatus);
						logger.trace(jobModel);
						System.out.println(jobModel);

						listJob.add(jobModel);
					}

				} else {

					jobModel = createOccurrenceModelFromSubmittedOperation(submittedOperation, elaborationStatus);
					logger.trace(jobModel);
					System.out.println(jobModel);

					listJob.add(jobModel);
				}

			}
			logger.trace("getSubmittedOperation -  size " + listJob.size());
		} else {
			logger.trace("submittedOperationList -  is NULL");
		}

		return listJob;

	}

	/**
	 * Maps the two operation types to elaboration types. Any other constant falls through to null,
	 * and a null argument throws from the switch.
	 */
	public static ElaborationType convertFromOperationType(OperationType opType) {

		switch (opType) {
		case COMPUTATION:
			return ElaborationType.COMPUTATION;
		case IMPORT:
			return ElaborationType.IMPORTED;

		}

		return null;

	}

	/**
	 * Inverse of convertFromOperationType, with the same null fallthrough for unmatched values.
	 */
	public static OperationType convertToOperationType(ElaborationType elabType) {

		switch (elabType) {
		case COMPUTATION:
			return OperationType.COMPUTATION;
		case IMPORTED:
			return OperationType.IMPORT;

		}

		return null;

	}


	/**
	 * Fills the model from the resource and its operation. The operation id becomes text through
	 * string concatenation, so id 42 gives "42", and the submission Calendar becomes the start
	 * date.
	 */
	public static JobOccurrencesModel createOccurrenceModelFromResource(Resource imp, ElaborationStatus elaborationStatus) {

		Operation operation = imp.getOperation();

		ElaborationType elaborationType = convertFromOperationType(operation.getOperationType());

		ResourceType resourceType = convertFromResourceType(imp.getType());

		JobOccurrencesModel jobModel = new JobOccurrencesModel(imp.getId(), imp.getName(), elaborationType, elaborationStatus, imp.getResourceDescription(), toDate(operation.getSubmissionDate()), operation.getOperationId() + "",
				resourceType);

		// setEndTime is called only when a completion date exists.
		if (operation.getCompletionDate() != null)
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

		// A type outside the three cases falls back to TABULAR instead of null.
		return ResourceType.TABULAR;
	}

	/**
	 * Builds the computation model first and reuses its id, name, type and dates, so the job and
	 * the attached computation model carry the same values.
	 */
	public static JobOccurrencesModel createOccurrenceModelFromSubmittedOperation(Computation submittedOperation, ElaborationStatus elaborationStatus) {

		ComputationModel computationModel = convertComputation(submittedOperation);

		JobOccurrencesModel jobModel = new JobOccurrencesModel(computationModel.getId(), computationModel.getName(), computationModel.getType(), elaborationStatus, computationModel, computationModel.getStartTime(), computationModel.getEndTime());

		return jobModel;
	}

	/**
	 * Returns 0 for null or unparsable text instead of throwing. For example, "3.5" gives 3.5 and
	 * "abc" gives 0.
	 */
	public static Float convertStringToFloat(String stringFloat) {

		Float f = new Float(0);

		if (stringFloat == null)
			return f;

		try {
			f = new Float(stringFloat);
		} catch (NumberFormatException e) {
			return f;
		}

		return f;
	}

	/**
	 * The parameter map is passed through as is and may be null; the null check only logs. Start
	 * and end dates come from the submission and completion Calendars, and each is null when
	 * absent.
	 */
	public static ComputationModel convertComputation(Computation computation) {

		logger.trace("convertComputation");
		Map<String, String> parametersMap = computation.getParameters();

		ElaborationType elaborationType = convertFromOperationType(computation.getOperationType());

		if (parametersMap != null) {

			logger.trace("convertComputation - parametersMap is not null");
		}

		return new ComputationModel(computation.getOperationId() + "", computation.getTitle(), computation.getAlgorithm(), computation.getOperationDescription(), computation.getCategory(), parametersMap, elaborationType, toDate(computation.getSubmissionDate()),
				toDate(computation.getCompletionDate()));
	}

	public static ElaborationStatus convertStatus(Status status) {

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

		}

		
		// Any status outside the five cases is reported as FAILED.
		return ElaborationStatus.FAILED;
	}

}
