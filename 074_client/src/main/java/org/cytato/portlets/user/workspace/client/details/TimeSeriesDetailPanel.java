/*
 * Shows a time series' title, creator, description, creation date, publisher and dimension in a
 * two-column form, with Provenance and Preview buttons under the right column. The constructor
 * builds the fields with the placeholder n/a and creates a single TimeSeriesPreview that lasts as
 * long as the panel. setData fills every field and passes the same series to that preview. The
 * Preview button therefore shows whichever series setData passed last.
 */
package org.cytato.portlets.user.workspace.client.details;

import com.gwtext.client.core.EventObject;
import com.gwtext.client.widgets.Button;
import com.gwtext.client.widgets.Panel;
import com.gwtext.client.widgets.event.ButtonListenerAdapter;
import com.gwtext.client.widgets.form.FieldSet;
import com.gwtext.client.widgets.form.FormPanel;
import com.gwtext.client.widgets.form.MultiFieldPanel;
import com.gwtext.client.widgets.form.TextArea;
import com.gwtext.client.widgets.form.TextField;
import com.gwtext.client.widgets.layout.AnchorLayoutData;
import com.gwtext.client.widgets.layout.ColumnLayoutData;
import com.gwtext.client.widgets.layout.FormLayout;
import com.gwtext.client.widgets.layout.HorizontalLayout;

import org.cytato.portlets.user.workspace.client.details.popup.TimeSeriesPreview;
import org.cytato.portlets.user.workspace.client.util.GWTUtil;
import org.cytato.portlets.user.workspace.client.workspace.folder.item.GWTTimeSeries;

/**
 * 
 * The Class TimeSeriesDetailPanel.
 */
public class TimeSeriesDetailPanel extends FormPanel {
	
	
	/**
	 * Outer height in pixels. contentPanel gets 122-22 = 100 and each column gets 122-28 = 94, so
	 * the columns are 6 pixels shorter than the row that holds them.
	 */
	protected final int height = 122;

	protected TextField title;

	protected TextField creator;

	protected TextArea description;

	protected TextField creationDate;

	protected TextField publisher;

	protected TextField dimension;
	
	protected TimeSeriesPreview tsPreview; 
	

	public TimeSeriesDetailPanel() {

		setFrame(false);
		setHeight(height);
		setWidth(480);
		setBorder(false);
		setPaddings(2, 2, 0, 2);
		setLabelWidth(75);

		FieldSet itemSet = new FieldSet();
		itemSet.setTitle("Time Series details");

		Panel contentPanel = new Panel();
		contentPanel.setLayout(new HorizontalLayout(5));
		contentPanel.setHeight(height-22);
		contentPanel.setBorder(false);

		Panel column1 = new Panel();
		column1.setWidth(230);
		column1.setHeight(height-28);
		column1.setLayout((new FormLayout()));
		column1.setBorder(false);

		// row
		title = new TextField("Title", "title", 140, "title");
		title.setValue("n/a");
		GWTUtil.setFieldUnEditable(title);
		column1.add(title, new AnchorLayoutData("98%"));
		// row
		creator = new TextField("Creator", "creator", 140, "creator");
		creator.setValue("n/a");
		GWTUtil.setFieldUnEditable(creator);
		column1.add(creator, new AnchorLayoutData("98%"));
		// row
		description = new TextArea("Description", "description");
		description.setWidth(140);
		description.setHeight(50);
		description.setValue("n/a");
		GWTUtil.setFieldUnEditable(description);
		column1.add(description, new AnchorLayoutData("98%"));
		
		
		Panel column2 = new Panel();
		column2.setWidth(230);
		column2.setHeight(height-28);
		column2.setLayout((new FormLayout()));
		column2.setBorder(false);

		// row
		creationDate = new TextField("Creation Date", "creationDate", 150, "creationDate");
		creationDate.setValue("n/a");
		GWTUtil.setFieldUnEditable(creationDate);
		column2.add(creationDate, new AnchorLayoutData("98%"));
		// row
		publisher = new TextField("Publisher", "publisher", 150, "publisher");
		publisher.setValue("n/a");
		GWTUtil.setFieldUnEditable(publisher);
		column2.add(publisher, new AnchorLayoutData("98%"));
		// row
		dimension = new TextField("Dimension", "dimension", 150, "dimension");
		dimension.setValue("n/a");
		GWTUtil.setFieldUnEditable(dimension);
		column2.add(dimension, new AnchorLayoutData("98%"));
		
		Button provenanceButton = new Button("Provenance");
				
		Button previewButton = new Button("Preview");
//		Preview time series		
		tsPreview = new TimeSeriesPreview();
		
		// The listener only calls show on the preview created once above. The data it displays
		// comes from the last setData call, not from the click.
		previewButton.addListener(new ButtonListenerAdapter() {
			@Override
			public void onClick(Button button, EventObject e) {
				tsPreview.show();				
			}			
		});
		
		// MultiFieldPanel puts both buttons in one row. Provenance has a fixed width of 90 pixels,
		// and Preview, with column weight 1.0, takes the rest of the row.
		MultiFieldPanel buttons = new MultiFieldPanel();
		buttons.setBorder(false);
		buttons.addToRow(provenanceButton, 90);
		buttons.addToRow(previewButton, new ColumnLayoutData(1.0));
		// The button row is added after dimension, so it appears below the three right-hand
		// fields.
		column2.add(buttons);

		contentPanel.add(column1);
		contentPanel.add(column2);

		itemSet.add(contentPanel, new AnchorLayoutData("100%"));
		add(itemSet, new AnchorLayoutData("100%"));

	}
	
	
	/**
	 * Sets each value as both the field's content and its title. ts must be non-null. The creation
	 * date is shown exactly as getTimeSeriesCreationDate returns it, with no date formatting. The
	 * dimension becomes text through String.valueOf, so 2 shows as 2.
	 */
	public void setData(GWTTimeSeries ts) {
		
		title.setValue(ts.getTitle());
		title.setTitle(ts.getTitle());
		
		description.setValue(ts.getDescription());
		description.setTitle(ts.getDescription());
		
		creator.setValue(ts.getCreator());
		creator.setTitle(ts.getCreator());
		
		creationDate.setValue(ts.getTimeSeriesCreationDate());
		creationDate.setTitle(ts.getTimeSeriesCreationDate());
		
		publisher.setValue(ts.getPublisher());
		publisher.setTitle(ts.getPublisher());	
		
		dimension.setValue(String.valueOf(ts.getDimension()));
		dimension.setTitle(String.valueOf(ts.getDimension()));	
		// Passing the series to the shared preview keeps what the Preview button shows in step
		// with the fields just filled.
		tsPreview.setData(ts);
	}
		
	
}
