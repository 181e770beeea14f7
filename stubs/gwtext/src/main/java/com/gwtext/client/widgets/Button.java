/* Stand-in for GWT-Ext (com.gwtext): own code on plain GWT, written from its callers. */
package com.gwtext.client.widgets;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.google.gwt.event.dom.client.ClickEvent;
import com.google.gwt.event.dom.client.ClickHandler;
import com.gwtext.client.core.EventObject;
import com.gwtext.client.widgets.event.ButtonListener;
import com.gwtext.client.widgets.menu.Menu;

/** GWT's button, with an icon, a menu, and toggling (alone or in a group). */
public class Button extends Component {
	private static final Map<String, List<Button>> groups = new HashMap<String, List<Button>>();
	private final com.google.gwt.user.client.ui.Button button;
	private String text = "", icon, iconCls;
	private Menu menu;
	private boolean enableToggle, pressed;
	private String toggleGroup;

	public Button() {
		this("");
	}

	public Button(String text) {
		this(text, null);
	}

	public Button(String text, ButtonListener listener) {
		super(new com.google.gwt.user.client.ui.Button());
		button = (com.google.gwt.user.client.ui.Button) getWidget();
		setText(text);
		if (listener != null) addListener(listener);
		button.addClickHandler(new ClickHandler() {
			public void onClick(ClickEvent event) {
				click(new EventObject(event.getNativeEvent()));
			}
		});
	}

	private void click(EventObject e) {
		if (isDisabled()) return;
		if (enableToggle && !(pressed && toggleGroup != null)) setPressed(!pressed);
		if (menu != null) menu.showAt(new int[] {getAbsoluteLeft(), getAbsoluteTop() + getOffsetHeight()});
		for (Object l : new ArrayList<Object>(listeners))
			if (l instanceof ButtonListener) ((ButtonListener) l).onClick(this, e);
	}

	public void setText(String text) {
		this.text = text == null ? "" : text;
		redraw();
	}

	public String getText() {
		return text;
	}

	public void setIcon(String icon) {
		this.icon = icon;
		redraw();
	}

	public void setIconCls(String iconCls) {
		this.iconCls = iconCls;
		redraw();
	}

	private void redraw() {
		String h = text; // a button's text is HTML
		if (iconCls != null) h = "<span class=\"" + iconCls + "\" style=\"display:inline-block;min-width:16px\">&nbsp;</span>" + h;
		if (icon != null) h = "<img src=\"" + icon + "\" style=\"vertical-align:middle\"/>" + h;
		button.setHTML(h);
	}

	public void setDisabled(boolean disabled) {
		super.setDisabled(disabled);
		button.setEnabled(!disabled);
	}

	public void setTabIndex(int index) {
		button.setTabIndex(index);
	}

	public void setMinWidth(int width) {
		getElement().getStyle().setProperty("minWidth", width + "px");
	}

	/**
	 * Ignores the class in this stub; in GWT-Ext it names the CSS class a disabled button gets.
	 */
	public void setDisabledClass(String cls) {
	}

	public void setMenu(Menu menu) {
		this.menu = menu;
	}

	public Menu getMenu() {
		return menu;
	}

	public void setEnableToggle(boolean enableToggle) {
		this.enableToggle = enableToggle;
	}

	/** Buttons of one group: pressing one releases the others. */
	public void setToggleGroup(String group) {
		enableToggle = true;
		toggleGroup = group;
		if (!groups.containsKey(group)) groups.put(group, new ArrayList<Button>());
		groups.get(group).add(this);
	}

	public void setPressed(boolean pressed) {
		if (this.pressed == pressed) return;
		this.pressed = pressed;
		if (pressed) addStyleName("x-btn-pressed");
		else removeStyleName("x-btn-pressed");
		if (pressed && toggleGroup != null)
			for (Button b : groups.get(toggleGroup))
				if (b != this) b.setPressed(false);
		for (Object l : new ArrayList<Object>(listeners))
			if (l instanceof ButtonListener) ((ButtonListener) l).onToggle(this, pressed);
	}

	public boolean isPressed() {
		return pressed;
	}

	public void toggle() {
		setPressed(!pressed);
	}
}
