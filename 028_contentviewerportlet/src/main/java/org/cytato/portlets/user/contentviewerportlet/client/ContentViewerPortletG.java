/*
 * Builds the content viewer page from five titled sections and fills each through its own
 * asynchronous service call, all started in onModuleLoad; a failed call adds its message, styled
 * "error", to the section it fills. Alternatives and metadata arrive as lists, and each entry is
 * passed to displayObject again for its URL before its link is added, so links appear as their
 * replies come. A Transform button per target content type calls transformObject; the result is
 * kept in one widget and shows the store panel, whose two buttons send it back as a new
 * alternative or a basket item. Storing an alternative relists the alternatives.
 */
package org.cytato.portlets.user.contentviewerportlet.client;

import com.google.gwt.core.client.EntryPoint;
import com.google.gwt.core.client.GWT;
import com.google.gwt.event.dom.client.ClickEvent;
import com.google.gwt.safehtml.shared.SafeHtmlUtils;
import com.google.gwt.user.client.rpc.AsyncCallback;
import com.google.gwt.user.client.rpc.ServiceDefTarget;
import com.google.gwt.user.client.ui.Button;
import com.google.gwt.user.client.ui.HorizontalPanel;
import com.google.gwt.user.client.ui.Label;
import com.google.gwt.user.client.ui.ListBox;
import com.google.gwt.user.client.ui.RootPanel;
import com.google.gwt.user.client.ui.TextBox;
import com.google.gwt.user.client.ui.VerticalPanel;
import com.google.gwt.user.client.ui.Widget;

import java.util.ArrayList;

import org.cytato.portlets.user.contentviewerportlet.shared.BasketDesc;
import org.cytato.portlets.user.contentviewerportlet.shared.ContentType;
import org.cytato.portlets.user.contentviewerportlet.shared.DisplayedObject;

/**
 * The content viewer (host page ContentViewer.html): the object the user selected, its alternative representations
 * and metadata as links, its transformation to one of its target content types, and the storing of the transformed
 * object as a new alternative representation or into one of the user's baskets.
 */
public class ContentViewerPortletG implements EntryPoint {

	/**
	 * Id of the host page element the page is added to; RootPanel.get needs it in the page before
	 * onModuleLoad.
	 */
	public static final String CONTAINER_DIV = "ContentViewerDIV";

	private final ContentViewerServiceAsync service = GWT.create(ContentViewerService.class);

	/**
	 * Each section starts with its heading as widget 0, which listAlternatives keeps when
	 * clearing.
	 */
	private final VerticalPanel object = section("Object"), alternatives = section("Alternative representations"),
			metadata = section("Metadata"), targets = section("Transform to"), transformed = section("Transformed object");
	/**
	 * Holds the last transformed object; both store buttons read it back through
	 * getDisplayedObject.
	 */
	private final DispOExtHTML result = new DispOExtHTML("", null, true);
	/**
	 * Hidden until a transformation succeeds, so its buttons are not offered before there is a
	 * result.
	 */
	private final VerticalPanel store = new VerticalPanel();
	private final TextBox role = new TextBox(), name = new TextBox(), itemName = new TextBox(), description = new TextBox();
	private final ListBox baskets = new ListBox();
	private final Label stored = new Label();

	/** A call whose failure shows its message in a section of the page. */
	private abstract static class Call<T> implements AsyncCallback<T> {
		private final VerticalPanel section;

		Call(VerticalPanel section) {
			this.section = section;
		}

		/**
		 * Appends, so repeated failures pile up in the section.
		 */
		public void onFailure(Throwable caught) {
			Label error = new Label(caught.getMessage());
			error.addStyleName("error");
			section.add(error);
		}
	}

	public void onModuleLoad() {
		((ServiceDefTarget) service).setServiceEntryPoint(GWT.getModuleBaseURL() + "contentViewerService");
		VerticalPanel page = new VerticalPanel();
		page.add(object);
		page.add(alternatives);
		page.add(metadata);
		page.add(targets);
		page.add(transformed);
		transformed.add(result);
		transformed.add(store);
		store.setVisible(false);
		// The role and name fields are read when the button is clicked, not when it is made.
		store.add(row(new Label("Role"), role, new Label("Name"), name, new Button("Store as alternative", (ClickEvent e) -> service.storeAlternativeRepresentation(
				result.getDisplayedObject(), role.getText(), name.getText(), new Call<DisplayedObject>(transformed) {
					public void onSuccess(DisplayedObject representation) {
						listAlternatives();
					}
				}))));
		store.add(row(new Label("Basket"), baskets, new Label("Name"), itemName, new Label("Description"), description, new Button("Store to basket",
				(ClickEvent e) -> service.storeToBasket(result.getDisplayedObject(), itemName.getText(), description.getText(), baskets.getSelectedValue(),
						new Call<Void>(transformed) {
							public void onSuccess(Void none) {
								// Reports the item name and basket label as they are when the
								// reply arrives.
								stored.setText("Stored " + itemName.getText() + " into " + baskets.getSelectedItemText() + ".");
							}
						}))));
		store.add(stored);
		RootPanel.get(CONTAINER_DIV).add(page);

		// A MAIN object with only its type set; the reply is linked as "the selected object".
		service.displayObject(new DisplayedObject(null, DisplayedObject.ObjectType.MAIN, null, null), new Call<DisplayedObject>(object) {
			public void onSuccess(DisplayedObject main) {
				object.add(new DispOExtHTML(link(main, "the selected object"), main, true));
			}
		});
		listAlternatives();
		// Each metadata label is "schemaName (language)" from the object's attributes.
		service.getAvailableMetadataObjects(new Call<ArrayList<DisplayedObject>>(metadata) {
			public void onSuccess(ArrayList<DisplayedObject> list) {
				for (DisplayedObject m : list)
					show(m, m.getAttribute("schemaName") + " (" + m.getAttribute("language") + ")", metadata);
			}
		});
		service.getAvailableTargetContentTypes(new Call<ArrayList<ContentType>>(targets) {
			public void onSuccess(ArrayList<ContentType> list) {
				for (ContentType type : list) {
					// Final, so each Transform button's handler uses the widget of its own loop
					// pass.
					final TargetContentTypeToApplyWidget widget = new TargetContentTypeToApplyWidget();
					widget.setContentType(type);
					targets.add(row(widget.getPanel(), new Button("Transform", (ClickEvent e) -> transform(widget))));
				}
			}
		});
		service.getAvailableBaskets(new Call<ArrayList<BasketDesc>>(transformed) {
			public void onSuccess(ArrayList<BasketDesc> list) {
				for (BasketDesc basket : list)
					baskets.addItem(basket.getName(), basket.getId());
			}
		});
	}

	private void transform(TargetContentTypeToApplyWidget widget) {
		// Each successful transformation replaces the previous result.
		service.transformObject(widget.getFinalContentType(), new Call<DisplayedObject>(transformed) {
			public void onSuccess(DisplayedObject local) {
				result.setDisplayedObject(local);
				result.setHTML(link(local, local.getMimeType()));
				store.setVisible(true);
			}
		});
	}

	private void listAlternatives() {
		service.getAlternativeRepresentations(new Call<ArrayList<DisplayedObject>>(alternatives) {
			public void onSuccess(ArrayList<DisplayedObject> list) {
				// Removes everything after the heading, widget 0, so a relist replaces the links
				// instead of adding to them.
				while (alternatives.getWidgetCount() > 1)
					alternatives.remove(1);
				// E.g. name "page", mime type text/html and no role give "page (text/html)"; a
				// null role attribute leaves the role part out.
				for (DisplayedObject a : list)
					show(a, a.getAttribute("name") + " (" + a.getMimeType() + (a.getAttribute("role") == null ? "" : ", role " + a.getAttribute("role")) + ")",
							alternatives);
			}
		});
	}

	/** Adds to the section a link to the object, through the URL the servlet gives for it. */
	private void show(DisplayedObject o, final String text, final VerticalPanel section) {
		// The link is added only when this second reply comes, using the URL it carries.
		service.displayObject(o, new Call<DisplayedObject>(section) {
			public void onSuccess(DisplayedObject shown) {
				section.add(new IDExtHTML(link(shown, text), shown.getID(), true));
			}
		});
	}

	private static String link(DisplayedObject o, String text) {
		// URL and text are HTML-escaped; the prefix is the type's enum name, e.g. "ALTERNATIVE:
		// page (text/html)".
		return "<a href=\"" + SafeHtmlUtils.htmlEscape(o.getUrl()) + "\" target=\"_blank\">" + o.getType() + ": " + SafeHtmlUtils.htmlEscape(text) + "</a>";
	}

	private static VerticalPanel section(String title) {
		VerticalPanel section = new VerticalPanel();
		Label heading = new Label(title);
		heading.addStyleName("heading");
		section.add(heading);
		return section;
	}

	private static HorizontalPanel row(Widget... widgets) {
		HorizontalPanel row = new HorizontalPanel();
		// Four pixels between the widgets of a row.
		row.setSpacing(4);
		for (Widget w : widgets)
			row.add(w);
		return row;
	}
}
