/*
 * Builds a display-only form that lays out a time series item's metadata in four side-by-side
 * columns inside one titled field set, with every field showing "n/a" until data arrives. Calling
 * setup with a tree item copies each piece of metadata into both the value and the title of its
 * field, and it can be called again for each new selection. The published field is the only one
 * whose content depends on the item type: it shows the state only for time series items and is
 * otherwise reset and disabled.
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

import org.cytato.portlets.user.timeseries.client.tstree.model.AbstractGWTTS;
import org.cytato.portlets.user.timeseries.client.tstree.model.GWTTS;
import org.cytato.portlets.user.timeseries.client.tstree.model.TSItemType;
import org.cytato.portlets.user.timeseries.client.util.Util;

/**
 * Display detail about time series.
 *
 */
public class TimeSeriesDetailPanel extends FormPanel {

	/**
	 * The form panel and each of the four column panels use this same 85 height.
	 */
	protected final int height = 85;
	protected TextField title;
	protected TextField creator;
	protected TextArea description;
	protected TextField creationDate;
	protected TextField type;
	protected TextField publisher;
	protected TextField published;
	protected TextField sourceName;
	protected TextField rights;
	protected TextField dimension;

	/**
	 * Create an instance of the panel.
	 */
	public TimeSeriesDetailPanel(String detailTitle) {

		super();

		setFrame(false);
		setHeight(height);
		setBorder(false);
		setPaddings(2, 2, 0, 2);
		setLabelWidth(80);

		// The constructor's detailTitle argument becomes the heading of this field set, which
		// wraps all four columns.
		FieldSet itemSet = new FieldSet();
		itemSet.setTitle(detailTitle);

		Panel contentPanel = new Panel();
		// HorizontalLayout places the columns side by side, left to right in the order they are
		// added below, with 5 as the spacing.
		contentPanel.setLayout(new HorizontalLayout(5));
		contentPanel.setBorder(false);

		Panel column1 = new Panel();
		column1.setWidth(230);
		column1.setHeight(height);
		column1.setLayout(new FormLayout());
		column1.setBorder(false);
		
		// Set the title
		title = new TextField("Title", "title", 200, "title");
		// "n/a" is the placeholder shown before setup has been called with an item.
		title.setValue("n/a");
		Util.setFieldUnEditable(title);
		column1.add(title, new AnchorLayoutData("100%"));

		// Set the description
		description = new TextArea("Description", "description");
		description.setWidth(200);
		description.setHeight(50);
		description.setValue("n/a");
		Util.setFieldUnEditable(description);
		column1.add(description, new AnchorLayoutData("100%"));
		
		Panel column2 = new Panel();
		column2.setWidth(230);
		column2.setHeight(height);
		column2.setLayout(new FormLayout());
		column2.setBorder(false);

		// Set the creator
		creator = new TextField("Creator", "creator", 200, "creator");
		creator.setValue("n/a");
		Util.setFieldUnEditable(creator);
		column2.add(creator, new AnchorLayoutData("95%"));

		// Set the creation date
		creationDate = new TextField("Creation Date", "publisher", 200, "publisher");
		creationDate.setValue("n/a");
		Util.setFieldUnEditable(creationDate);
		column2.add(creationDate, new AnchorLayoutData("95%"));

		// Set the publisher
		publisher = new TextField("Publisher", "publisher", 200, "publisher");
		publisher.setValue("n/a");
		Util.setFieldUnEditable(publisher);
		column2.add(publisher, new AnchorLayoutData("95%"));

		Panel column3 = new Panel();
		// Column three is 250 wide instead of 230 because its fields are created 220 wide rather
		// than 200.
		column3.setWidth(250);
		column3.setHeight(height);
		column3.setLayout(new FormLayout());
		column3.setBorder(false);

		// Set the type
		type = new TextField("Type", "type", 220, "type");
		type.setValue("n/a");
		Util.setFieldUnEditable(type);
		column3.add(type, new AnchorLayoutData("95%"));

		// Set the published status
		published = new TextField("Published", "published", 220, "published");
		published.setValue("n/a");
		Util.setFieldUnEditable(published);
		column3.add(published, new AnchorLayoutData("95%"));

		// Set the sourceName
		sourceName = new TextField("Source Name", "source", 220, "source");
		sourceName.setValue("n/a");
		Util.setFieldUnEditable(sourceName);
		column3.add(sourceName, new AnchorLayoutData("95%"));

		Panel column4 = new Panel();
		column4.setWidth(230);
		column4.setHeight(height);
		column4.setLayout(new FormLayout());
		column4.setBorder(false);

		// Set the dimension
		dimension = new TextField("Dimension", "dimension", 200, "dimension");
		dimension.setValue("n/a");
		Util.setFieldUnEditable(dimension);
		column4.add(dimension, new AnchorLayoutData("95%"));

		// Set the rights
		rights = new TextArea("Rights", "rights");
		rights.setValue("n/a");
		rights.setWidth(200);
		rights.setHeight(50);
		Util.setFieldUnEditable(rights);
		column4.add(rights, new AnchorLayoutData("95%"));

		contentPanel.add(column1);
		contentPanel.add(column2);
		contentPanel.add(column3);
		contentPanel.add(column4);

		itemSet.add(contentPanel);

		// The field set is the only child added to the form itself; the columns reach the form
		// only through contentPanel.
		add(itemSet);
	}

	/**
	 * Setup panel with item information.
	 * 
	 * @param ts the selected item.
	 */
	public void setup(AbstractGWTTS ts) {

		// Show ts information
		title.setValue(ts.getTitle());
		// Setting the title to the same text as the value gives a hover tooltip, so a long value
		// cut off in the box can still be read in full.
		title.setTitle(ts.getTitle());
		description.setValue(ts.getDescription());
		description.setTitle(ts.getDescription());
		creator.setValue(ts.getCreator());
		creator.setTitle(ts.getCreator());
		creationDate.setValue(ts.getCreationDate());
		creationDate.setTitle(ts.getCreationDate());
		publisher.setValue(ts.getPublisher());
		publisher.setTitle(ts.getPublisher());
		type.setValue(ts.getType());
		type.setTitle(ts.getType());

		// Only TIME_SERIES items are cast to GWTTS to read their state, so the cast runs just for
		// items of that type.
		if(ts.getItemType() == TSItemType.TIME_SERIES) {
		
			String status = ((GWTTS) ts).getState().toString();
			
			published.setValue(status);
			published.setTitle(status);
			// The field must be re-enabled here because the same panel is reused, and an earlier
			// setup with another item type may have disabled it.
			published.setDisabled(false);
		}
		else {
			// Other item types have no state to show, so the field is reset to "n/a" and disabled.
			published.setValue("n/a");
			published.setTitle("n/a");
			published.setDisabled(true);
		}
		
		sourceName.setValue(ts.getSourceName());
		sourceName.setTitle(ts.getSourceName());
		rights.setValue(ts.getRights());
		rights.setTitle(ts.getRights());
		// String.valueOf turns the dimension into text for the field; a dimension of 3, for
		// example, is shown as "3".
		dimension.setValue(String.valueOf(ts.getDimension()));
		dimension.setTitle(String.valueOf(ts.getDimension()));
	}		
}
