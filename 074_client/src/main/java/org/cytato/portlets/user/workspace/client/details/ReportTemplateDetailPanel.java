/*
 * Shows a report template's details as six labelled text fields in a titled, two-column form:
 * author, created, last edit by and last edit on the left, sections and status on the right. The
 * constructor builds the layout once and gives every field the placeholder n/a. setData later
 * overwrites all six fields with the template's values. setData can therefore be called again and
 * again to show different templates in the same panel.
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
import org.cytato.portlets.user.workspace.client.workspace.folder.item.GWTReportTemplate;

/**
 * 
 * The Class ReportTemplateDetailPanel.
 */
public class ReportTemplateDetailPanel extends FormPanel {
	
	/**
	 * Outer height in pixels. The content panel and both columns use height-22, so they are 122-22
	 * = 100 pixels tall.
	 */
	protected final int height = 122;

	protected TextField created;

	protected TextField lastEdit;

	protected TextField author;

	protected TextField lastEditBy;

	protected TextField numberOfSections;

	protected TextField status;

	public ReportTemplateDetailPanel() {

		setFrame(false);
		setHeight(height);
		setWidth(480);
		setBorder(false);
		setPaddings(2, 2, 0, 2);
		setLabelWidth(65);
		
		// The field set puts one titled border around both columns. Inside it, contentPanel places
		// column1 and column2 side by side with a 5-pixel gap.
		FieldSet itemSet = new FieldSet();
		itemSet.setTitle("Report Template details");
		
		Panel contentPanel = new Panel();
		contentPanel.setLayout(new HorizontalLayout(5));
		contentPanel.setHeight(height-22);
		contentPanel.setBorder(false);

		Panel column1 = new Panel();
		column1.setWidth(230);
		column1.setHeight(height-22);
		column1.setLayout((new FormLayout()));
		column1.setBorder(false);

		// row
		author = new TextField("Author", "author", 140, "author");
		// Each field starts as n/a, and that text stays until setData is first called.
		author.setValue("n/a");
		GWTUtil.setFieldUnEditable(author);
		// An anchor of 98% sizes each field to 98 percent of its column's width, which is about
		// 225 of the column's 230 pixels.
		column1.add(author, new AnchorLayoutData("98%"));
		// row
		created = new TextField("Created", "created", 140, "created");
		created.setValue("n/a");
		GWTUtil.setFieldUnEditable(created);
		column1.add(created, new AnchorLayoutData("98%"));
		// row
		lastEditBy = new TextField("Last edit by", "lastEditBy", 140, "lastEditBy");
		lastEditBy.setValue("n/a");
		GWTUtil.setFieldUnEditable(lastEditBy);
		column1.add(lastEditBy, new AnchorLayoutData("98%"));
		// row
		lastEdit = new TextField("Last edit", "lastEdit", 140, "lastEdit");
		lastEdit.setValue("n/a");
		GWTUtil.setFieldUnEditable(lastEdit);
		column1.add(lastEdit, new AnchorLayoutData("98%"));

		Panel column2 = new Panel();
		column2.setWidth(230);
		column2.setHeight(height-22);
		column2.setLayout((new FormLayout()));
		column2.setBorder(false);

		// row
		numberOfSections = new TextField("Sections", "numberOfSections", 150, "numberOfSections");
		numberOfSections.setValue("n/a");
		GWTUtil.setFieldUnEditable(numberOfSections);
		column2.add(numberOfSections, new AnchorLayoutData("98%"));
		// row
		status = new TextField("Status", "status", 150, "status");
		status.setValue("n/a");
		GWTUtil.setFieldUnEditable(status);
		column2.add(status, new AnchorLayoutData("98%"));
		
		contentPanel.add(column1);
		contentPanel.add(column2);

		itemSet.add(contentPanel, new AnchorLayoutData("100%"));
		add(itemSet, new AnchorLayoutData("100%"));

	}
	
	
	/**
	 * Writes each value into the field and also sets it as the field's title. report must be
	 * non-null, because it is dereferenced for every field. The two dates go through
	 * Util.dateFormat, while the other text fields take the raw strings.
	 */
	public void setData(GWTReportTemplate report) {
		
		author.setValue(report.getAuthor());
		author.setTitle(report.getAuthor());
		
		created.setValue(Util.dateFormat(report.getCreated()));
		created.setTitle(Util.dateFormat(report.getCreated()));
		
		lastEditBy.setValue(report.getLastEditBy());
		lastEditBy.setTitle(report.getLastEditBy());
		
		lastEdit.setValue(Util.dateFormat(report.getLastEdit()));		
		lastEdit.setTitle(Util.dateFormat(report.getLastEdit()));
		
		// String.valueOf turns the section count into text, so a count of 3 shows as 3.
		numberOfSections.setValue(String.valueOf(report.getNumberOfSections()));
		numberOfSections.setTitle(String.valueOf(report.getNumberOfSections()));
		
		status.setValue(report.getStatus());
		status.setTitle(report.getStatus());		
		
	}
		
	
}
