package org.cytato.portlets.user.codelistmanagement.client.wizard;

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
 * A reusable wizard window.
 */
public class WizardWindow extends Window {
		
	/**
	 * Kept in the same order as the layout items, so an index into this list is also a CardLayout
	 * item index.
	 */
	protected ArrayList<WizardCard> cards = new ArrayList<WizardCard>();
	
	protected ToolbarButton backButton;			
	protected ToolbarButton nextButton;

	protected String originalTitle;
	
	/**
	 * close(boolean) sets this and it is never reset, so one close(false) also skips the check on
	 * every later close.
	 */
	protected boolean checkBeforeClose = true;
	
	protected boolean nextCardFinish = false;
	
	protected Command nextButtonAction = null;
	
	
	/**
	 * Creates a new wizard window.
	 * 	
	 * @param title the window title (header)
	 */
	public WizardWindow(String title) {
			
		this.setBorder(false);
		this.setModal(true);
		this.setResizable(false);		
		this.setTitle(title);
		this.originalTitle = title;
		
		this.setBorder(false);		
		this.setLayout(new CardLayout());
		// The first card added is the one shown at start.
		this.setActiveItem(0);
		this.setPaddings(2);
		
		Toolbar toolbar = new Toolbar();
			
		backButton = new ToolbarButton("<b>Back</b>");
		backButton.setDisabled(true);
		backButton.setTabIndex(1001);
		
		toolbar.addButton(backButton);
		toolbar.addFill();

		nextButton = new ToolbarButton("<b>Next</b>");
		
		// Next (1000) comes before Back (1001) in the tab order.
		nextButton.setTabIndex(1000);
		toolbar.addButton(nextButton);
		
		this.setBottomToolbar(toolbar);
		
		
		// One listener serves both buttons, told apart by id; any button that is not Back counts
		// as Next.
		ButtonListenerAdapter listener = new ButtonListenerAdapter() {
			@Override
			public void onClick(Button button, EventObject e) {
				String btnID = button.getId();
				if (btnID.equals(backButton.getId())) {
					previousCard();
				} else {										
					// When a command is set, the card does not advance; setNextButtonToFinish
					// relies on this to close the window instead.
					if (nextButtonAction != null) {
						// executing custom action
						nextButtonAction.execute();
					} else {
						nextCard();
					}					
				}
			}
		};
		
		backButton.addListener(listener);
		nextButton.addListener(listener);
		
		// before closing, delegates to checkBeforeClose() unless the check has been disabled
		
		addListener(new WindowListenerAdapter() {
			@Override
			public boolean doBeforeClose(Panel panel) {
				// When the flag is false, the window closes without calling checkBeforeClose().
				if (checkBeforeClose) {
					return checkBeforeClose();	
				}
				return true;
			}		
		});
		
		

	}
	
	/** 
	 * Show the next card (if exists).
	 */
	public void nextCard() {		

		CardLayout cardLayout = (CardLayout) this.getLayout();

		// calling the disposer on the actual WizardCard (if instance)		
		Component activeItem = cardLayout.getActiveItem();
		if (activeItem instanceof WizardCard) {
			((WizardCard)activeItem).dispose();
		}
		
		// This is -1 if the active item was not added through addCard; cardPos+1 then selects item
		// 0.
		int cardPos = cards.indexOf(cardLayout.getActiveItem());
		// Both buttons are re-enabled on every move. A card that needs one disabled must do it in
		// setup(), which runs after this.
		nextButton.setDisabled(false);
		backButton.setDisabled(false);
			
		if (cardPos == 0) {
			backButton.setDisabled(false);
		} 					
		cardLayout.setActiveItem(cardPos+1);	
		
		// calling the setup on the next WizardCard (if instance) 
		activeItem = cardLayout.getActiveItem();
		if (activeItem instanceof WizardCard) {
			((WizardCard)activeItem).setup();
		}
	}
	
	/**
	 * Show the previous card (if exists).
	 */
	public void previousCard() {
		CardLayout cardLayout = (CardLayout) this.getLayout();

		// calling the disposer on the actual WizardCard (if instance)		
		Component activeItem = cardLayout.getActiveItem();
		if (activeItem instanceof WizardCard) {
			((WizardCard)activeItem).dispose();
		}
		
		int cardPos = cards.indexOf(cardLayout.getActiveItem());
		nextButton.setDisabled(false);
		backButton.setDisabled(false);
			
		if (cardPos == cards.size() -1) {
			nextButton.setDisabled(false);
		} 					
		
		// Moving back from index 1 lands on the first card, where Back is disabled.
		if (cardPos == 1) {
			backButton.setDisabled(true);
		}					
		cardLayout.setActiveItem(cardPos-1);				
		
		// calling the setup on the previous WizardCard (if instance) 
		activeItem = cardLayout.getActiveItem();
		if (activeItem instanceof WizardCard) {
			((WizardCard)activeItem).setup();
		}
		
	}
	
	/**
	 * Get the number of cards contained in the wizard.
	 * 
	 * @return the number of cards.
	 */
	public int getCardSize() {
		return cards.size();
	}

	/**
	 * Get the index of the current card.
	 * 
	 * @return the current card index.
	 */
	public int getCurrentCard() {
		CardLayout cardLayout = (CardLayout) this.getLayout();
		return cards.indexOf(cardLayout.getActiveItem());
	}
	
	/**
	 * 
	 * This method is called before the closing of the window.
	 * Default implementation always allows the closing.
	 * 
	 * Override for specific behavior.
	 * 
	 * 
	 * @return true to allow the closing
	 */
	public boolean checkBeforeClose() {
		return true;
	}
	
	
	/**
	 * Close the window.
	 * 
	 * @param check if <code>true</code>, need that the {@link #checkBeforeClose()} returns <code>true</code>
	 * to close the window.
	 */
	public void close (boolean check) {
		checkBeforeClose = check;
		super.close();
	}
	
		
	/**
	 * Change the next button behavior to the windows's closing
	 * in the end of the wizard.
	 * 
	 */
	public void setNextButtonToFinish() {
		nextButton.setText("Finish");	
		this.nextButtonAction = new Command() {		
			@Override
			public void execute() {
				// close(false) bypasses checkBeforeClose(), so Finish always closes the window.
				close(false);						
			}
		};		
	}
	
	
	/**
	 * Changes the behavior of the next button.
	 * 
	 * @param command the command to be executed on next button click.
	 */
	public void setNextButtonCommand(Command command) {
		this.nextButtonAction = command;	
	}
	
	
	/**
	 * This method if overridden must call super.show()
	 */
	@Override
	public void show() {
		super.show();
		
		CardLayout cardLayout = (CardLayout) this.getLayout();
		
		// calling the setup on the current WizardCard (if instance) 
		Component activeItem = cardLayout.getActiveItem();
		// The active card's setup runs only after super.show().
		if (activeItem instanceof WizardCard) {
			((WizardCard)activeItem).setup();
		}		
	}
	
	/**
	 * Add a set of cards to the wizard window
	 */
	public void setCards(ArrayList<WizardCard> cards ) {
		
		for (WizardCard card : cards) {
			addCard(card);
		}
		
	}
	
	
	/**
	 * Add a single card to the wizard window
	 */	
	public void addCard(WizardCard card) {
		// The card is linked before it is added, so its button methods work as soon as it is in
		// the layout.
		card.setWizardWindow(this);
		this.add(card);
		this.cards.add(card);
	}
	
	/**
	 * package protected, for internal use in WizardCard
	 * @param enable
	 */
	protected void setEnableNextButton(boolean enable) {
		// The flag is inverted: enable=true means not disabled.
		nextButton.setDisabled(!enable);
	}
	
	protected void setEnableBackButton(boolean enable) {
		backButton.setDisabled(!enable);
	}	
	
	/**
	 * package protected, for internal use in WizardCard
	 * @param text
	 */
	protected void setNextButtonText(String text) {
		nextButton.setText(text);		
	}
	
	
	/**
	 * package protected, for internal use in WizardCard
	 */
	protected void addNextButtonListener(ButtonListener listener) {
		nextButton.addListener(listener);		
	}
	
	/**
	 * @return the original windows title.
	 */
	public String getOriginalTitle() {
		return originalTitle;
	}
	
}
