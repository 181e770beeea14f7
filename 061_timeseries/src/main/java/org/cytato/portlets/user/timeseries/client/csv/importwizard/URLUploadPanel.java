package org.cytato.portlets.user.timeseries.client.csv.importwizard;

import com.allen_sauer.gwt.log.client.Log;
import com.google.gwt.event.dom.client.ClickEvent;
import com.google.gwt.event.dom.client.ClickHandler;
import com.google.gwt.user.client.Timer;
import com.google.gwt.user.client.Window;
import com.google.gwt.user.client.ui.Button;
import com.google.gwt.user.client.ui.HTML;
import com.google.gwt.user.client.ui.HasVerticalAlignment;
import com.google.gwt.user.client.ui.HorizontalPanel;
import com.google.gwt.user.client.ui.VerticalPanel;
import com.google.gwt.widgetideas.client.ProgressBar;
import com.gwtext.client.widgets.form.TextField;

import org.cytato.portlets.user.timeseries.client.wizard.WizardCard;

/**
 * Step panel for importing a CSV from a URL.
 */
public class URLUploadPanel extends VerticalPanel {
	
	protected WizardCard card;
	
	public URLUploadPanel(WizardCard card) {
		this.card=card;
		card.setEnableNextButton(false);
		this.setSpacing(2);
		this.setWidth("300px");
		add(new HTML("<b>Insert the URL for csv file to import:</b>"));
		HorizontalPanel urlPanel=new HorizontalPanel();
		urlPanel.setSpacing(2);
		urlPanel.setVerticalAlignment(HasVerticalAlignment.ALIGN_MIDDLE);
		TextField urlField=new TextField();
		urlField.setWidth(280);
		urlPanel.add(urlField);
		Button workspaceButton = new Button("Workspace");
		workspaceButton.setTitle("Click to select an URL from the workspace");
		urlPanel.add(workspaceButton);
		add(urlPanel);
		add(new HTML("<br>"));
		final Button uploadButton=new Button("Import");
		add(uploadButton);
		// Progress range is 0 to 6400000, counted in bytes by b2s.
		final ProgressBar uploadProgressBar=new ProgressBar(0, 6400000, 0) {
			
			protected String generateText(double curProgress) {
				if(getPercent()>=1)
					return "File Imported";
				else
					if(getPercent()==0)
						return "Starting...";
					else
						return b2s(curProgress)+" out of "+b2s(getMaxProgress())+" imported";
			}

			// Truncates to one decimal. For example, 1234567 gives 1.2Mb, and exactly 1000000 is
			// not above the limit, so it gives 1000.0Kb.
			private String b2s(double b) {
				if(b>1000000)
					return ((int)(b/1000000*10))/10.0+"Mb";
				else if(b>1000)
					return ((int)(b/1000*10))/10.0+"Kb";
				else
					return ((int)b)+"b";
			}
			
		};
		// Adds 123000 per tick. At 200 ms per tick, 6400000 is reached after 53 ticks, about 10.6
		// s, and then the timer stops itself.
		final Timer uploadRefreshTimer = new Timer() {
			
			public void run() {
				if(uploadProgressBar.getPercent()>=1)
					cancel();
				else
					uploadProgressBar.setProgress(uploadProgressBar.getProgress()+123000);
			}
		};
		final VerticalPanel uploadStatus=new VerticalPanel();
		uploadStatus.setWidth("100%");
		uploadStatus.setSpacing(4);
		uploadStatus.add(new HTML("<br>"));
		uploadStatus.add(new HTML("<b>Import status:</b>"));
		uploadStatus.add(uploadProgressBar);
		Button cancelButton = new Button("Cancel");
		cancelButton.addClickHandler(new ClickHandler() {
			
			public void onClick(ClickEvent event) {
				// Confirming resets the bar, timer and controls so Import can be pressed again.
				boolean cancel=Window.confirm("Are you sure to cancel this importing operation?");
				if(cancel) {
					uploadRefreshTimer.cancel();
					uploadStatus.setVisible(false);
					uploadButton.setEnabled(true);
					URLUploadPanel.this.card.setEnableBackButton(true);
					uploadProgressBar.setProgress(0);
				}
			}
		});
		uploadStatus.add(cancelButton);
		uploadStatus.setVisible(false);
		uploadButton.addClickHandler(new ClickHandler() {
			
			public void onClick(ClickEvent event) {
				Log.info("UploadButton pressed");
				uploadButton.setEnabled(false);
				URLUploadPanel.this.card.setEnableBackButton(false);
				URLUploadPanel.this.card.setEnableNextButton(false);
				uploadStatus.setVisible(true);
				uploadRefreshTimer.scheduleRepeating(200);
			}
		});
		uploadProgressBar.setWidth("100%");
		add(uploadStatus);
	}
	
}
