/*
 * Shows a modal window whose HTML lists each history item's source, author and operations, read
 * from the time series service when the window is built. Until the reply comes it shows
 * "Loading..."; on failure the text is emptied and an error is shown. The two discard buttons ask
 * the portlet manager to drop the last operation or all of them, then close the window.
 */
package org.cytato.portlets.user.timeseries.client.ts.history;

import java.util.ArrayList;

import org.cytato.portlets.user.timeseries.client.TimeSeriesPortlet;
import org.cytato.portlets.user.timeseries.client.events.TSPortletManager;
import org.cytato.portlets.user.timeseries.client.util.Util;

import com.google.gwt.i18n.client.DateTimeFormat;
import com.google.gwt.safehtml.shared.SafeHtmlUtils;
import com.google.gwt.user.client.rpc.AsyncCallback;
import com.google.gwt.user.client.ui.HTML;
import com.gwtext.client.core.EventObject;
import com.gwtext.client.widgets.Button;
import com.gwtext.client.widgets.Window;
import com.gwtext.client.widgets.event.ButtonListenerAdapter;

/**
 * The history of the open time series: where it comes from and the operations applied, newest last; the last
 * operation or all of them can be discarded.
 */
public class TSHistoryWindow extends Window {

	protected HTML history = new HTML("Loading...");

	public TSHistoryWindow() {
		super("Time Series history", 520, 400, true, true);
		setIconCls("ts-history-icon");
		setModal(true);
		setAutoScroll(true);
		add(history);
		addButton(discardButton("Discard last", false));
		addButton(discardButton("Discard all", true));
		Button close = new Button("Close");
		close.addListener(new ButtonListenerAdapter() {
			public void onClick(Button button, EventObject e) {
				close();
			}
		});
		addButton(close);
		load();
	}

	/**
	 * The all flag picks which manager call runs; both buttons close the window right after,
	 * without reloading the list.
	 */
	protected Button discardButton(String text, final boolean all) {
		Button button = new Button(text);
		button.addListener(new ButtonListenerAdapter() {
			public void onClick(Button button, EventObject e) {
				if (all)
					TSPortletManager.getInstance().discardAllOperations();
				else
					TSPortletManager.getInstance().discardCurrentOperation();
				close();
			}
		});
		return button;
	}

	protected void load() {
		TimeSeriesPortlet.tsService.getHistory(new AsyncCallback<ArrayList<HistoryItem>>() {
			public void onFailure(Throwable caught) {
				history.setText("");
				Util.errorAlert("An error occurred reading the history, please retry.", "Error reading the history", caught);
			}

			public void onSuccess(ArrayList<HistoryItem> items) {
				DateTimeFormat format = DateTimeFormat.getFormat("yyyy-MM-dd HH:mm");
				StringBuilder html = new StringBuilder();
				// Walks the list from its last item to its first, so the last source returned is
				// shown at the top.
				for (int i = items.size() - 1; i >= 0; i--) {
					HistoryItem item = items.get(i);
					// A null source name prints nothing, whereas the other escaped values would
					// print the text "null".
					html.append("<p><b>From ").append(escape(item.getSourceType())).append(" ").append(item.getSourceName() == null ? "" : escape(item.getSourceName()))
							.append("</b>").append(item.isAvailable() ? "" : " (removed)").append(", by ").append(escape(item.getAuthor())).append("</p><ul>");
					// Operations keep the order the service returns them in, each dated with the
					// pattern above.
					for (OperationHistoryItem operation : item.getAppliedOperations())
						html.append("<li class=\"ts-history-operation\">").append(format.format(operation.getDate())).append(" ").append(escape(operation.getOperationType()))
								.append(": ").append(escape(operation.getHumanDescription())).append("</li>");
					html.append("</ul>");
				}
				history.setHTML(html.toString());
			}
		});
	}

	/**
	 * Escapes every value put into the HTML; String.valueOf first turns null into the text "null".
	 */
	private static String escape(Object value) {
		return SafeHtmlUtils.htmlEscape(String.valueOf(value));
	}
}
