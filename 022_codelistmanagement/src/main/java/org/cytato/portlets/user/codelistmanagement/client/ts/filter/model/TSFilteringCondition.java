/*
 * Maps column ids to their FieldConditionGroup and forms the whole filter of a time series. Groups
 * are created on first request, or stored under a given id.
 */
package org.cytato.portlets.user.codelistmanagement.client.ts.filter.model;

import java.io.Serializable;
import java.util.HashMap;

import org.cytato.portlets.user.codelistmanagement.client.datagrid.model.TSColumnConfig;

public class TSFilteringCondition implements Serializable {
	
	private static final long serialVersionUID = 968034277271056985L;
	protected HashMap<String, FieldConditionGroup> fieldsConditions;

	public TSFilteringCondition(){
		fieldsConditions = new HashMap<String, FieldConditionGroup>();
	}
	
	public HashMap<String, FieldConditionGroup> getFieldsConditions() {
		return fieldsConditions;
	}
	
	/**
	 * Creates and stores an empty group on the first call for a column, then returns that same
	 * instance on later calls.
	 */
	public FieldConditionGroup getConditions(TSColumnConfig config){
		if (!fieldsConditions.containsKey(config.getId())){
			FieldConditionGroup fieldConditionGroup = new FieldConditionGroup(config);
			fieldsConditions.put(config.getId(), fieldConditionGroup);
			return fieldConditionGroup;
		}
		return fieldsConditions.get(config.getId());
				
	}
	
	/**
	 * The key may differ from the group's own fieldId, and a group already stored under that key
	 * is replaced.
	 */
	public void addCondition(String fieldId, FieldConditionGroup fieldCondition){
		fieldsConditions.put(fieldId, fieldCondition);
	}
	
	public void addCondition(FieldConditionGroup fieldCondition){
		fieldsConditions.put(fieldCondition.getFieldId(), fieldCondition);
	}
	
}
