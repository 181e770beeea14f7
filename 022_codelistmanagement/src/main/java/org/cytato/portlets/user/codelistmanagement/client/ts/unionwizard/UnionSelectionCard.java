/*
 * Wizard card listing compatible time series in a grid so the user can pick the second series of
 * the union. The first setup call loads the list through the time series service into a Store.
 * Selecting a row copies that row's GWTCodeList, kept in the hidden obj field, into the shared
 * UnionStatus and enables Next. Later setup calls skip the reload and re-apply the current
 * selection instead.
 */
package org.cytato.portlets.user.codelistmanagement.client.ts.unionwizard;

import com.allen_sauer.gwt.log.client.Log;
import com.google.gwt.user.client.rpc.AsyncCallback;
import com.google.gwt.user.client.ui.VerticalPanel;
import com.gwtext.client.data.FieldDef;
import com.gwtext.client.data.IntegerFieldDef;
import com.gwtext.client.data.ObjectFieldDef;
import com.gwtext.client.data.Record;
import com.gwtext.client.data.RecordDef;
import com.gwtext.client.data.Store;
import com.gwtext.client.data.StringFieldDef;
import com.gwtext.client.widgets.Panel;
import com.gwtext.client.widgets.grid.ColumnConfig;
import com.gwtext.client.widgets.grid.ColumnModel;
import com.gwtext.client.widgets.grid.GridPanel;
import com.gwtext.client.widgets.grid.RowSelectionModel;
import com.gwtext.client.widgets.grid.event.RowSelectionListenerAdapter;

import java.util.ArrayList;

import org.cytato.portlets.user.codelistmanagement.client.CodeListManagementPortlet;
import org.cytato.portlets.user.codelistmanagement.client.csv.importwizard.csvgrid.CSVGridSample;
import org.cytato.portlets.user.codelistmanagement.client.data.GWTCodeList;
import org.cytato.portlets.user.codelistmanagement.client.wizard.WizardCard;

public class UnionSelectionCard extends WizardCard{

	/**
	 * Field names match the data indexes of columnConfs below; obj carries the whole GWTCodeList
	 * and has no grid column.
	 */
	protected static RecordDef TS_LIST_RECORDDEF = new RecordDef(new FieldDef[]{
		new StringFieldDef("id"),
		new StringFieldDef("title"),
		new StringFieldDef("creator"),
		new StringFieldDef("description"),
		new StringFieldDef("creationDate"),
		new StringFieldDef("type"),
		new StringFieldDef("publisher"),
		new StringFieldDef("source"),
		new StringFieldDef("rights"),
		new IntegerFieldDef("dimension"),
		new ObjectFieldDef("obj")
	});
	
	protected static ColumnConfig[] columnConfs = { 
		new ColumnConfig("Id", "id"),
		new ColumnConfig("Title", "title"),
		new ColumnConfig("Creator", "creator"),
		new ColumnConfig("Description", "description"),
		new ColumnConfig("Creation Date", "creationDate"),
		new ColumnConfig("Type", "type"),
		new ColumnConfig("Publisher", "publisher"),
		new ColumnConfig("Source", "source"),
		new ColumnConfig("Rights", "rights"),
		new ColumnConfig("Dimension", "dimension")};
	
	/**
	 * Static, so all instances share one model, and the setHidden calls in the constructor repeat
	 * on it each time a card is built.
	 */
	protected static ColumnModel columnModel = new ColumnModel(columnConfs); 
	
	protected UnionStatus unionStatus;
	protected Panel gridContainer;
	protected CSVGridSample gridSample;
	protected Store store;
	/**
	 * Becomes true only after a successful load, so a failed request is tried again on the next
	 * setup.
	 */
	protected boolean setup=false;
	protected GridPanel tsList;
	
	/**
	 * @param unionStatus
	 */
	public UnionSelectionCard(final UnionStatus unionStatus) {
		
		super("Time Series selection", "Step 2 of 3 - Complete");
		this.unionStatus=unionStatus;
		VerticalPanel panel = new VerticalPanel();
		panel.setSpacing(2);
		
		store = new Store( TS_LIST_RECORDDEF );
		
		// Indexes refer to columnConfs: this hides Id, Creation Date, Type, Publisher, Source and
		// Rights, leaving Title, Creator, Description and Dimension shown.
		columnModel.setHidden(0, true);
		columnModel.setHidden(4, true);
		columnModel.setHidden(5, true);
		columnModel.setHidden(6, true);
		columnModel.setHidden(7, true);
		columnModel.setHidden(8, true);
		
		tsList = new GridPanel( store, columnModel);
		tsList.setTitle("Compatible Time Series list");
		tsList.setFrame(false);
		tsList.setStripeRows(true);
		tsList.setAutoScroll(true);
	
		int tsListWidth=475;
		
		tsList.setWidth(tsListWidth);
		tsList.setHeight(360);
		
		int visibles = 0;
		for (ColumnConfig config: columnConfs){
			if (!config.getHidden()){
				visibles = visibles+1;
				
			}
		}
		
		// Integer division spreads the width over the visible columns, for example with four
		// visible (475 - 25) / 4 = 112 px each; the count must not be zero, or the division
		// throws. The loop below then sets this width on hidden columns too.
		int targetWidth = (tsListWidth - 25) / visibles; // -25 ->scrollbar width
		
		for (ColumnConfig config: columnConfs){
				config.setWidth(targetWidth);
		}

		tsList.getSelectionModel().addListener(
				new RowSelectionListenerAdapter() {
					public void onRowSelect(RowSelectionModel sm, int rowIndex,
							Record record) {
						
						GWTCodeList ts = (GWTCodeList) record.getAsObject("obj");
						unionStatus.setSecondTS(ts);
						setEnableNextButton(true);
					}
		});
		
		panel.add(tsList);
		
		setContent(panel);
		
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void setup() {
		
		setEnableBackButton(false);
		// Next starts disabled on every entry and is enabled again only by a row selection, either
		// here or in the listener.
		setEnableNextButton(false);
		setNextButtonText("Next");
		
		if (!setup){
			
			tsList.getEl().mask("Loading compatible TS list");
			
			CodeListManagementPortlet.tsService.listCompatibleTS( new AsyncCallback<ArrayList<GWTCodeList>>(){

				@Override
				public void onFailure(Throwable caught) {
					Log.error("Failed retrieving ts list", caught);
					tsList.getEl().unmask();
					
				}

				@Override
				public void onSuccess(
						ArrayList<GWTCodeList> result) {
					
					// One record per returned series, in list order; store.add appends them, and
					// the setup flag keeps this from running again after a success.
					Record[] records = new Record[result.size()];
					int i=0;
					for (GWTCodeList ts:result){
						records[i] = getRecord(ts);
						i=i+1;
					}

					store.add(records);
					
					setup = true;
					tsList.getEl().unmask();
				}
			});
			
		}
		else if (tsList.getSelectionModel().getSelected()!=null){
			Record record = tsList.getSelectionModel().getSelected();
			GWTCodeList ts = (GWTCodeList) record.getAsObject("obj");
			unionStatus.setSecondTS(ts);
			setEnableNextButton(true);
		}
	}
	
	/**
	 * @param ts
	 * @return the grid record for the given time series
	 */
	protected Record getRecord (GWTCodeList ts){
		
		return null;
		
	}
	
}
