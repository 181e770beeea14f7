/*
 * Runs the real entry point in a browser under the TSVisualizerTest module and walks the UI with a
 * repeating timer, because each step waits for an asynchronous reply. Step 0 waits for Draw to be
 * enabled and picks year, country and species. Step 1 waits for the two species values and selects
 * the second. Step 2 waits for a chart and checks its text.
 */
package org.cytato.portlets.user.tsvisualizer.client;

import com.google.gwt.dom.client.Document;
import com.google.gwt.junit.client.GWTTestCase;
import com.google.gwt.user.client.Timer;
import com.google.gwt.user.client.ui.RootPanel;

/** The TS Visualizer as its host page loads it, after the Time Series application pressed Chart on a series. */
public class TSVisualizerGwtTest extends GWTTestCase {

	@Override
	public String getModuleName() {
		return "org.cytato.portlets.user.tsvisualizer.TSVisualizerTest";
	}

	private static String page() {
		return RootPanel.get(TSVisualizer.DIV_ID).getElement().getInnerText();
	}

	private static void choose(com.google.gwt.user.client.ui.ListBox box, String text) {
		for (int i = 0; i < box.getItemCount(); i++)
			if (box.getItemText(i).equals(text))
				box.setSelectedIndex(i);
	}

	public void testPickFieldsFilterAndDraw() {
		// The host div is created before onModuleLoad so that the UI goes into it and page() can
		// read its text.
		Document.get().getBody().appendChild(Document.get().createDivElement()).<com.google.gwt.dom.client.Element>cast().setId(TSVisualizer.DIV_ID);
		final TSVisualizer visualizer = new TSVisualizer();
		visualizer.onModuleLoad();
		delayTestFinish(60000);
		new Timer() {
			int step, ticks;

			@Override
			public void run() {
				// The timer ticks every 100 ms, so after 400 ticks, about 40 seconds and within
				// the 60-second limit, it fails, reporting the step reached and the page text.
				if (++ticks > 400) {
					cancel();
					throw new RuntimeException("stuck at step " + step + ": " + page());
				}
				if (step == 0 && visualizer.draw.isEnabled()) {
					assertTrue(page().contains("Catches series"));
					choose(visualizer.x, "year");
					choose(visualizer.group, "country");
					choose(visualizer.series, "species");
					visualizer.loadValues();
					step = 1;
				} else if (step == 1 && visualizer.values.getItemCount() == 2) {
					visualizer.values.setItemSelected(1, true);
					visualizer.draw();
					step = 2;
				} else if (step == 2 && visualizer.charts.getWidgetCount() > 0) {
					String charts = visualizer.charts.getElement().getInnerText();
					// The text is the first group's label, header and rows run together: IT, then
					// year and Tuna, then 2001 10 and 2002 12; FR is absent because it has only
					// Cod.
					assertTrue(charts, charts.startsWith("ITyearTuna200110200212"));
					assertFalse(charts.contains("FR"));
					cancel();
					finishTest();
				}
			}
		}.scheduleRepeating(100);
	}
}
