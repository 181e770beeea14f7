/*
 * Shows a report's details read-only in two columns: author, creation date, last editor and last
 * edit date on the left, template name, section count and status on the right. The constructor
 * builds all seven fields as uneditable and shows "n/a" in each. setData fills each field and
 * repeats the same text as its hover tooltip, formatting dates with Util.dateFormat and the
 * section count with String.valueOf.
 */
package org.cytato.portlets.user.workspace.client.details;

import com.gwtext.client.widgets.Panel;
import com.gwtext.client.widgets.form.FieldSet;
import com.gwtext.client.widgets.form.FormPanel;
import com.gwtext.client.widgets.form.TextField;
import com.gwtext.client.widgets.layout.AnchorLayoutData;
import com.gwtext.client.widgets.layout.FormLayout;
import com.gwtext.client.widgets.layout.HorizontalLayout;

import org.cytato.portlets.user.workspace.client.Util;
import org.cytato.portlets.user.workspace.client.util.GWTUtil;
import org.cytato.portlets.user.workspace.client.workspace.folder.item.GWTReport;

/**
 * Show Report item details
 * 
 * 
 *
 */
public class ReportDetailPanel extends FormPanel{

	/**
	 * Used as the whole panel's height; 122 leaves room for the 100-pixel columns plus the field
	 * set title and paddings.
	 */
	protected final int height= 122;

	protected TextField created;
	protected TextField lastEdit;
	protected TextField author;
	protected TextField lastEditBy;
	protected TextField templateName;
	protected TextField numberOfSections;
	protected TextField status;

	public ReportDetailPanel(){

		setFrame(false);
		setHeight(height);
		setWidth(480);
		setBorder(false);
		setPaddings(2,2,0,2);
		// Labels get 65 pixels so longer ones like "Last edit by" fit beside their fields.
		setLabelWidth(65);

		FieldSet itemSet= new FieldSet();
		itemSet.setTitle("Report details");

		Panel contentPanel= new Panel();		
		// Places the two columns side by side with 5 pixels between them.
		contentPanel.setLayout(new HorizontalLayout(5));
		contentPanel.setHeight(100);
		contentPanel.setBorder(false);

		/* FIRST COLUMN */
		Panel column1 = new Panel();
		// Both columns are 230 pixels wide, so together with the 5-pixel gap they fill 465 of the
		// panel's 480 pixels.
		column1.setWidth(230);
		column1.setHeight(100);
		column1.setLayout(new FormLayout());
		column1.setBorder(false);

		author=new TextField("Author", "author", 140, "author");
		author.setValue("n/a");
		GWTUtil.setFieldUnEditable(author);
		column1.add(author,new AnchorLayoutData("98%"));

		created=new TextField("Created", "created", 140, "created");
		created.setValue("n/a");
		GWTUtil.setFieldUnEditable(created);
		column1.add(created,new AnchorLayoutData("98%"));

		lastEditBy=new TextField("Last edit by", "lastEditBy", 140, "lastEditBy");
		lastEditBy.setValue("n/a");
		GWTUtil.setFieldUnEditable(lastEditBy);
		column1.add(lastEditBy,new AnchorLayoutData("98%"));

		lastEdit=new TextField("Last edit", "lastEdit", 140, "lastEdit");
		lastEdit.setValue("n/a");
		GWTUtil.setFieldUnEditable(lastEdit);
		column1.add(lastEdit,new AnchorLayoutData("98%"));
		
		/* SECOND COLUMN */
		Panel column2= new Panel();
		column2.setWidth(230);
		column2.setHeight(100);
		column2.setLayout(new FormLayout());
		column2.setBorder(false);
		
		// Right-column fields are 150 pixels wide against 140 on the left.
		templateName=new TextField("Template", "templateName", 150, "templateName");
		templateName.setValue("n/a");
		GWTUtil.setFieldUnEditable(templateName);
		column2.add(templateName,new AnchorLayoutData("98%"));
		
		numberOfSections=new TextField("Sections", "numberOfSections", 150, "numberOfSections");
		numberOfSections.setValue("n/a");
		GWTUtil.setFieldUnEditable(numberOfSections);
		column2.add(numberOfSections,new AnchorLayoutData("98%"));
		
		status=new TextField("Status", "status", 150, "status");
		status.setValue("n/a");
		GWTUtil.setFieldUnEditable(status);
		column2.add(status,new AnchorLayoutData("98%"));
		
		contentPanel.add(column1);
		contentPanel.add(column2);
		itemSet.add(contentPanel, new AnchorLayoutData("100%"));
		add(itemSet, new AnchorLayoutData("100%"));

	}

	/**
	 * @param report
	 */
	public void setData(GWTReport report){
		
		// Each value is also set as the title so the full text can be read on hover when it
		// overflows the field.
		author.setValue(report.getAuthor());
		author.setTitle(report.getAuthor());
		// Util.dateFormat is called once for the value and once for the title, so both show the
		// same formatted date.
		created.setValue(Util.dateFormat(report.getCreated()));
		created.setTitle(Util.dateFormat(report.getCreated()));
		lastEditBy.setValue(report.getLastEditBy());
		lastEditBy.setTitle(report.getLastEditBy());
		lastEdit.setValue(Util.dateFormat(report.getLastEdit()));
		lastEdit.setTitle(Util.dateFormat(report.getLastEdit()));
		templateName.setValue(report.getTemplateName());
		templateName.setTitle(report.getTemplateName());
		// The section count is an integer turned into text, e.g. 3 becomes "3" in both value and
		// tooltip.
		numberOfSections.setValue(String.valueOf(report.getNumberOfSections()));
		numberOfSections.setTitle(String.valueOf(report.getNumberOfSections()));
		status.setValue(report.getStatus());
		status.setTitle(report.getStatus());
	}
}
