/*
 * Displays an image on an absolute-position canvas inside a scroll panel, draws each thread's
 * Rectangle on it as a bordered box keyed by annotation id, and reports clicks on a box to the
 * consumer. enableSelector lays a mouse-catching surface over the image; mouse down, move and up
 * on it share startX, startY, dragging and fragment to draw the selection box. getFragment returns
 * that rectangle only while the selector is enabled and the rectangle has area. disableSelector
 * removes the surface and the selection box, and it drops any drag in progress.
 */
package org.cytato.portlets.user.annotationsportlet.client.contentviewers;

import java.util.LinkedHashMap;
import java.util.Map;

import org.cytato.portlets.user.annotationsportlet.client.annotations.Fragment;
import org.cytato.portlets.user.annotationsportlet.client.annotations.Rectangle;

import com.google.gwt.dom.client.Style.Unit;
import com.google.gwt.event.dom.client.ClickEvent;
import com.google.gwt.event.dom.client.ClickHandler;
import com.google.gwt.event.dom.client.MouseDownEvent;
import com.google.gwt.event.dom.client.MouseDownHandler;
import com.google.gwt.event.dom.client.MouseMoveEvent;
import com.google.gwt.event.dom.client.MouseMoveHandler;
import com.google.gwt.event.dom.client.MouseUpEvent;
import com.google.gwt.event.dom.client.MouseUpHandler;
import com.google.gwt.user.client.ui.AbsolutePanel;
import com.google.gwt.user.client.ui.FocusPanel;
import com.google.gwt.user.client.ui.Image;
import com.google.gwt.user.client.ui.ScrollPanel;
import com.google.gwt.user.client.ui.SimplePanel;

/**
 * Shows an image with the rectangles (fragments) of the threads drawn on it; clicking a rectangle tells the consumer.
 * While the selector is enabled, dragging over the image selects a new rectangle.
 */
public class ImageContentViewer extends ScrollPanel implements ContentViewer, HasSelector, ProducesFragmentSelectionEvents {

	private final AbsolutePanel canvas = new AbsolutePanel();
	private final Image image = new Image();
	private final FocusPanel surface = new FocusPanel();
	private final SimplePanel selection = new SimplePanel();
	/**
	 * Keyed by annotation id, holding at most one box per id; insertion order fixes the order in
	 * which the loops below visit the boxes.
	 */
	private final Map<String, SimplePanel> fragments = new LinkedHashMap<String, SimplePanel>();
	private ConsumesFragmentSelectionEvents consumer;
	/**
	 * Id of the highlighted fragment, read by hideAllFragmentsButSelected; it may name no box at
	 * all.
	 */
	private String selected;
	private boolean selectorEnabled, dragging;
	private int startX, startY;
	/**
	 * Last rectangle drawn by a drag; enableSelector clears it so an old drag is never offered
	 * again.
	 */
	private Rectangle fragment;

	public ImageContentViewer() {
		setSize("100%", "100%");
		canvas.add(image, 0, 0);
		surface.setStyleName("image-selector-surface");
		selection.setStyleName("fragment-selection");
		// Mouse events pass through the selection box to the surface, so the drag keeps updating
		// while the pointer is over the box being drawn.
		selection.getElement().getStyle().setProperty("pointerEvents", "none");
		selection.setVisible(false);
		setWidget(canvas);
		image.addLoadHandler(new com.google.gwt.event.dom.client.LoadHandler() {
			public void onLoad(com.google.gwt.event.dom.client.LoadEvent event) {
				// The image size is known only after loading, so canvas and surface take the
				// image's natural size here, which lets the scroll panel scroll over the whole
				// image.
				canvas.setPixelSize(image.getWidth(), image.getHeight());
				surface.setPixelSize(image.getWidth(), image.getHeight());
			}
		});
		surface.addMouseDownHandler(new MouseDownHandler() {
			public void onMouseDown(MouseDownEvent event) {
				// Keeps the browser from starting its own image drag or text selection, which
				// would take over the following move events.
				event.preventDefault();
				dragging = true;
				// Coordinates are relative to the canvas, whose top left is the image's, so they
				// are image pixels as Rectangle expects.
				startX = event.getRelativeX(canvas.getElement());
				startY = event.getRelativeY(canvas.getElement());
				// A press alone gives a 0 by 0 rectangle, which getFragment treats as no
				// selection.
				draw(startX, startY);
			}
		});
		surface.addMouseMoveHandler(new MouseMoveHandler() {
			public void onMouseMove(MouseMoveEvent event) {
				if (dragging)
					draw(event.getRelativeX(canvas.getElement()), event.getRelativeY(canvas.getElement()));
			}
		});
		surface.addMouseUpHandler(new MouseUpHandler() {
			public void onMouseUp(MouseUpEvent event) {
				if (dragging)
					draw(event.getRelativeX(canvas.getElement()), event.getRelativeY(canvas.getElement()));
				// Release ends the drag; the rectangle stays selected until the next press.
				dragging = false;
			}
		});
	}

	/** Selects the rectangle from the start of the drag to (x, y). */
	private void draw(int x, int y) {
		// Normalizes any drag direction: from (10,20) to (60,50) gives origin (10,20), 50 by 30,
		// and the reverse drag gives the same.
		fragment = new Rectangle(Math.min(x, startX), Math.min(y, startY), Math.abs(x - startX), Math.abs(y - startY));
		place(selection, fragment);
		selection.setVisible(true);
	}

	private void place(SimplePanel box, Rectangle r) {
		// The box goes at the rectangle's origin; calling this again for the same box places it at
		// the new origin.
		canvas.add(box, r.getOriginX(), r.getOriginY());
		box.setPixelSize(r.getWidth(), r.getHeight());
	}

	public void setContentURL(String url) {
		image.setUrl(url);
	}

	public void setFragmentSelectionConsumer(ConsumesFragmentSelectionEvents consumer) {
		this.consumer = consumer;
	}

	public void addFragment(final Fragment f) {
		// Only rectangles can be drawn on an image; other fragment types are ignored.
		if (!(f instanceof Rectangle))
			return;
		SimplePanel box = new SimplePanel();
		box.setStyleName("fragment");
		// Inline border: yellow marks an unselected fragment, and setSelectedFragment turns the
		// chosen one red.
		box.getElement().getStyle().setBorderWidth(2, Unit.PX);
		box.getElement().getStyle().setProperty("borderStyle", "solid");
		box.getElement().getStyle().setProperty("borderColor", "#ff0");
		// A focus panel filling the box receives the click, marks this fragment selected and
		// passes its id to the consumer if one is set.
		FocusPanel click = new FocusPanel();
		click.setSize("100%", "100%");
		click.addClickHandler(new ClickHandler() {
			public void onClick(ClickEvent event) {
				setSelectedFragment(f.getAnnotationID());
				if (consumer != null)
					consumer.onFragmentSelected(f.getAnnotationID());
			}
		});
		box.setWidget(click);
		// Drops an earlier box for the same id, so adding a fragment again replaces it instead of
		// leaving a stale box on the canvas.
		removeFragment(f.getAnnotationID());
		fragments.put(f.getAnnotationID(), box);
		place(box, (Rectangle) f);
	}

	public void removeFragment(String annotationID) {
		SimplePanel box = fragments.remove(annotationID);
		if (box != null)
			box.removeFromParent();
	}

	public void removeAllFragments() {
		for (SimplePanel box : fragments.values())
			box.removeFromParent();
		fragments.clear();
		// The cleared boxes took the selection with them.
		selected = null;
	}

	public void setSelectedFragment(String annotationID) {
		selected = annotationID;
		// Every box is recolored, so a null or unknown id leaves all boxes yellow.
		for (Map.Entry<String, SimplePanel> e : fragments.entrySet())
			e.getValue().getElement().getStyle().setProperty("borderColor", e.getKey().equals(annotationID) ? "#f00" : "#ff0");
	}

	public void showAllFragments() {
		for (SimplePanel box : fragments.values())
			box.setVisible(true);
	}

	public void hideAllFragments() {
		for (SimplePanel box : fragments.values())
			box.setVisible(false);
	}

	public void hideAllFragmentsButSelected() {
		for (Map.Entry<String, SimplePanel> e : fragments.entrySet())
			e.getValue().setVisible(e.getKey().equals(selected));
	}

	public void enableSelector() {
		selectorEnabled = true;
		fragment = null;
		canvas.add(surface, 0, 0);
		// The surface is also sized here in case the image loaded before the selector was enabled;
		// if it has not loaded yet, the load handler sizes it.
		surface.setPixelSize(image.getWidth(), image.getHeight());
	}

	public void disableSelector() {
		selectorEnabled = false;
		dragging = false;
		surface.removeFromParent();
		// The selection box goes too; fragment is kept, but getFragment returns null while the
		// selector is disabled.
		selection.removeFromParent();
		selection.setVisible(false);
	}

	public Fragment getFragment() {
		// Null unless the selector is on, a drag happened since enableSelector, and both width and
		// height are above zero.
		return selectorEnabled && fragment != null && fragment.getWidth() > 0 && fragment.getHeight() > 0 ? fragment : null;
	}
}
