/*
 * GWT-serializable holder of one lookup service instance's endpoint reference, kept as a String
 * and null until set.
 */
package org.cytato.portlets.admin.fulltextindexportlet.gwt.shared;

import com.google.gwt.user.client.rpc.IsSerializable;

/**
 * A lookup service instance, by its endpoint.
 */
public class RunningInstanceBean implements IsSerializable {
	private String runningInstanceEPR;

	public String getRunningInstanceEPR() {
		return runningInstanceEPR;
	}

	public void setRunningInstanceEPR(String runningInstanceEPR) {
		this.runningInstanceEPR = runningInstanceEPR;
	}
}
