/*
 * A trigger form field that opens a codelist selection window when its trigger button is clicked.
 * When a codelist is chosen there, it stores the id and name, shows the name as the field's text,
 * and then passes the choice to the caller's listener. A cancel is forwarded without touching the
 * stored values.
 */
package org.cytato.portlets.user.codelistmanagement.client.datagrid.rd;

import com.gwtext.client.core.EventObject;
import com.gwtext.client.widgets.form.TriggerField;

import org.cytato.portlets.user.codelistmanagement.client.data.GWTCodeList;
import org.cytato.portlets.user.codelistmanagement.client.datagrid.window.CodeListSelectionListener;
import org.cytato.portlets.user.codelistmanagement.client.datagrid.window.CodeListSelectionWindow;

/**
 * Trigger field edit to let the user choose among codelists as a referenced one.
 *
 */
public class CodeListSelectionTrigger extends TriggerField {
	
	protected CodeListSelectionWindow codeListSelectionWindow;
	protected CodeListSelectionListener selectionListener;
	protected String codeListId; // the selected codelist id
	protected String codeListName; // the selected codelist name
	
	public CodeListSelectionTrigger(final CodeListSelectionListener selectionListener){
		// The window gets a wrapping listener so that the field updates its own state first; by
		// the time the outer listener runs, getCodeListId already returns the new id.
		this.codeListSelectionWindow = new CodeListSelectionWindow(new CodeListSelectionListener() {
			
			@Override
			public void canceled() {
				selectionListener.canceled();
			}

			@Override
			public void codeListSelected(GWTCodeList codeList) {
				setCodeList(codeList.getId(), codeList.getName());
				selectionListener.codeListSelected(codeList);
			}
		});
	}
	
	@Override
	protected void onTriggerClick(EventObject event) {
		codeListSelectionWindow.show();
	}
	
	public void setCodeList(String codeListId, String codeListName){
		this.codeListId = codeListId;
		this.codeListName = codeListName;
		// Only the name is displayed; the id is kept apart and is read back through getCodeListId.
		this.setValue(codeListName);
	}

	public String getCodeListId() {
		return codeListId;
	}

	public String getCodeListName() {
		return codeListName;
	}

	
}
