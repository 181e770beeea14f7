/*
 * Shows an index's management properties as ten label/value rows: update asks the management RPC
 * service for them, and the callback writes each value into its label. A request counter lets only
 * the reply to the most recent update call change the display, so replies arriving out of order
 * cannot show a stale index. setWaiting, setFailed and setEmpty each put one fixed text into all
 * ten value labels; the containing detail view forwards its matching states to them.
 */
package org.cytato.portlets.admin.geoindexportlet.gwt.client.ui.index;

import com.google.gwt.core.client.GWT;
import com.google.gwt.user.client.rpc.AsyncCallback;
import com.google.gwt.user.client.rpc.ServiceDefTarget;
import com.google.gwt.user.client.ui.Composite;
import com.google.gwt.user.client.ui.Grid;
import com.google.gwt.user.client.ui.Label;
import com.google.gwt.user.client.ui.VerticalPanel;

import org.cytato.portlets.admin.geoindexportlet.gwt.client.interfaces.ManagementService;
import org.cytato.portlets.admin.geoindexportlet.gwt.client.interfaces.ManagementServiceAsync;
import org.cytato.portlets.admin.geoindexportlet.gwt.shared.MgmtPropertiesBean;

/**
 * Panel showing the index properties
 *
 */
public class InfoPanel extends Composite {
	/**
	 * Created and pointed at its endpoint in the constructor, before any update can run.
	 */
	private ManagementServiceAsync mgmtService = null;
	private VerticalPanel propsPanel = new VerticalPanel();
	private Label idxTypeIDLabel = new Label();
	private Label geographicalSystemLabel = new Label();
	private Label unitOfMeasurementLabel = new Label();
	private Label numberOfDecimalsLabel = new Label();
	private Label createdLabel = new Label();
	private Label modifiedLabel = new Label();
	private Label statusLabel = new Label();
	private Label docCount = new Label();
	private Label updatersLabel = new Label();
	private Label hostNameLabel = new Label();
	/**
	 * Last accepted reply; read only inside the success callback.
	 */
	private MgmtPropertiesBean props;
	/**
	 * Incremented by every update call; a callback whose captured value differs from it belongs to
	 * a superseded request.
	 */
	private int requestSeq = 0;

	/**
	 * Constructor
	 */
	public InfoPanel() {
		this.mgmtService = (ManagementServiceAsync) GWT.create(ManagementService.class);
		// Ten rows, one per property, with the caption in column 0 and the value label in column
		// 1; adding a property means enlarging this grid and the three state methods.
		Grid grid = new Grid(10, 2);
		// Values stay on one line instead of wrapping inside their grid cell.
		this.idxTypeIDLabel.setWordWrap(false);
		this.geographicalSystemLabel.setWordWrap(false);
		this.unitOfMeasurementLabel.setWordWrap(false);
		this.createdLabel.setWordWrap(false);
		this.modifiedLabel.setWordWrap(false);
		this.statusLabel.setWordWrap(false);
		this.updatersLabel.setWordWrap(false);
		this.hostNameLabel.setWordWrap(false);
		this.docCount.setWordWrap(false);
		
		grid.setWidget(0, 0, new Label("IndexTypeID: "));
		grid.setWidget(0, 1, this.idxTypeIDLabel);
		grid.setWidget(1, 0, new Label("Geographical System: "));
		grid.setWidget(1, 1, this.geographicalSystemLabel);
		grid.setWidget(2, 0, new Label("Unit of Measurement: "));
		grid.setWidget(2, 1, this.unitOfMeasurementLabel);
		grid.setWidget(3, 0, new Label("Number of Decimals: "));
		grid.setWidget(3, 1, this.numberOfDecimalsLabel);
		grid.setWidget(4, 0, new Label("Created: "));
		grid.setWidget(4, 1, this.createdLabel);
		grid.setWidget(5, 0, new Label("Modified: "));
		grid.setWidget(5, 1, this.modifiedLabel);
		grid.setWidget(6, 0, new Label("Status: "));
		grid.setWidget(6, 1, this.statusLabel);
		grid.setWidget(7, 0, new Label("Document count: "));
		grid.setWidget(7, 1, this.docCount);
		grid.setWidget(8, 0, new Label("Current updater count: "));
		grid.setWidget(8, 1, this.updatersLabel);
		grid.setWidget(9, 0, new Label("Host: "));
		grid.setWidget(9, 1, this.hostNameLabel);
		grid.addStyleName("diligent-index-info");
		
		this.propsPanel.add(grid);

		// Remember relative URL for GWT architecture
		ServiceDefTarget endpoint = (ServiceDefTarget) this.mgmtService;
		// Calls go to the module base URL with MgmtService appended, a different endpoint from the
		// feed panel's UpdaterService.
		String moduleRelativeURL = GWT.getModuleBaseURL()
				+ "MgmtService";
		endpoint.setServiceEntryPoint(moduleRelativeURL);


		// initWidget must run once, after the panel is built, before the Composite can be used.
		initWidget(this.propsPanel);
	}
	
	/**
	 * Update the information about this index
	 * @param indexID
	 */
	public void update(String indexID) {
		// Create callback object
		final int seq = ++this.requestSeq;
		// Example: update("a") takes seq 1, then update("b") takes seq 2; if the reply for "a"
		// arrives last, 1 != 2 and it is ignored, leaving b's values on screen.
		AsyncCallback callback = new AsyncCallback() {
			public void onSuccess(Object result) {
				// The reply is kept in props and replaced on every successful response to the
				// latest request. Each label is overwritten, so nothing from a previous index remains.
				if (seq != requestSeq) {
					// A stale reply writes nothing, and props keeps the earlier accepted value.
					return;
				}
				props = (MgmtPropertiesBean) result;
				idxTypeIDLabel.setText(props.getIndexTypeID());
				geographicalSystemLabel.setText(props.getGeographicalSystem());
				unitOfMeasurementLabel.setText(props.getUnitOfMeasurement());
				// Concatenating with an empty string converts the value to its string form for
				// setText.
				numberOfDecimalsLabel.setText("" + props.getNumberOfDecimals());
				createdLabel.setText(props.getCreated());
				modifiedLabel.setText(props.getModified());
				statusLabel.setText(props.getStatus());
				updatersLabel.setText("" + props.getUpdaterCount());
				docCount.setText("" + props.getDocCount());
				hostNameLabel.setText(props.getHost());
			}

			public void onFailure(Throwable caught) {
				// On failure of the latest request all ten value labels show the failure text,
				// replacing whatever they held before.
				if (seq != requestSeq) {
					return;
				}
				setFailed();
			}
		};
		// The call returns immediately; the labels change only later, when the callback runs.
		this.mgmtService.getResourceProperties(indexID, callback);
	}
	
	/**
	 * Show the table as waiting for the data retrieval to complete
	 */
	public void setWaiting() {
		// Every value label gets the same placeholder; the captions in column 0 are left as they
		// are.
		this.idxTypeIDLabel.setText("Please wait...");
		this.geographicalSystemLabel.setText("Please wait...");
		this.unitOfMeasurementLabel.setText("Please wait...");
		this.numberOfDecimalsLabel.setText("Please wait...");
		this.createdLabel.setText("Please wait...");
		this.modifiedLabel.setText("Please wait...");
		this.statusLabel.setText("Please wait...");
		this.docCount.setText("Please wait...");
		this.updatersLabel.setText("Please wait...");
		this.hostNameLabel.setText("Please wait...");
	}
	
	/**
	 * Show the table as the data retrieval has failed
	 */
	public void setFailed() {
		this.idxTypeIDLabel.setText("Unable to retrieve data");
		this.geographicalSystemLabel.setText("Unable to retrieve data");
		this.unitOfMeasurementLabel.setText("Unable to retrieve data");
		this.numberOfDecimalsLabel.setText("Unable to retrieve data");
		this.createdLabel.setText("Unable to retrieve data");
		this.modifiedLabel.setText("Unable to retrieve data");
		this.statusLabel.setText("Unable to retrieve data");
		this.docCount.setText("Unable to retrieve data");
		this.updatersLabel.setText("Unable to retrieve data");
		this.hostNameLabel.setText("Unable to retrieve data");
	}
	
	/**
	 * Table has not any data to show for
	 */
	public void setEmpty() {
		// Empty strings leave the rows showing captions with blank values.
		this.idxTypeIDLabel.setText("");
		this.geographicalSystemLabel.setText("");
		this.unitOfMeasurementLabel.setText("");
		this.numberOfDecimalsLabel.setText("");
		this.createdLabel.setText("");
		this.modifiedLabel.setText("");
		this.statusLabel.setText("");
		this.docCount.setText("");
		this.updatersLabel.setText("");
		this.hostNameLabel.setText("");
	}
}
