/*
 * Window holding an IncludeListPanel for the code list and column named by a values condition; the
 * constructor only builds that panel, and configure must be called separately to set it up.
 */
package org.cytato.portlets.user.timeseries.client.ts.filter.gui;

import com.gwtext.client.widgets.Window;
import com.gwtext.client.widgets.layout.FitLayout;

import org.cytato.portlets.user.timeseries.client.ts.filter.gui.values.IncludeListPanel;
import org.cytato.portlets.user.timeseries.client.ts.filter.model.ValuesCondition;

/**
 * The Class ListWindow.
 */
public class ListWindow extends Window {

	protected IncludeListPanel includeListPanel;

	public ListWindow(String title, ValuesCondition condition) {

		super(title, true, true);
		this.setLayout(new FitLayout());
		includeListPanel = new IncludeListPanel(condition.getCodeListId(),
				condition.getCodeListColumnId());
		
		this.add(includeListPanel);

	}

	public void configure() {
		
		includeListPanel.configure();
		
	}

}
