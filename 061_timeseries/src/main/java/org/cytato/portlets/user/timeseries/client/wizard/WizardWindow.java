package org.cytato.portlets.user.timeseries.client.wizard;

import com.google.gwt.user.client.Command;
import com.gwtext.client.core.EventObject;
import com.gwtext.client.widgets.Button;
import com.gwtext.client.widgets.Component;
import com.gwtext.client.widgets.Panel;
import com.gwtext.client.widgets.Toolbar;
import com.gwtext.client.widgets.ToolbarButton;
import com.gwtext.client.widgets.Window;
import com.gwtext.client.widgets.event.ButtonListener;
import com.gwtext.client.widgets.event.ButtonListenerAdapter;
import com.gwtext.client.widgets.event.WindowListenerAdapter;
import com.gwtext.client.widgets.layout.CardLayout;

import java.util.ArrayList;

/**
 * A modal window that shows its cards one at a time through CardLayout, with Back and Next
 * buttons. Indexes in the cards list are used as layout positions, so cards must be added only
 * through addCard, which keeps the list and the layout children in the same order.
 */
public class WizardWindow extends Window {
	
	protected ArrayList<WizardCard> cards = new ArrayList<WizardCard>();
	
	protected ToolbarButton backButton; 
	protected ToolbarButton nextButton;
	
	protected String originalTitle;
	
	/**
	 * When false, closing skips checkBeforeClose(). close(boolean) sets this flag.
	 */
	protected boolean checkBeforeClose = true; 
	
	protected boolean nextCardFinish = false;
	
	/**
	 * if set, the next button runs this command instead of moving to the next card
	 */
	protected Command nextButtonAction = null;
	
	public WizardWindow(String title){
		super();
		
		//define panel properties
		setBorder(false);
		setModal(true);
		setResizable(false);
		setTitle(title);
		originalTitle = title;
		
		//defines cards layout properties
		setBorder(false);
		setLayout(new CardLayout());
		setActiveItem(0);
		setPaddings(2);
		
		//cards buttons
		Toolbar toolbar = new Toolbar();
		backButton = new ToolbarButton("<b>Back</b>");
		backButton.setDisabled(true);
		// Next has the lower tab index, so Tab reaches it before Back.
		backButton.setTabIndex(1001);
		toolbar.addButton(backButton);
		toolbar.addFill();
		nextButton = new ToolbarButton("<b>Next</b>");
		nextButton.setTabIndex(1000);
		toolbar.addButton(nextButton);
		setBottomToolbar(toolbar);
		
		//cards buttons listener
		ButtonListenerAdapter listener = new ButtonListenerAdapter(){
			public void onClick(Button button, EventObject e) {
				String btnID = button.getId();
				// One listener serves both buttons, so the clicked button is told apart by its id.
				if (btnID.equals(backButton.getId())){
					previousCard();
				}else{
					//the normal action is do the nextCard, unless a specific action was defined
					if(nextButtonAction != null){
						nextButtonAction.execute();
					}else{
						nextCard();
					}
				}
			}
		};
		backButton.addListener(listener);
		nextButton.addListener(listener);
		
		//check for close
		this.addListener(new WindowListenerAdapter(){
			public boolean doBeforeClose(Panel panel) {
				if(checkBeforeClose)
					return checkBeforeClose();
				
				return true;
			}
		});
	}
	
	/**
	 * handle the action to show the next card
	 */
	public void nextCard(){
		Component cardToHide, cardToShow;
		WizardCard card;
		CardLayout cardLayout = (CardLayout)getLayout();
		
		//calls dispose methods in current card
		cardToHide = cardLayout.getActiveItem();
		// The outgoing card is disposed before the switch, and the incoming card is set up after
		// it.
		if (cardToHide instanceof WizardCard){
			card = (WizardCard)cardToHide;
			card.dispose();
		}
		
		//retrieve buttons
		int cardPos = cards.indexOf(cardLayout.getActiveItem());
		nextButton.setDisabled(false);
		backButton.setDisabled(false);

		if (cardPos == 0){
			backButton.setDisabled(false);
		}
		
		//show current card
		cardLayout.setActiveItem(cardPos+1);
		
		//calls setup method in the card
		cardToShow = cardLayout.getActiveItem();
		if (cardToShow instanceof WizardCard){
			card = (WizardCard)cardToShow;
			card.setup();
		}
	}
	
	/**
	 * handle the action to show the previous card
	 */
	public void previousCard(){
		Component cardToHide, cardToShow;
		WizardCard card;
		CardLayout cardLayout = (CardLayout)getLayout();
		
		//calls dispose methods in current card
		cardToHide = cardLayout.getActiveItem();
		if (cardToHide instanceof WizardCard){
			card = (WizardCard)cardToHide;
			card.dispose();
		}
		
		//retrieve buttons
		int cardPos = cards.indexOf(cardLayout.getActiveItem());
		nextButton.setDisabled(false);
		backButton.setDisabled(false);

		if (cardPos == cards.size()-1){
			nextButton.setDisabled(false);
		}
		// Going back from position 1 lands on the first card, where there is nothing before it.
		if (cardPos == 1){
			backButton.setDisabled(true);
		}
		
		//show current card
		cardLayout.setActiveItem(cardPos-1);
		
		//calls setup method in the card
		cardToShow = cardLayout.getActiveItem();
		if (cardToShow instanceof WizardCard){
			card = (WizardCard)cardToShow;
			card.setup();
		}
	}
	
	public int getCardSize(){
		return cards.size();
	}

	/**
	 * Returns -1 when the active item is not in the cards list.
	 */
	public int getCurrentCard(){
		CardLayout cardLayout = (CardLayout)getLayout();
		return cards.indexOf(cardLayout.getActiveItem());
	}

	/**
	 * Method to check if the window can be closed, override to define a pop up
	 * 
	 * @return
	 */
	public boolean checkBeforeClose(){
		return true;
	}
	
	/**
	 * closes the window, optionally skipping the check before close
	 */
	public void close(boolean check){
		// The flag stays as set, so later closes, including the header close button, follow it
		// too.
		checkBeforeClose = check;
		super.close();
	}
	
	/**
	 * turns the next button into a finish button that closes the window without the check
	 */
	public void setNextButtonToFinish(){
		// Finish closes the window without the check, whatever card is current.
		nextButton.setText("Finish");
		nextButtonAction = new Command(){
			public void execute() {
				close(false);
			}
		};
	}
	
	/**
	 * override the next button command
	 */
	public void setNextButtonCommand(Command command){
		nextButtonAction = command;
	}
	
	/**
	 * Navigation only sets up the cards it switches to, so the card visible at first is set up
	 * here. Every show() call runs setup on the active card again.
	 */
	public void show() {
		super.show();
		
		//calls setup method in the card
		CardLayout cardLayout = (CardLayout)getLayout();
		Component cardToShow = cardLayout.getActiveItem();
		if (cardToShow instanceof WizardCard){
			WizardCard card = (WizardCard)cardToShow;
			card.setup();
		}
	}

	public void setCards(ArrayList<WizardCard> cards){
		for(WizardCard card : cards){
			addCard(card);
		}
	}
	
	/**
	 * Links the card to this window, adds it as a layout child, and records it in cards in the
	 * same order.
	 */
	public void addCard(WizardCard card){
		card.setWizardWindow(this);
		add(card);
		cards.add(card);
	}
	
	protected void setEnableNextButton(boolean enable){
		nextButton.setDisabled(!enable);
	}
	
	protected void setEnableBackButton(boolean enable){
		backButton.setDisabled(!enable);
	}
	
	protected void setNextButtonText(String text){
		nextButton.setText(text);
	}
	
	protected void addNextButtonListener(ButtonListener listener){
		nextButton.addListener(listener);
	}

	public String getOriginalTitle() {
		return originalTitle;
	}
}
