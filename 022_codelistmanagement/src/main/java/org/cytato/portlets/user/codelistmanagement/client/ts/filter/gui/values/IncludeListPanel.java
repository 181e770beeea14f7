package org.cytato.portlets.user.codelistmanagement.client.ts.filter.gui.values;

import com.google.gwt.user.client.ui.Composite;
import com.google.gwt.user.client.ui.HTML;

/**
 * The list of the values of a key family that a condition includes.
 */
public class IncludeListPanel extends Composite {

	protected long keyFamilyId;
	protected HTML text = new HTML();

	public IncludeListPanel(long keyFamilyId) {
		this.keyFamilyId = keyFamilyId;
		initWidget(text);
	}

	public void configure() {
		text.setHTML("Values of the key family " + keyFamilyId);
	}
}
