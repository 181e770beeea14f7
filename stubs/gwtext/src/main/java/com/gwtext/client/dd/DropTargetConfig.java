/* Stand-in for GWT-Ext (com.gwtext): own code on plain GWT, written from its callers. */
package com.gwtext.client.dd;

public class DropTargetConfig extends com.gwtext.client.core.BaseConfig {
	String ddGroup;

	public void setdDdGroup(String ddGroup) {
		this.ddGroup = ddGroup;
	}
}
