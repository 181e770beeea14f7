/*
 * Carries one submitted computation between client and server over GWT RPC: its identity, title,
 * algorithm, description, category, parameter values by name, type and start and end dates. Only
 * the full constructor sets values. The no-argument constructor is for serialization and leaves
 * every field null.
 */
package org.cytato.portlets.user.occurrencemanagement.shared;

import com.google.gwt.user.client.rpc.IsSerializable;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * A submitted computation: its title, algorithm, category, parameter values and dates.
 */
public class ComputationModel implements IsSerializable {

	private String id;
	private String name;
	private String algorithm;
	private String description;
	private String category;
	/**
	 * Parameter values keyed by parameter name, for example "value" to "Thunnus".
	 */
	private Map<String, String> parameters;
	private ElaborationType type;
	private Date startTime;
	private Date endTime;

	public ComputationModel() {
	}

	public ComputationModel(String id, String name, String algorithm, String description, String category, Map<String, String> parameters,
			ElaborationType type, Date startTime, Date endTime) {
		this.id = id;
		this.name = name;
		this.algorithm = algorithm;
		this.description = description;
		this.category = category;
		// Copied so that later changes to the caller's map do not reach the model, while null
		// stays null; getParameters hands out this internal copy.
		this.parameters = parameters == null ? null : new HashMap<String, String>(parameters);
		this.type = type;
		this.startTime = startTime;
		this.endTime = endTime;
	}

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getAlgorithm() {
		return algorithm;
	}

	public String getDescription() {
		return description;
	}

	public String getCategory() {
		return category;
	}

	public Map<String, String> getParameters() {
		return parameters;
	}

	public ElaborationType getType() {
		return type;
	}

	public Date getStartTime() {
		return startTime;
	}

	public Date getEndTime() {
		return endTime;
	}
}
