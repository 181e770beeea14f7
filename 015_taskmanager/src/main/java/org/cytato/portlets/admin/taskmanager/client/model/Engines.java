/*
 * Row model for the engine grid, holding host, RID, GHNNAME and DESCR under those exact keys; the
 * empty constructor serves GWT RPC deserialization.
 */
package org.cytato.portlets.admin.taskmanager.client.model;

import com.extjs.gxt.ui.client.data.BaseModel;
import com.google.gwt.user.client.rpc.IsSerializable;

public class Engines extends BaseModel implements IsSerializable{

	private static final long serialVersionUID = 1L;

	public Engines(){}

	public Engines(String host, String rid, String ghnName, String descr) {

		super();

		set("Host", host);
		set("RID", rid);
		set("GHNNAME", ghnName);
		set("DESCR", descr);

	}

}
