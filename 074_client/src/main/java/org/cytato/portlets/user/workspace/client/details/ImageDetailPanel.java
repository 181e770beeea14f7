/*
 * Builds a read-only form that shows an image's width, height, byte length, MIME type and
 * thumbnail. The constructor places a titled field set with two columns: a 90-pixel thumbnail at
 * 35% and four uneditable text fields at 65%, each starting as "n/a". setData then fills the
 * fields and their tooltips from a GWTImage and points the thumbnail at the image's thumbnail URL.
 * Until setData is called the panel shows only placeholders and an empty image.
 */
package org.cytato.portlets.user.workspace.client.details;

import com.google.gwt.user.client.ui.Image;
import com.gwtext.client.widgets.Panel;
import com.gwtext.client.widgets.form.FieldSet;
import com.gwtext.client.widgets.form.FormPanel;
import com.gwtext.client.widgets.form.TextField;
import com.gwtext.client.widgets.layout.ColumnLayout;
import com.gwtext.client.widgets.layout.ColumnLayoutData;
import com.gwtext.client.widgets.layout.FormLayout;

import org.cytato.portlets.user.workspace.client.Util;
import org.cytato.portlets.user.workspace.client.util.GWTUtil;
import org.cytato.portlets.user.workspace.client.workspace.folder.item.GWTImage;

/**
 * Show the principal Image details
 * 
 *
 */
public class ImageDetailPanel extends FormPanel{

	/**
	 * Kept as fields so setData can overwrite the values the constructor laid out.
	 */
	protected TextField width;
	protected TextField height;
	protected TextField lenght;
	protected TextField type;
	protected Image thumb;

	public ImageDetailPanel(){
		setWidth(255);
		setBorder(false);
		setPaddings(2,2,0,2);

		FieldSet containerImgInfoPanel = new FieldSet();
		containerImgInfoPanel.setLayout(new ColumnLayout());
		containerImgInfoPanel.setFrame(false);
		containerImgInfoPanel.setWidth(250);
		containerImgInfoPanel.setTitle("Image info");
		containerImgInfoPanel.setLabelWidth(45);

		Panel imgData= new Panel();
		FormLayout layout = new FormLayout();
		imgData.setLayout(layout);
		imgData.setHeight(99);
		imgData.setBorder(false);
		imgData.setPaddings(2,10,2,2);

		width = new TextField("Width", "width", 85, "width");
		width.setValue("n/a");
		// Display-only; the "n/a" value set just before stays visible until setData replaces it.
		GWTUtil.setFieldUnEditable(width);
		imgData.add(width);

		height = new TextField("Height", "height", 85, "height");
		height.setValue("n/a");
		GWTUtil.setFieldUnEditable(height);
		imgData.add(height);

		lenght = new TextField("Lenght", "lenght", 85, "length");
		lenght.setValue("n/a");
		GWTUtil.setFieldUnEditable(lenght);
		imgData.add(lenght);

		type = new TextField("Type", "type", 85, "type");
		type.setValue("n/a");
		GWTUtil.setFieldUnEditable(type);
		imgData.add(type);

		Panel thumbnailPanel = new Panel();
		thumbnailPanel.setWidth(90);
		thumbnailPanel.setHeight(90);
		thumbnailPanel.setBorder(false);

		thumb=new Image();
		thumb.setStyleName("thumbnail");
		// Starts at 90x90 to match the thumbnail panel; setData resizes one side again once the
		// image is known.
		thumb.setPixelSize(90, 90);

		thumbnailPanel.add(thumb);

		// The fractions .35 and .65 add up to 1, so the two columns share the 250-pixel field set
		// with nothing left over.
		containerImgInfoPanel.add(thumbnailPanel,new ColumnLayoutData(.35));
		containerImgInfoPanel.add(imgData,new ColumnLayoutData(.65));

		add(containerImgInfoPanel);		

	}

	/**
	 * @param image
	 */
	public void setData(GWTImage image){
		width.setValue(String.valueOf(image.getWidth()));
		// Repeats the value as the title so it can still be read on hover when it overflows the
		// 85-pixel field.
		width.setTitle(String.valueOf(image.getWidth()));
		height.setValue(String.valueOf(image.getHeight()));
		height.setTitle(String.valueOf(image.getHeight()));
		// The raw length is shown only in the form Util.toAutoMetric gives it, for both value and
		// tooltip.
		lenght.setValue(Util.toAutoMetric(image.getLength()));
		lenght.setTitle(Util.toAutoMetric(image.getLength()));
		type.setValue(image.getMimeType());
		type.setTitle(image.getMimeType());
		thumb.setUrl(image.getThumbnailUrl());
		// Compares the thumbnail's own dimensions: 120x80 takes the width branch, while 80x120 and
		// square 80x80 both take the height branch and get height "90".
		if(image.getThumbnailWidth()> image.getThumbnailHeight())
			thumb.setWidth("90");
		else
			thumb.setHeight("90");
	}
}
