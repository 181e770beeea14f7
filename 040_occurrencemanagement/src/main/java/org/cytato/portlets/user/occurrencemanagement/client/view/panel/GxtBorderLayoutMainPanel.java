/*
 * Lays out the application as a 1000 by 600 border layout, with a 60-pixel header toolbar on top
 * and the card panel in the center. The header has one toggle button per HeaderOccurrenceMenuItem,
 * grouped so that only one stays pressed. Each click fires HeaderMenuItemSelectEvent with its item
 * on the controller's event bus; this class does not switch the cards itself.
 */
package org.cytato.portlets.user.occurrencemanagement.client.view.panel;

import com.extjs.gxt.ui.client.Style.LayoutRegion;
import com.extjs.gxt.ui.client.event.ButtonEvent;
import com.extjs.gxt.ui.client.event.SelectionListener;
import com.extjs.gxt.ui.client.widget.LayoutContainer;
import com.extjs.gxt.ui.client.widget.button.ToggleButton;
import com.extjs.gxt.ui.client.widget.layout.BorderLayout;
import com.extjs.gxt.ui.client.widget.layout.BorderLayoutData;
import com.extjs.gxt.ui.client.widget.toolbar.ToolBar;
import com.google.gwt.user.client.ui.AbstractImagePrototype;

import org.cytato.portlets.user.occurrencemanagement.client.ConstantsPortletOccurrence.HeaderOccurrenceMenuItem;
import org.cytato.portlets.user.occurrencemanagement.client.OccurrenceApplicationController;
import org.cytato.portlets.user.occurrencemanagement.client.event.HeaderMenuItemSelectEvent;
import org.cytato.portlets.user.occurrencemanagement.client.resources.Resources;

/**
 * The application: the header menu above the cards.
 */
public class GxtBorderLayoutMainPanel extends LayoutContainer {

	public GxtBorderLayoutMainPanel(GxtCardLayoutMainPanel cards) {
		setLayout(new BorderLayout());
		setSize(1000, 600);
		setStyleAttribute("position", "relative");
		ToolBar header = new ToolBar();
		// Icons are looked up by the item's ordinal, so this array must keep the enum's order and
		// length. A fourth menu item without an icon would throw ArrayIndexOutOfBoundsException.
		com.google.gwt.resources.client.ImageResource[] icons = { Resources.menuItemData(), Resources.menuItemOperations(),
				Resources.menuItemComputations() };
		for (final HeaderOccurrenceMenuItem item : HeaderOccurrenceMenuItem.values()) {
			ToggleButton b = new ToggleButton(item.name(), AbstractImagePrototype.create(icons[item.ordinal()]));
			b.setToggleGroup("header");
			// Clicking a pressed button does not release it, so one item always stays pressed.
			b.setAllowDepress(false);
			// Only the first item, Data, starts pressed.
			b.toggle(item.ordinal() == 0);
			// This gives the ids menu-Data, menu-Operators and menu-Computations.
			b.setId("menu-" + item.name());
			b.addSelectionListener(new SelectionListener<ButtonEvent>() {
				public void componentSelected(ButtonEvent ce) {
					OccurrenceApplicationController.getEventBus().fireEvent(new HeaderMenuItemSelectEvent(item));
				}
			});
			header.add(b);
		}
		add(header, new BorderLayoutData(LayoutRegion.NORTH, 60));
		add(cards, new BorderLayoutData(LayoutRegion.CENTER));
	}
}
