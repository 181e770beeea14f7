/*
 * Shows a PDF document's title, author, producer, page count and version as read-only fields. The
 * constructor builds the five fields inside a titled field set, each showing "n/a" until setData
 * copies the values from a GWTPDF.
 */
package org.cytato.portlets.user.workspace.client.details;

import com.gwtext.client.widgets.Panel;
import com.gwtext.client.widgets.form.FieldSet;
import com.gwtext.client.widgets.form.FormPanel;
import com.gwtext.client.widgets.form.TextField;
import com.gwtext.client.widgets.layout.AnchorLayoutData;
import com.gwtext.client.widgets.layout.FormLayout;

import org.cytato.portlets.user.workspace.client.util.GWTUtil;
import org.cytato.portlets.user.workspace.client.workspace.folder.item.GWTPDF;

/**
 * PDF Details Showed
 * 
 *
 */
public class PDFDocumentDetailPanel extends FormPanel{

	protected TextField title;
	protected TextField author;
	protected TextField producer;
	protected TextField pages;
	protected TextField version;

	public PDFDocumentDetailPanel(){
		int panelHeight= 120;

		setFrame(false);
		setWidth(260);
		setHeight(panelHeight);
		setBorder(false);
		setPaddings(2,2,0,2);
		// Labels get 47 pixels, leaving the rest of the 260-pixel panel for the field boxes.
		setLabelWidth(47);

		FieldSet pdfDetailContainerPanel= new FieldSet();
		pdfDetailContainerPanel.setTitle("PDF info");
		pdfDetailContainerPanel.setHeight(109);
		pdfDetailContainerPanel.setWidth(260);

		Panel contentPanel = new Panel();		
		contentPanel.setLayout(new FormLayout());
		contentPanel.setBorder(false);

		title = new TextField("Title", "title", 170, "title");
		title.setValue("n/a");
		GWTUtil.setFieldUnEditable(title);
		contentPanel.add(title, new AnchorLayoutData("97%"));

		author = new TextField("Author", "author", 170, "author");
		author.setValue("n/a");
		GWTUtil.setFieldUnEditable(author);
		contentPanel.add(author, new AnchorLayoutData("97%"));

		producer = new TextField("Producer", "producer", 170, "producer");
		producer.setValue("n/a");
		GWTUtil.setFieldUnEditable(producer);
		contentPanel.add(producer, new AnchorLayoutData("97%"));

		// The page count gets a 60-pixel field, narrower than the 170 pixels of the text fields.
		pages = new TextField("N. pages", "pages", 60, "pages");
		pages.setValue("n/a");
		GWTUtil.setFieldUnEditable(pages);
		contentPanel.add(pages, new AnchorLayoutData("97%"));

		version = new TextField("Version", "version", 170, "version");
		version.setValue("n/a");
		GWTUtil.setFieldUnEditable(version);
		contentPanel.add(version, new AnchorLayoutData("97%"));


		// Anchors of 98% and 97% keep the fields slightly inside their containers' widths.
		pdfDetailContainerPanel.add(contentPanel, new AnchorLayoutData("98%"));
		add(pdfDetailContainerPanel, new AnchorLayoutData("98%"));
	}	

	/**
	 * Set the data inside the panel's view
	 * @param pdf
	 */
	public void setData(GWTPDF pdf){

		title.setValue(pdf.getTitle());
		title.setTitle(pdf.getTitle());
		author.setValue(pdf.getAuthor());
		author.setTitle(pdf.getAuthor());
		producer.setValue(pdf.getProducer());
		producer.setTitle(pdf.getProducer());
		// The page count is turned into text with String.valueOf, e.g. 14 becomes "14"; unlike the
		// other fields it gets no title, so it has no hover tooltip.
		pages.setValue(String.valueOf(pdf.getNumberOfPages()));
		version.setValue(pdf.getVersion());
		version.setTitle(pdf.getVersion());
	}

}
