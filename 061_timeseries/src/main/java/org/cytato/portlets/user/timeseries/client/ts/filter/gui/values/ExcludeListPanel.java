package org.cytato.portlets.user.timeseries.client.ts.filter.gui.values;

import org.cytato.portlets.user.timeseries.client.util.RDServletUrlParameters;
import org.cytato.portlets.user.timeseries.client.util.RDType;

import com.gwtext.client.core.UrlParam;

/**
 * The values of a code list that may be included: all of them, or those under the group chosen in the group panel.
 */
public class ExcludeListPanel extends CodeListValuesPanel implements GroupPanel.GroupListener {

	protected String groupId;
	protected String groupValue;

	public ExcludeListPanel(String codeListId, String codeListColumnId) {
		super("Values", codeListId, codeListColumnId);
	}

	protected UrlParam[] getParams() {
		if (groupId == null)
			return params(RDType.RD_VALUES);
		return params(RDType.GROUP_VALUES, new UrlParam(RDServletUrlParameters.GROUP_ID, groupId), new UrlParam(RDServletUrlParameters.GROUP_VALUE, groupValue));
	}

	public void groupSelected(String groupId, String groupValue) {
		this.groupId = groupId;
		this.groupValue = groupValue;
		reload();
	}

	public String getGroupId() {
		return groupId;
	}

	public String getGroupValue() {
		return groupValue;
	}
}
