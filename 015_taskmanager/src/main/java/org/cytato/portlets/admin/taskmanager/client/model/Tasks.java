/*
 * Row model for the task grid: the constructor stores each argument under an upper-case key, with
 * ghnName kept under GHNID and the tracking index under TRACK.
 */
package org.cytato.portlets.admin.taskmanager.client.model;

import com.extjs.gxt.ui.client.data.BaseModel;

public class Tasks extends BaseModel{

	private static final long serialVersionUID = 1L;

	public Tasks () {}

	public Tasks(Integer delayIndex, String taskName, String skey, String epr,
			String crtime, String state, String ghnName, String riid,
			String descr) {

		super();

		set("TRACK",delayIndex);
		set("TASKNAME",taskName);
		set("SKEY",skey);
		set("EPR",epr);
		set("CRTIME",crtime);
		set("STATE",state);
		set("GHNID", ghnName);
		set("RIID", riid);
		set("DESCR", descr);
	}
}
