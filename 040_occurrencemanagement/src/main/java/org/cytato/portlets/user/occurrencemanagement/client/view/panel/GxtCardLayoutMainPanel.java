/*
 * Builds one card per header menu item and shows one card at a time. Each card is a split border
 * layout, with a west component taking 45% of the width and a center component. Cards are indexed
 * by the item's ordinal, both when switching and when reporting the active card.
 */
package org.cytato.portlets.user.occurrencemanagement.client.view.panel;

import com.extjs.gxt.ui.client.Style.LayoutRegion;
import com.extjs.gxt.ui.client.widget.Component;
import com.extjs.gxt.ui.client.widget.LayoutContainer;
import com.extjs.gxt.ui.client.widget.layout.BorderLayout;
import com.extjs.gxt.ui.client.widget.layout.BorderLayoutData;
import com.extjs.gxt.ui.client.widget.layout.CardLayout;

import org.cytato.portlets.user.occurrencemanagement.client.ConstantsPortletOccurrence.HeaderOccurrenceMenuItem;

/**
 * One card for each item of the header menu.
 */
public class GxtCardLayoutMainPanel extends LayoutContainer {

	protected final CardLayout layout = new CardLayout();
	protected final LayoutContainer[] cards = new LayoutContainer[HeaderOccurrenceMenuItem.values().length];

	/**
	 * Both arrays need at least one component per menu item, because index i goes to card i;
	 * shorter arrays throw.
	 */
	public GxtCardLayoutMainPanel(Component[] west, Component[] center) {
		setLayout(layout);
		for (int i = 0; i < cards.length; i++) {
			cards[i] = new LayoutContainer(new BorderLayout());
			BorderLayoutData w = new BorderLayoutData(LayoutRegion.WEST, 0.45f);
			w.setSplit(true);
			w.setMargins(new com.extjs.gxt.ui.client.util.Margins(0, 5, 0, 0));
			cards[i].add(west[i], w);
			cards[i].add(center[i], new BorderLayoutData(LayoutRegion.CENTER));
			add(cards[i]);
		}
	}

	public void setActivePanel(HeaderOccurrenceMenuItem item) {
		layout.setActiveItem(cards[item.ordinal()]);
	}

	public HeaderOccurrenceMenuItem getActivePanel() {
		// indexOf gives the active card's position among this container's children. That position
		// equals the ordinal because the constructor adds only the cards, in enum order.
		return HeaderOccurrenceMenuItem.values()[indexOf(layout.getActiveItem())];
	}
}
