/*
 * Shows the metadata of one CSV as read-only form fields inside a fieldset titled "CSV details".
 * The constructor lays the fields out in four side-by-side columns, and every field starts with
 * the placeholder "n/a". Calling setup copies a CSV's values into the fields, and it can be called
 * again to show another CSV on the same panel. The panel keeps no reference to the CSV it shows.
 */
package org.cytato.portlets.user.timeseries.client.details;

import com.gwtext.client.widgets.Panel;
import com.gwtext.client.widgets.form.FieldSet;
import com.gwtext.client.widgets.form.FormPanel;
import com.gwtext.client.widgets.form.TextArea;
import com.gwtext.client.widgets.form.TextField;
import com.gwtext.client.widgets.layout.AnchorLayoutData;
import com.gwtext.client.widgets.layout.FormLayout;
import com.gwtext.client.widgets.layout.HorizontalLayout;

import org.cytato.portlets.user.timeseries.client.tstree.model.GWTCSV;
import org.cytato.portlets.user.timeseries.client.util.Util;

public class CSVDetailPanel extends FormPanel{
	
	/**
	 * Shared by the form and by each of the four columns, so changing it resizes them all
	 * together.
	 */
	protected final int height = 85;

	protected TextField title;
	protected TextField creator;
	protected TextArea description;
	protected TextField creationDate;
	protected TextField type;
	protected TextField publisher;
	protected TextField source;
	protected TextField rights;
	protected TextField encoding;
	protected TextField dimension;
	
	public CSVDetailPanel(){
		
		this.setFrame(false);
		this.setHeight(height);
		this.setBorder(false);
		this.setPaddings(2, 2, 0, 2);
		this.setLabelWidth(65);
		
		FieldSet metadataFieldSet = new FieldSet();
		metadataFieldSet.setTitle("CSV details");
		
		Panel contentPanel = new Panel();
		// Places the four column panels left to right with a 5-pixel gap, and each column's
		// FormLayout stacks its labelled fields vertically.
		contentPanel.setLayout(new HorizontalLayout(5));
		contentPanel.setBorder(false);

		//FIRST COLUMN
		Panel firstColumn = new Panel();
		firstColumn.setWidth(230);
		firstColumn.setHeight(height);
		firstColumn.setLayout(new FormLayout());
		firstColumn.setBorder(false);

		title = new TextField("Title","title",200,"title");
		// "n/a" stays visible until setup replaces it, which is what a fresh panel shows.
		title.setValue("n/a");
		Util.setFieldUnEditable(title);
		firstColumn.add(title, new AnchorLayoutData("95%"));
		
		description = new TextArea("Description","description");
		description.setWidth(200);
		description.setHeight(50);
		description.setValue("n/a");
		Util.setFieldUnEditable(description);
		firstColumn.add(description, new AnchorLayoutData("95%"));
		
		//SECOND COLUMN
		Panel secondColumn = new Panel();
		secondColumn.setWidth(230);
		secondColumn.setHeight(height);
		secondColumn.setLayout(new FormLayout());
		secondColumn.setBorder(false);
		
		creator = new TextField("Creator","creator",200,"creator");
		creator.setValue("n/a");
		Util.setFieldUnEditable(creator);
		secondColumn.add(creator, new AnchorLayoutData("95%"));
		
		creationDate = new TextField("Created","creationDate",200,"creationDate");
		creationDate.setValue("n/a");
		Util.setFieldUnEditable(creationDate);
		secondColumn.add(creationDate, new AnchorLayoutData("95%"));

		publisher = new TextField("Publisher","publisher",200,"publisher");
		publisher.setValue("n/a");
		Util.setFieldUnEditable(publisher);
		secondColumn.add(publisher, new AnchorLayoutData("95%"));
		

		//THIRD COLUMN
		Panel thirdColumn = new Panel();
		thirdColumn.setWidth(230);
		thirdColumn.setHeight(height);
		thirdColumn.setLayout(new FormLayout());
		thirdColumn.setBorder(false);
		
		type = new TextField("Type","type",200,"type");
		type.setValue("n/a");
		Util.setFieldUnEditable(type);
		thirdColumn.add(type, new AnchorLayoutData("95%"));

		source = new TextField("Source","source",200,"source");
		source.setValue("n/a");
		Util.setFieldUnEditable(source);
		thirdColumn.add(source, new AnchorLayoutData("95%"));

		dimension = new TextField("Dimension","dimension",200,"dimension");
		dimension.setValue("n/a");
		Util.setFieldUnEditable(dimension);
		thirdColumn.add(dimension, new AnchorLayoutData("95%"));

		
		//FOURTH COLUMN
		Panel fourthColumn = new Panel();
		fourthColumn.setWidth(230);
		fourthColumn.setHeight(height);
		fourthColumn.setLayout(new FormLayout());
		fourthColumn.setBorder(false);
		
		encoding = new TextField("Encoding","encoding");
		encoding.setValue("n/a");
		Util.setFieldUnEditable(encoding);
		fourthColumn.add(encoding, new AnchorLayoutData("95%"));
		
		// Built as a multi-line TextArea although the field is declared as TextField; description
		// gets the same 200 by 50 sizing.
		rights = new TextArea("Rights","rights");
		rights.setValue("n/a");
		rights.setWidth(200);
		rights.setHeight(50);
		Util.setFieldUnEditable(rights);
		fourthColumn.add(rights, new AnchorLayoutData("95%"));
		

		// Adding the columns in this order gives, from left to right: title and description;
		// creator, creation date and publisher; type, source and dimension; encoding and rights.
		contentPanel.add(firstColumn);
		contentPanel.add(secondColumn);
		contentPanel.add(thirdColumn);
		contentPanel.add(fourthColumn);
		
		
		
		metadataFieldSet.add(contentPanel);
		
		this.add(metadataFieldSet);

	}

	/**
	 * Overwrites every field with the CSV's values, so nothing from a previously shown CSV
	 * remains. Each value is also set as the field's title. The csv argument must not be null,
	 * because its getters are called directly.
	 */
	public void setup(GWTCSV csv){
		title.setValue(csv.getTitle());
		title.setTitle(csv.getTitle());
		description.setValue(csv.getDescription());
		description.setTitle(csv.getDescription());
		creator.setValue(csv.getCreator());
		creator.setTitle(csv.getCreator());
		creationDate.setValue(csv.getCreationDate());
		creationDate.setTitle(csv.getCreationDate());
		publisher.setValue(csv.getPublisher());
		publisher.setTitle(csv.getPublisher());
		type.setValue(csv.getType());
		type.setTitle(csv.getType());
		source.setValue(csv.getSource());
		source.setTitle(csv.getSource());
		rights.setValue(csv.getRights());
		rights.setTitle(csv.getRights());
		encoding.setValue(csv.getEncoding());
		encoding.setTitle(csv.getEncoding());
		// Converted with String.valueOf because the field holds text; the same string is used for
		// both value and title.
		dimension.setValue(String.valueOf(csv.getDimension()));
		dimension.setTitle(String.valueOf(csv.getDimension()));
	}
}
