/*
 * Gives the portlet's server code one user's view of the occurrence service in one scope. The
 * constructor builds an OccurrenceService from the scope's string form and the session's user
 * name. Every method hands its arguments straight to that service and returns its answer, so
 * listing resources, submitting computations, fetching or deleting a resource and importing a CSV
 * all act as that user. Nothing is cached, checked or caught here, so any exception from the
 * service reaches the caller as it is.
 */
package org.cytato.portlets.user.occurrencemanagement.server.service;

import java.io.File;
import java.util.List;
import java.util.Map;

import org.cytato.application.framework.core.session.ASLSession;
import org.cytato.common.core.scope.CYTATOScope;
import org.cytato.data.harmonization.occurrence.impl.OccurrenceService;
import org.cytato.data.harmonization.occurrence.impl.model.Computation;
import org.cytato.data.harmonization.occurrence.impl.model.Resource;
import org.cytato.data.harmonization.occurrence.impl.model.statistical.StatisticalComputation;
import org.cytato.data.harmonization.occurrence.impl.model.statistical.StatisticalFeature;
import org.cytato.data.harmonization.occurrence.impl.model.types.OperationType;
import org.cytato.data.harmonization.occurrence.impl.readers.CSVParserConfiguration;
import org.cytato.data.harmonization.occurrence.impl.readers.StreamProgress;

/**
 * The client of the occurrence service for one user in one scope.
 */
public class ReconciliationService {

	/**
	 * Fixed at construction, so a different scope or user needs a new instance.
	 */
	protected final OccurrenceService service;

	public ReconciliationService(CYTATOScope scope, ASLSession session) {
		// String.valueOf turns a null scope into the text "null" instead of throwing.
		service = new OccurrenceService(String.valueOf(scope), session.getUsername());
	}

	public List<Resource> getDataList() throws Exception {
		return service.getDataList();
	}

	public List<Computation> getSubmittedOperationList() throws Exception {
		return service.getSubmittedOperationList();
	}

	public List<StatisticalFeature> getCapabilities() throws Exception {
		return service.getCapabilities();
	}

	public String submitOperation(StatisticalComputation computation, Map<String, String> parameters, String title, String description)
			throws Exception {
		return service.submitOperation(computation, parameters, title, description);
	}

	public File getResourceAsFile(String resourceId, OperationType type) throws Exception {
		return service.getResourceAsFile(resourceId, type);
	}

	public void deleteResourceById(String resourceId) throws Exception {
		service.deleteResourceById(resourceId);
	}

	public StreamProgress importOccurrences(File csv, CSVParserConfiguration configuration, String name, String description) throws Exception {
		return service.importCSV(csv, configuration, name, description);
	}
}
