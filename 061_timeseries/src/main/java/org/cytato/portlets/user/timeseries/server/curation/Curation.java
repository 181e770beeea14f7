/*
 * Holds the server-side state of one open curation: its id, size and service call, the edit mode
 * with the column being edited, the column configurations, an errors-only view flag, and the rules
 * last fetched from the service, keyed by rule id. The mode methods switch between normal and
 * error-edit mode, and getStatus packs the mode and the column under edit for the client.
 */
package org.cytato.portlets.user.timeseries.server.curation;

import java.util.HashMap;
import java.util.Map;

import org.cytato.contentmanagement.timeseriesservice.calls.curation.CurationServiceCall;
import org.cytato.contentmanagement.timeseriesservice.stubs.types.RuleItem;
import org.cytato.portlets.user.timeseries.client.curation.CurationMode;
import org.cytato.portlets.user.timeseries.client.curation.CurationStatus;
import org.cytato.portlets.user.timeseries.client.datagrid.model.TSColumnConfig;

public class Curation {

	protected String id; 
	protected CurationServiceCall serviceCall;
	protected long size;
	
	protected CurationMode mode;
	protected TSColumnConfig configUnderEdit;
	protected Map<String, TSColumnConfig> columnConfigs;
	/**
	 * Starts true, and only setReadOnlyMode or the setter change it; entering error-edit mode
	 * leaves it unchanged.
	 */
	protected boolean showOnlyErrors = true;
	protected Map<String, RuleItem> lastAvailablesRules = new HashMap<String, RuleItem>(); 
	
	public Curation(String id, long size, CurationServiceCall csc) {
		this.id = id;
		this.size = size;
		this.serviceCall = csc;
		this.mode = CurationMode.NORMAL;
	}
	
	public String getId() {
		return id;
	}

	public long getSize() {
		return size;
	}

	public CurationServiceCall getServiceCall() {
		return serviceCall;
	}

	public CurationMode getMode() {
		return mode;
	}
	
	public TSColumnConfig getConfigUnderEdit() {
		return configUnderEdit;
	}

	/**
	 * Does not touch showOnlyErrors, unlike setReadOnlyMode.
	 */
	public void setUnderErrorEditMode(TSColumnConfig configUnderEdit) {
		this.mode = CurationMode.ERROR_EDIT;
		this.configUnderEdit = configUnderEdit;
	}
	
	/**
	 * Clears the column under edit so that getStatus reports no column being edited.
	 */
	public void setReadOnlyMode() {
		this.mode = CurationMode.NORMAL;
		this.configUnderEdit = null;
		this.showOnlyErrors = false;
	}

	public Map<String, TSColumnConfig> getColumnConfigs() {
		return columnConfigs;
	}

	public void setColumnConfigs(Map<String, TSColumnConfig> columnConfigs) {
		this.columnConfigs = columnConfigs;
	}

	/**
	 * columnConfigs starts null, so setColumnConfigs must be called first, or put throws
	 * NullPointerException.
	 */
	public void addColumnConfig(TSColumnConfig columnConfig) {
		columnConfigs.put(columnConfig.getId(), columnConfig);
	}

	/**
	 * Builds a new status object from the current mode and column on each call.
	 */
	public CurationStatus getStatus() {
		return new CurationStatus(mode, configUnderEdit);
	}

	public boolean isShowOnlyErrors() {
		return showOnlyErrors;
	}

	public void setShowOnlyErrors(boolean showOnlyErrors) {
		this.showOnlyErrors = showOnlyErrors;
	}
	
	/**
	 * Replaces the whole cache, so rules missing from this array are dropped.
	 */
	public void saveRules(RuleItem[] rules) {
		lastAvailablesRules.clear();
		for (RuleItem rule:rules)
			lastAvailablesRules.put(rule.getId(), rule);
	}


	/**
	 * Merges into the cache; a rule whose id is already cached overwrites the cached one, and
	 * later entries in the array win.
	 */
	public void addRules(RuleItem[] rules) {
		for (RuleItem rule:rules)
			lastAvailablesRules.put(rule.getId(), rule);
	}

	/**
	 * Returns the live map, so callers that change it change this curation's cache.
	 */
	public Map<String, RuleItem> getLastAvailablesRules() {
		return lastAvailablesRules;
	}
	
	
}
