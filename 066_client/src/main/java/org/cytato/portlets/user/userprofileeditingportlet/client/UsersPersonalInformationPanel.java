/*
 * Builds a profile panel that asks the user profile service for the current user's details, shows
 * them in a label-and-value grid, and sends edits back. The constructor sends the fetch and marks
 * loading as started. The fetch callback marks loading as ended and fills the grid, placing the
 * two shared text boxes into it. Change listeners on those boxes push the full name, and the email
 * once it passes isValidEmail, to the service's session setters. The grid is attached empty and is
 * filled only when the reply arrives.
 */
package org.cytato.portlets.user.userprofileeditingportlet.client;

import com.google.gwt.user.client.Window;
import com.google.gwt.user.client.rpc.AsyncCallback;
import com.google.gwt.user.client.ui.ChangeListener;
import com.google.gwt.user.client.ui.Composite;
import com.google.gwt.user.client.ui.Grid;
import com.google.gwt.user.client.ui.HTML;
import com.google.gwt.user.client.ui.HasHorizontalAlignment;
import com.google.gwt.user.client.ui.HasVerticalAlignment;
import com.google.gwt.user.client.ui.HorizontalPanel;
import com.google.gwt.user.client.ui.TextBox;
import com.google.gwt.user.client.ui.Widget;

import org.cytato.portlets.user.userprofileeditingportlet.shared.Status;
import org.cytato.portlets.user.userprofileeditingportlet.shared.UserPersonalInformation;

public class UsersPersonalInformationPanel extends Composite{
	
	
	
	private HorizontalPanel mainPanel = new HorizontalPanel();
	/**
	 * Three rows, one each for username, full name and email; column 0 holds the labels and column
	 * 1 the values.
	 */
	private Grid personalInformationTable = new Grid(3,2);
	/**
	 * Created once and reused: the fetch callback fills and places these boxes, and the change
	 * listeners below read their text.
	 */
	private TextBox fullNameTextBox = new TextBox();
	private TextBox emailTextBox = new TextBox();
	
	public UsersPersonalInformationPanel(){
		
		AsyncCallback<UserPersonalInformation> getPersonalInfoCallback = new AsyncCallback<UserPersonalInformation>(){

			@Override
			public void onFailure(Throwable caught) {
				// A failed fetch only ends the loading indicator, so the grid stays empty and no
				// message is shown.
				UserProfileEditingPortletG.changeLoadingStatus(Status.END_STATUS);
			}

			@Override
			public void onSuccess(UserPersonalInformation userInfo) {
				UserProfileEditingPortletG.changeLoadingStatus(Status.END_STATUS);
				// A null reply is treated as a failed lookup and reported with an alert instead of
				// filling the grid.
				if(userInfo!=null){
					
					personalInformationTable.setWidget(0, 0, new HTML("<b>Username:</b>"));
					// The username is shown as fixed text, while the full name and email get
					// editable boxes.
					personalInformationTable.setWidget(0, 1, new HTML("<i>"+userInfo.getUsername()+"</i>"));
					personalInformationTable.setWidget(1, 0, new HTML("<b>Fullname:</b>"));
					
					
					fullNameTextBox.setText(userInfo.getFullname());
					emailTextBox.setText(userInfo.getEmail());
					
					personalInformationTable.setWidget(1, 1, fullNameTextBox);
					personalInformationTable.setWidget(2, 0, new HTML("<b>Email:</b>"));
					personalInformationTable.setWidget(2, 1, emailTextBox);
					
					

					// Labels align right and values align left, so each pair meets at the column
					// border.
					personalInformationTable.getCellFormatter().setAlignment(0, 0, HasHorizontalAlignment.ALIGN_RIGHT, HasVerticalAlignment.ALIGN_MIDDLE);
					personalInformationTable.getCellFormatter().setAlignment(1, 0, HasHorizontalAlignment.ALIGN_RIGHT, HasVerticalAlignment.ALIGN_MIDDLE);
					personalInformationTable.getCellFormatter().setAlignment(2, 0, HasHorizontalAlignment.ALIGN_RIGHT, HasVerticalAlignment.ALIGN_MIDDLE);
					
					personalInformationTable.getCellFormatter().setAlignment(0, 1, HasHorizontalAlignment.ALIGN_LEFT, HasVerticalAlignment.ALIGN_MIDDLE);
					personalInformationTable.getCellFormatter().setAlignment(1, 1, HasHorizontalAlignment.ALIGN_LEFT, HasVerticalAlignment.ALIGN_MIDDLE);
					personalInformationTable.getCellFormatter().setAlignment(2, 1, HasHorizontalAlignment.ALIGN_LEFT, HasVerticalAlignment.ALIGN_MIDDLE);
				
				} else {
					
					Window.alert("Failed to retrieve user's  personal information");
				}
				
			}
			
			
		};
		
		
		UserProfileEditingPortletG.userProfileService.getPersonalInformation(getPersonalInfoCallback);
		// GWT RPC callbacks run only after this constructor has returned, so START is set before
		// either callback sets END.
		UserProfileEditingPortletG.changeLoadingStatus(Status.START_STATUS);

		mainPanel.add(personalInformationTable);
		
		
		fullNameTextBox.addChangeListener( new ChangeListener(){
			
			@Override
			public void onChange(Widget sender) {
				
				AsyncCallback<Void> fullNameCallback = new AsyncCallback<Void> (){

					@Override
					public void onFailure(Throwable caught) {
						
					}

					@Override
					public void onSuccess(Void result) {
						
					}
					
				};
				
				// Each committed edit goes straight to the service's session setter, and the reply
				// is ignored whether it succeeds or fails.
				UserProfileEditingPortletG.userProfileService.setFullnameToSession(fullNameTextBox.getText(), fullNameCallback);
				
			}
			
		});

		emailTextBox.addChangeListener( new ChangeListener(){
			
			@Override
			public void onChange(Widget sender) {
				
				// An address that fails the pattern is never sent; instead the user is alerted and
				// the box is cleared.
				if(isValidEmail(emailTextBox.getText())){
					AsyncCallback<Void> emailCallback = new AsyncCallback<Void> (){

						@Override
						public void onFailure(Throwable caught) {
							
						}

						@Override
						public void onSuccess(Void result) {
							
						}
						
					};
					
					UserProfileEditingPortletG.userProfileService.setEmailToSession(emailTextBox.getText(), emailCallback);
				} else {
					Window.alert("The email provided is not valid. Please enter your email again.");
					emailTextBox.setText("");
				}
				
			}
			
		});
		
		
		
		initWidget(mainPanel);
		
	}
	
	private native boolean isValidEmail(String s) /*-{
		var pattern		 = /^([a-zA-Z0-9_\.\-\+])+\@(([a-zA-Z0-9\-])+\.)+([a-zA-Z0-9]{2,4})+$/;                         
		return pattern.test(s);                                                                                  
	}-*/;

}
