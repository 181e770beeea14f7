/*
 * Shows a fixed-size modal form describing one code list, with every field display-only, followed
 * by two radio buttons for the publishing level. The GWTCodeList is read only while the
 * constructor fills the fields. Publish closes the window and sends just the chosen level to the
 * TSPortletManager singleton, and Cancel only closes it. The level is read when Publish is
 * clicked, so whichever radio button is selected at that moment decides it.
 */
package org.cytato.portlets.user.codelistmanagement.client.ts;

import com.google.gwt.event.dom.client.ClickEvent;
import com.google.gwt.event.dom.client.ClickHandler;
import com.google.gwt.user.client.ui.HTML;
import com.google.gwt.user.client.ui.HorizontalPanel;
import com.google.gwt.user.client.ui.SimpleRadioButton;
import com.google.gwt.user.client.ui.VerticalPanel;
import com.gwtext.client.core.EventObject;
import com.gwtext.client.core.Position;
import com.gwtext.client.widgets.Button;
import com.gwtext.client.widgets.Window;
import com.gwtext.client.widgets.event.ButtonListenerAdapter;
import com.gwtext.client.widgets.form.FormPanel;
import com.gwtext.client.widgets.form.TextArea;
import com.gwtext.client.widgets.form.TextField;
import com.gwtext.client.widgets.layout.FitLayout;

import org.cytato.portlets.user.codelistmanagement.client.events.TSPortletManager;
import org.cytato.portlets.user.codelistmanagement.client.data.GWTCodeList;
import org.cytato.portlets.user.codelistmanagement.client.util.Util;

/**
 * Modal, read-only summary of a time series, with a choice of publishing level. Publish passes
 * only the chosen level to TSPortletManager.publishTimeSeries, not the time series itself.
 */
public class PublishTimeSeriesWindow extends Window {

	protected boolean canceled=false;
 
	protected boolean openChecked=true; 
	protected Button publishButton;
	
	public PublishTimeSeriesWindow(GWTCodeList ts) {
		
		setTitle("Publish the Code List", "ts-publish-icon");

		// Modal, so the rest of the page can't be used until the window is closed.
		setModal(true);
		setResizable(false);
		setWidth(500);
		setHeight(570);
		// FitLayout stretches the single child, infoPanel, over the whole window body.
		setLayout(new FitLayout());

		final FormPanel infoPanel = new FormPanel();
		infoPanel.setStyleName("publish-window");
		infoPanel.setBorder(false);
		infoPanel.setWidth("100%");
		
		// Each field is filled from the code list and passed to Util.setFieldUnEditable before it
		// is added; Publish reads none of them back.
		TextField title=new TextField("Name", "title", 350, "title");
		title.setValue(ts.getName());
		Util.setFieldUnEditable(title);
		infoPanel.add(title);
		
		TextArea description=new TextArea("Description", "description");
		description.setValue(ts.getDescription());
		description.setWidth(350);
		description.setHeight(90);
		Util.setFieldUnEditable(description);
		infoPanel.add(description);
		

		
		TextField creator=new TextField("Owner", "creator", 350, "creator");
		creator.setValue(ts.getOwner());
		Util.setFieldUnEditable(creator);
		infoPanel.add(creator);
		
		TextField creationDate=new TextField("Creation Date", "publisher", 350, "publisher");
		creationDate.setValue(ts.getCreationDate());
		// This later setWidth replaces the 350 given to the constructor, making the date field
		// narrower.
		creationDate.setWidth(280);
		Util.setFieldUnEditable(creationDate);
		infoPanel.add(creationDate);		
		
		TextField publisher=new TextField("Agency", "publisher", 350, "publisher");
		publisher.setValue(ts.getAgencyId());
		Util.setFieldUnEditable(publisher);
		infoPanel.add(publisher);

		TextField type=new TextField("Type", "type", 350, "type");
		type.setValue(ts.getTypeName());
		Util.setFieldUnEditable(type);
		infoPanel.add(type);
		
TextField dimension=new TextField("Size", "dimension", 350, "dimension");
		// getSize is turned into text with String.valueOf because the text field takes a String
		// value.
		dimension.setValue(String.valueOf(ts.getSize()));
		Util.setFieldUnEditable(dimension);
		infoPanel.add(dimension);
		
		// The radio buttons sit in plain GWT panels nested inside the GWT-Ext form, not as form
		// fields.
		VerticalPanel destinationSelectionPanel=new VerticalPanel();
		destinationSelectionPanel.setSpacing(4);
		destinationSelectionPanel.setStyleName("publish-window");
		destinationSelectionPanel.setWidth("100%");
		
		HorizontalPanel vreDestinationPanel=new HorizontalPanel();
		vreDestinationPanel.setSpacing(2);
		
		// Both radio buttons share the group name "destination", so selecting one clears the
		// other. VRE is selected by default.
		final SimpleRadioButton vreLevelRadioButton=new SimpleRadioButton("destination");
		vreLevelRadioButton.setValue(true);
		vreLevelRadioButton.addClickHandler(new ClickHandler() {
			public void onClick(ClickEvent event) {

			}
		});
		vreDestinationPanel.add(vreLevelRadioButton);
		
		
		HTML vreDestinationDescription = new HTML();
		// Fixed markup; no time series data is inserted into it.
		vreDestinationDescription
		.setHTML("<b>VRE</b><br><p>Publish the Code List at VRE level. All users in the VRE can use the Code List.</p>");
		vreDestinationPanel.add(vreDestinationDescription);		
		destinationSelectionPanel.add(vreDestinationPanel);
		
		HorizontalPanel voDestinationPanel=new HorizontalPanel();
		voDestinationPanel.setSpacing(2);
		// Belongs to the same "destination" group as the VRE button and starts unselected.
		final SimpleRadioButton voLevelRadioButton=new SimpleRadioButton("destination");
		voLevelRadioButton.addClickHandler(new ClickHandler() {
			public void onClick(ClickEvent event) {

			}
		});
		voDestinationPanel.add(voLevelRadioButton);
		
		HTML voDestinationDescription = new HTML();
		voDestinationDescription
		.setHTML("<b>VO</b><br><p>Publish the Code List at VO level. All users in all VO VRE's can use the Code List.</p>");
		voDestinationPanel.add(voDestinationDescription);		
		destinationSelectionPanel.add(voDestinationPanel);
		
		// Added last, so the level choice appears below all the descriptive fields.
		infoPanel.add(destinationSelectionPanel);
		
		
		add(infoPanel);
		

		setButtonAlign(Position.CENTER);
		
		// Stored in the publishButton field, while the Cancel button is only a local.
		publishButton = new Button("Publish");
		publishButton.addListener(new ButtonListenerAdapter() {
			public void onClick(Button button, EventObject e) {
				// close() comes first, so the window is dismissed before the publish request
				// starts.
				close();
				// The level is derived from the VRE button alone: VRE when it is selected, VO
				// otherwise.
				PublishingLevel level=vreLevelRadioButton.getValue()? PublishingLevel.VRE: PublishingLevel.VO;
				// The window holds no manager reference, so the singleton is fetched at click
				// time.
				TSPortletManager.getInstance().publishTimeSeries(level);
			}

		});
		addButton(publishButton);
		
		Button cancelButton = new Button("Cancel");
		cancelButton.addListener(new ButtonListenerAdapter() {
			public void onClick(Button button, EventObject e) {
				// Cancel sends nothing to the manager.
				close();
			}

		});
		addButton(cancelButton);
		
	}
}
