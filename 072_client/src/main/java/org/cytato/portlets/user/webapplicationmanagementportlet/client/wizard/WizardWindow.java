/*
 * The cards share one CardLayout and the cards list, whose order is the order of the steps. A card
 * learns its window through addCard and can change the buttons through it. show() runs setup() on
 * the card shown first, since no move happens for it.
 */
package org.cytato.portlets.user.webapplicationmanagementportlet.client.wizard;

import com.extjs.gxt.ui.client.event.ButtonEvent;
import com.extjs.gxt.ui.client.event.SelectionListener;
import com.extjs.gxt.ui.client.widget.Window;
import com.extjs.gxt.ui.client.widget.button.Button;
import com.extjs.gxt.ui.client.widget.layout.CardLayout;
import com.extjs.gxt.ui.client.widget.toolbar.FillToolItem;
import com.extjs.gxt.ui.client.widget.toolbar.ToolBar;

import java.util.ArrayList;

/**
 * A wizard window: shows its cards one at a time, moved by Back and Next. Every move re-enables both buttons, calls
 * dispose() on the card it leaves and setup() on the card it enters.
 */
public class WizardWindow extends Window {

	protected ArrayList<WizardCard> cards = new ArrayList<WizardCard>();

	protected CardLayout cardLayout = new CardLayout();

	protected Button backButton;
	protected Button nextButton;

	/** Once set (by the last card), Next closes the window. */
	protected boolean nextButtonFinish = false;

	public WizardWindow(String title) {
		setHeadingHtml(title);
		setModal(true);
		setResizable(false);
		setLayout(cardLayout);

		ToolBar toolBar = new ToolBar();
		backButton = new Button("Back", new SelectionListener<ButtonEvent>() {
			@Override
			public void componentSelected(ButtonEvent ce) {
				moveTo(getCurrentCard() - 1);
			}
		});
		// Starts disabled because the first card has no card before it.
		backButton.disable();
		toolBar.add(backButton);
		toolBar.add(new FillToolItem());
		nextButton = new Button("Next", new SelectionListener<ButtonEvent>() {
			@Override
			public void componentSelected(ButtonEvent ce) {
				// Once a card has called setNextButtonToFinish, Next closes the window instead of
				// moving.
				if (nextButtonFinish)
					hide();
				else
					moveTo(getCurrentCard() + 1);
			}
		});
		toolBar.add(nextButton);
		setBottomComponent(toolBar);
	}

	public void addCard(WizardCard card) {
		card.setWizardWindow(this);
		add(card);
		cards.add(card);
	}

	public int getCurrentCard() {
		// indexOf gives -1 while no card is active, and that is read as the first card.
		int index = cards.indexOf(cardLayout.getActiveItem());
		return index < 0 ? 0 : index;
	}

	/**
	 * The index must lie within cards, or cards.get throws. The buttons are reset before the cards
	 * change, so the entered card's setup() has the last word. Example: moving from card 1 to card
	 * 0 disables Back, and moving to card 2 enables it.
	 */
	protected void moveTo(int index) {
		nextButton.enable();
		nextButtonFinish = false;
		nextButton.setText("Next");
		backButton.setEnabled(index > 0);
		cards.get(getCurrentCard()).dispose();
		cardLayout.setActiveItem(cards.get(index));
		cards.get(index).setup();
	}

	@Override
	public void show() {
		super.show();
		// The card shown first gets its setup() here, since no move has entered it.
		cards.get(getCurrentCard()).setup();
	}

	public void setNextButtonToFinish() {
		nextButtonFinish = true;
		nextButton.setText("Close");
	}

	protected void setEnableNextButton(boolean enable) {
		nextButton.setEnabled(enable);
	}

	protected void setEnableBackButton(boolean enable) {
		backButton.setEnabled(enable);
	}

	protected void setNextButtonText(String text) {
		nextButton.setText(text);
	}
}
