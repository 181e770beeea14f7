package org.cytato.portlets.user.timeseries.client.ts.filter.gui.values;

import org.cytato.portlets.user.timeseries.client.util.RDType;

import com.gwtext.client.core.UrlParam;

/**
 * The values of a code list the user included in the filter.
 */
public class IncludeListPanel extends CodeListValuesPanel {

	public IncludeListPanel(String codeListId, String codeListColumnId) {
		super("Included values", codeListId, codeListColumnId);
	}

	protected UrlParam[] getParams() {
		return params(RDType.USER_SELECTION_VALUES);
	}
}
