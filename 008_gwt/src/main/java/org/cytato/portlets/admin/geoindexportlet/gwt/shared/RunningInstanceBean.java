/*
 * Wraps one running instance's EPR string for GWT RPC; beans order lexicographically by that
 * string, which must be set before comparing.
 */
package org.cytato.portlets.admin.geoindexportlet.gwt.shared;

import com.google.gwt.user.client.rpc.IsSerializable;

public class RunningInstanceBean implements IsSerializable, Comparable<RunningInstanceBean> {
	String RIEPR;
	
	public void setRunningInstanceEPR(String EPR) {
		RIEPR = EPR;
	}
	
	public String getRunningInstanceEPR() {
		return RIEPR;
	}

	public int compareTo(RunningInstanceBean o) {
		return RIEPR.compareTo(o.getRunningInstanceEPR());
	}
}
