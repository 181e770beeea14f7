/*
 * A popup offers users whose full names match the text typed after an "@", and fires a
 * PickedUserEvent on the HandlerManager when one is chosen. The owner forwards each key release to
 * onKeyUp, which extracts the query, rebuilds rows through the oracle and then applies navigation
 * keys. The highlighted row lives in displayIndexSelected, changed through select, and both ENTER
 * and a mouse down read it to choose the user sent.
 */
package org.cytato.portlets.user.pickuser.client.dialog;

import com.google.gwt.core.client.GWT;
import com.google.gwt.event.dom.client.MouseDownEvent;
import com.google.gwt.event.dom.client.MouseDownHandler;
import com.google.gwt.event.dom.client.MouseOutEvent;
import com.google.gwt.event.dom.client.MouseOutHandler;
import com.google.gwt.event.dom.client.MouseOverEvent;
import com.google.gwt.event.dom.client.MouseOverHandler;
import com.google.gwt.event.shared.HandlerManager;
import com.google.gwt.user.client.ui.FocusPanel;
import com.google.gwt.user.client.ui.MultiWordSuggestOracle;
import com.google.gwt.user.client.ui.PopupPanel;
import com.google.gwt.user.client.ui.SuggestOracle;
import com.google.gwt.user.client.ui.VerticalPanel;

import java.util.ArrayList;

import org.cytato.portlets.user.pickuser.client.events.PickedUserEvent;
import org.cytato.portlets.user.pickuser.client.uibinder.SingleUserTemplate;
import org.cytato.portlets.user.pickuser.shared.PickingUser;

public class PickUsersDialog extends PopupPanel {
	
	/**
	 * Constants for checking special keys
	 */
	public static final int ARROW_UP = 38, ARROW_DOWN = 40, DELETE = 46,
			ENTER = 13, ESCAPE = 27, TAB = 9;
	
	private HandlerManager eventBus;
	/**
	 * At most 10 suggestions, and so 10 rows, are requested per query.
	 */
	private int limit = 10;
	private final MultiWordSuggestOracle oracle = new MultiWordSuggestOracle();
	/**
	 * Can point past the rows after a shorter result list for the same query; ENTER then falls
	 * back to row 0.
	 */
	private int displayIndexSelected;
	private FocusPanel focusPanel = new FocusPanel();
	private VerticalPanel mainPanel = new VerticalPanel();
	private ArrayList<PickingUser> users;	
	/**
	 * Row 0 of the latest rebuild, kept so the mouse-over handler can drop its initial highlight.
	 */
	private SingleUserTemplate first;
	/**
	 * The query of the rows shown; a changed query starts again at row 0.
	 */
	private String shownQuery;
	
	/**
	 * The same width, at least 200, is set on the popup and both inner panels; users both fills
	 * the oracle and supplies the objects sent in events.
	 */
	public PickUsersDialog(ArrayList<PickingUser> users, HandlerManager eventBus, int widthInPixel) {

		// Auto-hide on and non-modal: a click outside closes the popup.
		super(true, false);
		
		if(widthInPixel < 200)
			throw new IllegalArgumentException("width mus be greater than 199");
		
		this.eventBus = eventBus;
		this.users = users;
		
		focusPanel.setWidth(widthInPixel+"px");
		mainPanel.setWidth(widthInPixel+"px");
		this.setWidth(widthInPixel+"px");
		
		focusPanel.add(mainPanel);
		
		this.setWidget(focusPanel);
		this.setStyleName("pickDialog");
		
		// Only full names enter the oracle; getUserModelBySuggestion maps a chosen name back to
		// its PickingUser.
		for (PickingUser user : users)
			oracle.add(user.getFullName());
		
		focusPanel.addMouseOverHandler(new MouseOverHandler() {
			
			@Override
			public void onMouseOver(MouseOverEvent event) {
				
				// Only row 0's highlight is cleared; first stays null until the first rebuild.
				if(first != null)
					first.removeStyleName("pickperson-selected");
			}
		});
		
		focusPanel.addMouseOutHandler(new MouseOutHandler() {
			
			@Override
			public void onMouseOut(MouseOutEvent event) {
				
				select(displayIndexSelected);
			}
		});
		
		focusPanel.addMouseDownHandler(new MouseDownHandler() {
			
			@Override
			public void onMouseDown(MouseDownEvent event) {
				
				// Sends the user of the row at displayIndexSelected, then hides and moves the
				// highlight back to row 0.
				SingleUserTemplate ut = (SingleUserTemplate) mainPanel.getWidget(displayIndexSelected);
				eventBus.fireEvent(new PickedUserEvent(ut.getUser()));
				hide();
				select(0);
			}
		});
	}

	/**
	 * Reacts to a key released in the text being typed: the text after the "@"
	 * is used to look up matching users.
	 * 
	 * @param keyCode the released key
	 * @param x popup left position
	 * @param y popup top position
	 * @param currText the current text
	 */
	public void onKeyUp(int keyCode, int x, int y, String currText) {
		
		// A freshly typed "@" only records where the popup will appear and keeps it hidden until a
		// name follows.
		if(currText.endsWith("@")) {
			
			setPopupPosition(x, y);
			hide();
		} else if(currText.contains("@")) {
			if(pickingUser(currText))
				handleNonCharKeys(keyCode);
		} else if(!currText.contains("@")) {			
			hide();
		}
	}
	
	
	
	
	private boolean pickingUser(String currText) {
		
		// The query is the piece after the first "@": "hi @ann" gives "ann", while "hi @ " gives a
		// blank piece and hides the popup.
		String[] toSplit = currText.split("@");
		
		if(toSplit[1].trim().length()>0) {
			showSuggestions(toSplit[1]);
			return true;
		} else {
			
			hide();
			return false;
		}
	}

	/**
	 * Handles navigation, selection and dismissal keys.
	 * 
	 * @param keyCode the released key
	 */
	private void handleNonCharKeys(int keyCode) {
		switch (keyCode) {
		case TAB:
		case ARROW_DOWN:

			// Down and TAB stop at the last row rather than wrapping.
			if (displayIndexSelected + 1 < mainPanel.getWidgetCount())
				select(displayIndexSelected + 1);

			break;
		case DELETE:
		case ESCAPE:

			hide();
			break;
		case ENTER:
			SingleUserTemplate ut = null;

			if (mainPanel.getWidgetCount() > 0) {
				// An index past the rows falls back to the first row.
				if (displayIndexSelected >= 0 && displayIndexSelected < mainPanel.getWidgetCount())
					ut = (SingleUserTemplate) mainPanel.getWidget(displayIndexSelected);
				else
					ut = (SingleUserTemplate) mainPanel.getWidget(0);

				eventBus.fireEvent(new PickedUserEvent(ut.getUser()));
				hide();
				select(0);
			}

			break;
		case ARROW_UP:
			if (displayIndexSelected > 0)
				select(--displayIndexSelected);

			break;
		default:

			break;
		}
	}
	
	public void showSuggestions(String query) {

		if (query.length() > 0) {
			oracle.requestSuggestions(new SuggestOracle.Request(query, limit), new SuggestOracle.Callback() {

				@Override
				public void onSuggestionsReady(SuggestOracle.Request request, SuggestOracle.Response response) {
					
					// Resending the same query, as navigation keys do since the text is unchanged,
					// keeps the highlight; typing "an" then "ann" moves it back to row 0.
					if (!query.trim().equals(shownQuery))
						displayIndexSelected = 0;
					shownQuery = query.trim();
					mainPanel.clear();

					int i = 0;
					
					for (SuggestOracle.Suggestion s : response.getSuggestions()) {
						if (i == 0) {
							// Rows are numbered in oracle order, so a display index equals a panel
							// index.
							first = getUserTemplate(getUserModelBySuggestion(s), i);
							first.addStyleName("pickperson-selected");
							mainPanel.add(first);        							
						} else
							mainPanel.add(getUserTemplate(getUserModelBySuggestion(s), i));

						i++;
					}
					// The highlighted row is the one ENTER picks.
					select(displayIndexSelected);
					
					if (i > 0)
						show();			

				}
			});
		}
	}
	
	/**
	 * Matches the exact full name, so with duplicate names the first user listed wins; an
	 * unmatched name yields a user whose fields are all "no-match".
	 */
	private PickingUser getUserModelBySuggestion(SuggestOracle.Suggestion suggestion) {

		for (PickingUser user : users) {
			if (suggestion.getReplacementString().compareTo(user.getFullName()) == 0) {
				return user;
			}
		}

		return new PickingUser("no-match", "no-match", "no-match", "no-match");
	}
	
	private SingleUserTemplate getUserTemplate(PickingUser user, int displayIndex) {

		return new SingleUserTemplate(this, user, displayIndex);
	}
	
	/**
	 * An index outside the rows clears every highlight and leaves displayIndexSelected unchanged.
	 */
	public void select(int displayIndex) {

		for (int i = 0; i < mainPanel.getWidgetCount(); i++) {

			SingleUserTemplate ut = (SingleUserTemplate) mainPanel.getWidget(i);

			if (i == displayIndex) {
				
				ut.addStyleName("pickperson-selected");
				displayIndexSelected = i;
				GWT.log("Selected: "+ut.getFullName());

			} else 
				ut.removeStyleName("pickperson-selected");			
		}
	}

}
