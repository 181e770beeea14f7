/*
 * Chooses between two sub-panels for a CSV import, using a card layout: card 0 shows the file
 * upload panel and card 1 shows the CSV creation panel. setup picks the card from the import's
 * state and sets up only that card's panel.
 */
package org.cytato.portlets.user.timeseries.client.details;

import com.allen_sauer.gwt.log.client.Log;
import com.gwtext.client.widgets.Panel;
import com.gwtext.client.widgets.layout.CardLayout;

import org.cytato.portlets.user.timeseries.client.tstree.model.GWTCSVImport;

public class CSVImportDetailPanel extends Panel{

	protected CSVImportFileDetailPanel fileImportPanel;
	protected CSVImportCSVDetailPanel csvImportPanel;
	
	public CSVImportDetailPanel(){
		this.setLayout(new CardLayout());
		
		fileImportPanel = new CSVImportFileDetailPanel();
		this.add(fileImportPanel);
		
		csvImportPanel = new CSVImportCSVDetailPanel();
		this.add(csvImportPanel);			
		
		this.setActiveItem(0);
		
	}
	
	public void setup(GWTCSVImport csvImport){
		Log.trace("Seeting the CSVImport detail panel state: "+csvImport.getImportStatus().getState());
		switch (csvImport.getImportStatus().getState()) {
		case UNDERUPLOAD:
		case UPLOADTERMINATED:
			this.fileImportPanel.setup(csvImport);
			this.setActiveItem(0);
			break;
		case CREATIONTERMINATED:
		case UNDERCREATION:
			this.csvImportPanel.setup(csvImport);
			this.setActiveItem(1);
			break;			

		// For any other state, neither sub-panel is set up and the card that was already showing
		// stays visible.
		default:
			break;
		}
	}
	
}
