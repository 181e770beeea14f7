/*
 * Shows a read-only summary of a GWTAquaMapsItem in a fixed 500-wide form. The constructor builds
 * a titled field set holding two side-by-side columns of non-editable text fields, each starting
 * as "n/a"; setData later copies the item's values into those fields. The fields are kept as
 * members so setData can reach them after construction.
 */
package org.cytato.portlets.user.workspace.client.details;

import com.gwtext.client.widgets.Panel;
import com.gwtext.client.widgets.form.FieldSet;
import com.gwtext.client.widgets.form.FormPanel;
import com.gwtext.client.widgets.form.TextField;
import com.gwtext.client.widgets.layout.AnchorLayoutData;
import com.gwtext.client.widgets.layout.FormLayout;
import com.gwtext.client.widgets.layout.HorizontalLayout;

import org.cytato.portlets.user.workspace.client.util.GWTUtil;
import org.cytato.portlets.user.workspace.client.workspace.folder.item.GWTAquaMapsItem;

public class AquaMapsItemDetailPanel extends FormPanel {

	protected TextField mapName;
	protected TextField mapType;
	protected TextField author;
	
	protected TextField numberOfSpecies;
	protected TextField boundingBox;
	protected TextField psoThreshold;
	protected TextField numberOfGeneratedImages;


	public AquaMapsItemDetailPanel() {

		// The two column widths below, 230 and 270, sum to the 500 width set here.
		int panelHeight = 120;

		// Settings FormPanel
		setFrame(false);
		setHeight(panelHeight);
		setWidth(500);
		setBorder(false);
		setPaddings(2, 2, 0, 2);
		setLabelWidth(75);


		FieldSet containerPanel = new FieldSet();
		containerPanel.setTitle("AquaMaps item details");


		Panel contentPanel = new Panel();
		// HorizontalLayout places the two column panels next to each other with a spacing of 5.
		contentPanel.setLayout(new HorizontalLayout(5));
		contentPanel.setBorder(false);

		int columnHeight = 97;

		Panel column1 = new Panel();
		column1.setWidth(230);
		column1.setHeight(columnHeight);
		column1.setLayout(new FormLayout());
		column1.setBorder(false);


		// The "n/a" placeholder stays until setData runs.
		mapName = new TextField("Name of Map", "nameOfMap", 140, "nameOfMap");
		mapName.setValue("n/a");
		GWTUtil.setFieldUnEditable(mapName);

		column1.add(mapName, new AnchorLayoutData("98%"));

		mapType = new TextField("Type of Map", "typeOfMap", 140, "typeOfMap");
		mapType.setValue("n/a");
		GWTUtil.setFieldUnEditable(mapType);

		column1.add(mapType, new AnchorLayoutData("98%"));

		author = new TextField("Author", "author", 140, "author");
		author.setValue("n/a");
		GWTUtil.setFieldUnEditable(author);

		column1.add(author, new AnchorLayoutData("98%"));
		
		numberOfSpecies = new TextField("Species", "numberOfSpecies", 140, "numberOfSpecies");
		numberOfSpecies.setValue("n/a");
		GWTUtil.setFieldUnEditable(numberOfSpecies);
		column1.add(numberOfSpecies, new AnchorLayoutData("98%"));

		
		Panel column2 = new Panel();
		column2.setWidth(270);
		column2.setHeight(columnHeight);
		column2.setLayout(new FormLayout());
		column2.setBorder(false);
		
		boundingBox = new TextField("Bounding Box", "boundingBox", 140, "boundingBox");
		boundingBox.setValue("n/a");
		GWTUtil.setFieldUnEditable(boundingBox);

		column2.add(boundingBox, new AnchorLayoutData("98%"));
		
		psoThreshold = new TextField("PSO threshold", "psoThreshold", 140, "psoThreshold");
		psoThreshold.setValue("n/a");
		GWTUtil.setFieldUnEditable(psoThreshold);

		column2.add(psoThreshold, new AnchorLayoutData("98%"));
		
		numberOfGeneratedImages = new TextField("Images", "generatedImages", 140, "generatedImages");
		// Only this field gets a title here, giving the short "Images" label a fuller hover text;
		// setData overwrites it with the count.
		numberOfGeneratedImages.setTitle("Generated images");
		numberOfGeneratedImages.setValue("n/a");
		GWTUtil.setFieldUnEditable(numberOfGeneratedImages);

		column2.add(numberOfGeneratedImages, new AnchorLayoutData("98%"));
		
		
		// Nesting order: columns in contentPanel, contentPanel in the titled field set, field set
		// in this form, the last two anchored to full width.
		contentPanel.add(column1);
		contentPanel.add(column2);

		containerPanel.add(contentPanel, new AnchorLayoutData("100%"));

		add(containerPanel, new AnchorLayoutData("100%"));

	}

	/**
	 * Copies each item value into its field and also into the field's title, so the full text can
	 * be read on hover when it is wider than the 140-wide field; numeric values are converted with
	 * String.valueOf. The item must not be null, since every getter is called on it.
	 */
	public void setData(GWTAquaMapsItem aquaMapsItem){

		mapName.setValue(aquaMapsItem.getMapName());
		mapName.setTitle(aquaMapsItem.getMapName());
		
		mapType.setValue(aquaMapsItem.getMapType());
		mapType.setTitle(aquaMapsItem.getMapType());
		
		author.setValue(aquaMapsItem.getAuthor());
		author.setTitle(aquaMapsItem.getAuthor());
		
		numberOfSpecies.setValue(String.valueOf(aquaMapsItem.getNumberOfSpecies()));
		numberOfSpecies.setTitle(String.valueOf(aquaMapsItem.getNumberOfSpecies()));
		
		boundingBox.setValue(aquaMapsItem.getBoundingBox());
		boundingBox.setTitle(aquaMapsItem.getBoundingBox());
		
		psoThreshold.setValue(String.valueOf(aquaMapsItem.getPsoThreshold()));
		psoThreshold.setTitle(String.valueOf(aquaMapsItem.getPsoThreshold()));
		
		numberOfGeneratedImages.setValue(String.valueOf(aquaMapsItem.getNumberOfGeneratedImages()));
		numberOfGeneratedImages.setTitle(String.valueOf(aquaMapsItem.getNumberOfGeneratedImages()));
	}
}
