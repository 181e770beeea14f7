/*
 * Trigger field whose button opens a code-list selection window. The chosen list's name is shown
 * in the field, and its id and name are kept for the getters. Each choice or cancellation is
 * passed on to the listener given at construction.
 */
package org.cytato.portlets.user.timeseries.client.datagrid.rd;

import com.gwtext.client.core.EventObject;
import com.gwtext.client.widgets.form.TriggerField;

import org.cytato.portlets.user.timeseries.client.datagrid.model.CodeList;
import org.cytato.portlets.user.timeseries.client.datagrid.window.CodeListSelectionListener;
import org.cytato.portlets.user.timeseries.client.datagrid.window.CodeListSelectionWindow;

public class CodeListSelectionTrigger extends TriggerField {

	protected CodeListSelectionWindow codeListSelectionWindow;
	protected CodeListSelectionListener selectionListener;
	protected String codeListId;
	protected String codeListName;
		
	/**
	 * The window gets a wrapping listener that updates this field first and then calls the outer
	 * listener, so the getters already return the new list when the outer listener runs.
	 */
	public CodeListSelectionTrigger(final CodeListSelectionListener selectionListener) {
		this.codeListSelectionWindow = new CodeListSelectionWindow(new CodeListSelectionListener() {
			
			@Override
			public void codeListSelected(CodeList codeList) {
				CodeListSelectionTrigger.this.setCodeList(codeList.getId(), codeList.getName());
				selectionListener.codeListSelected(codeList);
			}
			
			@Override
			public void canceled() {
				selectionListener.canceled();

			}
		});
	}
	
	protected void onTriggerClick(EventObject event) {
		codeListSelectionWindow.show();
	}
	
	public void setCodeList(String codeListId, String codeListName) {
		
		this.codeListId = codeListId;
		this.codeListName = codeListName;
		setValue(codeListName);
	}
	
	public String getCodeListId() {
		return codeListId;
	}
	
	public String getCodeListName() {
		return codeListName;
	}
	
}
