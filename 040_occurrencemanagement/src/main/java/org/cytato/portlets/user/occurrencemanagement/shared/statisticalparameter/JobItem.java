/*
 * GXT model for a job whose fields live in BaseModel's property map under keys such as "id" and
 * "status". The getters read those keys, so each key string must match the one set in the
 * constructor.
 */
package org.cytato.portlets.user.occurrencemanagement.shared.statisticalparameter;

import com.extjs.gxt.ui.client.data.BaseModel;

import java.util.Date;

public class JobItem extends BaseModel {  

	public JobItem() {

	} 

	public JobItem(String id, String name, String categoryId, String operatorId,
			Date creationDate, Date endDate, ComputationStatus status) {
		set("id", id);
		set("name", name);
		set("categoryId", categoryId);
		set("operatorId", operatorId); 
		set("creationDate", creationDate);
		set("endDate", endDate);
		set("status", status);

	} 

	public String getOperatorId() {
		return get("operatorId");
	}


	public ComputationStatus getStatus() {

		return get("status");
	}

	public String getName() {
		return get("name");
	}

	public String getId() {
		return get("id");
	}


}
