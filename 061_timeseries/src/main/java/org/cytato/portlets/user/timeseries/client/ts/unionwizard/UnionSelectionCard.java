/*
 * Runs the second wizard step, which lists series compatible for a union in a grid and records the
 * user's pick as the second series in the shared UnionStatus. The list is fetched from the service
 * only until one load succeeds. Later visits reuse the loaded rows and re-apply any selection that
 * is still present. Each row keeps its GWTTS object in the hidden "obj" field, so a selected row
 * gives back the series directly. Next stays disabled until a row is selected.
 */
package org.cytato.portlets.user.timeseries.client.ts.unionwizard;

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

import org.cytato.portlets.user.timeseries.client.TimeSeriesPortlet;
import org.cytato.portlets.user.timeseries.client.csv.importwizard.csvgrid.CSVGridSample;
import org.cytato.portlets.user.timeseries.client.tstree.model.GWTTS;
import org.cytato.portlets.user.timeseries.client.wizard.WizardCard;

public class UnionSelectionCard extends WizardCard{
	
	/**
	 * createRecord takes values by position, so this field order must match the array built in
	 * getRecord. "obj" carries the GWTTS object itself and has no grid column.
	 */
	protected static RecordDef TS_LIST_RECORDDEF = new RecordDef(
			new FieldDef[] {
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
					new ObjectFieldDef("obj")});
	
	/**
	 * These ten column configs are indexed 0 to 9, in the order used by setHidden below. Being
	 * static, they and their widths are shared by every instance of this card.
	 */
	protected static ColumnConfig[] columnConfs= {
		new ColumnConfig("Id", "id"),
		new ColumnConfig("Title", "title"),
		new ColumnConfig("Creator", "creator"),
		new ColumnConfig("Description", "description"),
		new ColumnConfig("Creation Date", "creationDate"),
		new ColumnConfig("Type", "type"),
		new ColumnConfig("Publisher", "publisher"),
		new ColumnConfig("Source", "source"),
		new ColumnConfig("Rights", "rights"),
		new ColumnConfig("Dimension", "dimension"),
	};
	
	/**
	 * This model is static, so the setHidden calls in the constructor change it for every card
	 * that uses it.
	 */
	protected static ColumnModel columnModel = new ColumnModel(columnConfs);

	protected UnionStatus unionStatus;
	protected Panel gridContainer;
	protected CSVGridSample gridSample;
	protected Store store;
	/**
	 * Becomes true only after a successful load, so a failed load is retried on the next setup
	 * call.
	 */
	protected boolean setup = false;	
	protected GridPanel tsList;

	public UnionSelectionCard(UnionStatus unionStatus) {
		super("Time Series selection", "Step 2 of 3 - Complete");
		this.unionStatus = unionStatus;
		
		VerticalPanel panel = new VerticalPanel();
		panel.setSpacing(2);
		
		store = new Store(TS_LIST_RECORDDEF);
		// Hides id (0), creationDate (4), type (5), publisher (6), source (7) and rights (8). That
		// leaves title, creator, description and dimension on screen.
		columnModel.setHidden(0, true);	
		columnModel.setHidden(4, true);
		columnModel.setHidden(5, true);
		columnModel.setHidden(6, true);
		columnModel.setHidden(7, true);
		columnModel.setHidden(8, true);
				
		tsList = new GridPanel(store, columnModel);
		tsList.setTitle("Compatible Time Series list");
		tsList.setFrame(false);
		tsList.setStripeRows(true);
		tsList.setAutoScroll(true);
		int tsListWidth = 475;
		tsList.setWidth(tsListWidth);
		tsList.setHeight(360);
		
		int visibles = 0;
		
		for (ColumnConfig config : columnConfs) {
			if(!config.getHidden()){
				visibles++;
			}
		}
		
		// share the grid width evenly among the visible columns
		int targetWidth =  (tsListWidth-25)/visibles;
		
		for (ColumnConfig config : columnConfs) {
			// Every config gets this width, hidden ones included.
			config.setWidth(targetWidth);
		}
		
		// A row selection stores that series as the second one and enables Next.
		tsList.getSelectionModel().addListener(new RowSelectionListenerAdapter() {
			
			@Override
			public void onRowSelect(RowSelectionModel sm, int rowIndex, Record record) {
				GWTTS ts =(GWTTS) record.getAsObject("obj");
				unionStatus.setSecondTS(ts);
				setEnableNextButton(true);
			}
		});
		panel.add(tsList);
		
		
		setContent(panel);
		
	}
	
	@Override
	public void setup() {
		setEnableBackButton(false);
		// Each time the card is entered, Next starts disabled and is re-enabled only by a
		// selection, either a new one or the restored one in the else branch.
		setEnableNextButton(false);
		setNextButtonText("Next");
		if(!setup){
			// The mask is removed in both callbacks, so a failed load does not leave the grid
			// blocked.
			tsList.getEl().mask("Loading compatible TS list");
			TimeSeriesPortlet.tsService.listCompatibleTS(new AsyncCallback<ArrayList<GWTTS>>() {
				
				@Override
				public void onFailure(Throwable caught) {
					Log.error("Failed retrieving ts list", caught);
					tsList.getEl().unmask();
				}
				
				@Override
				public void onSuccess(ArrayList<GWTTS> result) {
					// Records are built in the service's order and added in one call.
					Record[] records = new Record[result.size()];
					int i = 0;
					for (GWTTS ts : result) {
						records[i] = getRecord(ts);
						i++;
					}
					store.add(records);
					setup = true;
					tsList.getEl().unmask();
				}
			});
		}else {
			// After a return to this card, this branch writes the selection that is still present
			// back into UnionStatus and re-enables Next, so the user need not pick again.
			if(tsList.getSelectionModel().getSelected() != null){
				GWTTS ts = (GWTTS)tsList.getSelectionModel().getSelected().getAsObject("obj");
				unionStatus.setSecondTS(ts);
				setEnableNextButton(true);
			}
		}
	}
	
	/**
	 * Builds one grid row from a series, with values in TS_LIST_RECORDDEF order and the series
	 * object last, under "obj".
	 */
	protected Record getRecord(GWTTS ts){
		return TS_LIST_RECORDDEF.createRecord(new Object[]{
				ts.getId(),
				ts.getTitle(),
				ts.getCreator(),
				ts.getDescription(),
				ts.getCreationDate(),
				ts.getType(),
				ts.getPublisher(),
				ts.getSource(),
				ts.getRights(),
				ts.getDimension(),
				ts});
	}
}
