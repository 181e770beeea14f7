/*
 * A modal, resizable window whose only content is an IncludeListPanel for the condition's key
 * family, stretched to fill it by FitLayout. configure() passes straight through to that panel.
 */
package org.cytato.portlets.user.codelistmanagement.client.ts.filter.gui;

import com.gwtext.client.widgets.Window;
import com.gwtext.client.widgets.layout.FitLayout;

import org.cytato.portlets.user.codelistmanagement.client.ts.filter.gui.values.IncludeListPanel;
import org.cytato.portlets.user.codelistmanagement.client.ts.filter.model.ValuesCondition;

public class ListWindow extends Window {

	
	protected IncludeListPanel includeListPanel;
	
	public ListWindow(String title, ValuesCondition condition){
		super(title, true, true);
		
		setLayout(new FitLayout());
		
		includeListPanel = new IncludeListPanel(condition.getKeyFamilyId());
		add(includeListPanel);
		
	}
	
	public void configure(){
		includeListPanel.configure();
	}
	
}
