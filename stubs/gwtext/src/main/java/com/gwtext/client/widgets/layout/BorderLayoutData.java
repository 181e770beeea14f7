/* Stand-in for GWT-Ext (com.gwtext): own code on plain GWT, written from its callers. */
package com.gwtext.client.widgets.layout;

import com.gwtext.client.core.Margins;
import com.gwtext.client.core.RegionPosition;

/** The region a child takes in a border layout. */
public class BorderLayoutData extends LayoutData {
	final RegionPosition region;
	Margins margins;

	public BorderLayoutData(RegionPosition region) {
		this.region = region;
	}

	public void setMargins(Margins margins) {
		this.margins = margins;
	}

	public void setSplit(boolean split) {
	}

	public void setMinSize(int size) {
	}

	public void setMaxSize(int size) {
	}

	public void setCollapseModeMini(boolean mini) {
	}

	public void setCollapsible(boolean collapsible) {
	}

	public void setFloatable(boolean floatable) {
	}
}
