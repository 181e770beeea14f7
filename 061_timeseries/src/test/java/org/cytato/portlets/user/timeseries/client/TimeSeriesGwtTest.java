/*
 * Drives the loaded Time Series portlet in a GWT test browser through browsing, import, resuming
 * an import, curation column setup, error editing, GIS layers and two union helpers. Asynchronous
 * cases are written as a list of steps. A repeating timer runs each step once its ready check
 * holds, so a case waits on page text or manager state rather than on fixed delays. The portlet is
 * loaded once into a TimeSeriesPortlet div and reused, so cases share its tree, open item and
 * windows. Elements are found by tag, CSS class and visible text and driven through synthetic DOM
 * events.
 */
package org.cytato.portlets.user.timeseries.client;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;

import org.cytato.portlets.user.timeseries.client.csv.importwizard.CSVImportStatus;
import org.cytato.portlets.user.timeseries.client.csv.importwizard.ImportState;
import org.cytato.portlets.user.timeseries.client.csv.importwizard.progress.FakeImportProgressUpdater;
import org.cytato.portlets.user.timeseries.client.curation.CurationMode;
import org.cytato.portlets.user.timeseries.client.datagrid.DataGridPanel;
import org.cytato.portlets.user.timeseries.client.datagrid.DataGridUtil;
import org.cytato.portlets.user.timeseries.client.datagrid.model.TSAttributeColumn;
import org.cytato.portlets.user.timeseries.client.datagrid.model.TSColumnConfig;
import org.cytato.portlets.user.timeseries.client.datagrid.model.ValueType;
import org.cytato.portlets.user.timeseries.client.events.TSPortletManager;
import org.cytato.portlets.user.timeseries.client.ts.gis.TransformationColumnType;
import org.cytato.portlets.user.timeseries.client.ts.gis.TransformationType;
import org.cytato.portlets.user.timeseries.client.tstree.TSTree;
import org.cytato.portlets.user.timeseries.client.tstree.TSTreeAccess;
import org.cytato.portlets.user.timeseries.client.tstree.model.GWTCSV;
import org.cytato.portlets.user.timeseries.client.tstree.model.GWTCuration;
import org.cytato.portlets.user.timeseries.client.tstree.model.GWTTS;
import org.cytato.portlets.user.timeseries.client.tstree.model.TSState;
import org.cytato.portlets.user.timeseries.client.ts.unionwizard.ColumnMapPanelVertical;

import com.google.gwt.dom.client.Document;
import com.google.gwt.dom.client.Element;
import com.google.gwt.dom.client.InputElement;
import com.google.gwt.dom.client.NodeList;
import com.google.gwt.dom.client.SelectElement;
import com.google.gwt.junit.client.GWTTestCase;
import com.google.gwt.user.client.Timer;
import com.google.gwt.user.client.rpc.AsyncCallback;
import com.google.gwt.user.client.ui.RootPanel;
import com.google.gwt.user.client.ui.UIObject;
import com.gwtext.client.data.Node;
import com.gwtext.client.widgets.tree.TreeNode;

/** The Time Series application as its host page loads it, against its RPC services and data servlets. */
public class TimeSeriesGwtTest extends GWTTestCase {

	/**
	 * A wait-then-act unit of a case: ready is polled on every tick, and run is called once, on
	 * the first tick where ready returns true.
	 */
	interface Step {
		boolean ready();

		void run();
	}

	@Override
	public String getModuleName() {
		return "org.cytato.portlets.user.timeseries.TimeSeriesTest";
	}

	/**
	 * Every 100 ms the timer checks the current step, and at most one step runs per tick. After
	 * 600 checks, about 60 s, it throws and names the step that never became ready, which fits
	 * within the 90 s allowed by delayTestFinish.
	 */
	private void steps(final Step... steps) {
		delayTestFinish(90000);
		new Timer() {
			int i, ticks;

			@Override
			public void run() {
				if (++ticks > 600) {
					cancel();
					throw new RuntimeException("stuck before step " + (i + 1) + ": " + page());
				}
				// The end is tested before readiness, so finishTest comes one tick after the last
				// step runs.
				if (i == steps.length) {
					cancel();
					finishTest();
				} else if (steps[i].ready())
					steps[i++].run();
			}
		}.scheduleRepeating(100);
	}

	/**
	 * Searches only direct children, by exact text, and returns null when none matches; ready
	 * checks rely on that null to wait for a node to appear.
	 */
	private static TreeNode child(TreeNode node, String text) {
		for (Node c : node.getChildNodes())
			if (text.equals(((TreeNode) c).getText()))
				return (TreeNode) c;
		return null;
	}

	/**
	 * The portlet div's own text, used by ready checks and in failure messages.
	 */
	private static String page() {
		return RootPanel.get("TimeSeriesPortlet").getElement().getInnerText();
	}

	/**
	 * The text of the whole document body, which reaches beyond the portlet div.
	 */
	private static String body() {
		return Document.get().getBody().getInnerText();
	}

	/** The first element of the page (of the application's own panel if grid) of the tag and class whose text is the given one (any text if null). */
	private static Element element(String tag, String className, String text) {
		// Class names starting with x-grid3 or ts- are searched only inside the portlet div, and
		// all others in the whole body. The class test is a substring match, so an empty class
		// name accepts any element of the tag, as the Accept button lookup uses.
		Element root = className.startsWith("x-grid3") || className.startsWith("ts-") ? RootPanel.get("TimeSeriesPortlet").getElement() : Document.get().getBody();
		NodeList<Element> elements = root.getElementsByTagName(tag);
		for (int i = 0; i < elements.getLength(); i++)
			if (elements.getItem(i).getClassName().contains(className) && (text == null || text.equals(elements.getItem(i).getInnerText().trim())))
				return elements.getItem(i);
		return null;
	}

	/** Whether the grid shows the column header, drawn anew since the given one. */
	private static boolean rebuilt(String column, Element before) {
		// Comparing with a header captured earlier tells a freshly drawn grid from the old one
		// still in place. A null earlier header accepts any header.
		Element header = element("td", "x-grid3-hd", column);
		return header != null && header != before;
	}

	private static void click(Element element) {
		// The body text is the failure message, so a missing element shows what was on screen at
		// that moment.
		assertNotNull(body(), element);
		element.dispatchEvent(Document.get().createClickEvent(1, 0, 0, 0, 0, false, false, false, false));
	}

	/** Closes the windows that earlier cases left open, last first: a modal one would take the clicks. */
	private static void closeWindows() {
		// Closers are recognised by their text alone. Going backwards keeps the remaining indexes
		// valid if a click takes elements out of the document.
		NodeList<Element> closers = Document.get().getElementsByTagName("a");
		for (int i = closers.getLength() - 1; i >= 0; i--)
			if ("\u2715".equals(closers.getItem(i).getInnerText()))
				click(closers.getItem(i));
	}

	private static TSPortletManager manager() {
		return TSPortletManager.getInstance();
	}

	private static void load() {
		// The div is created and the module started only when the div is absent, so every case
		// after the first reuses the running portlet.
		if (RootPanel.get("TimeSeriesPortlet") == null) {
			Document.get().getBody().appendChild(Document.get().createDivElement()).<com.google.gwt.dom.client.Element>cast().setId("TimeSeriesPortlet");
			new TimeSeriesPortlet().onModuleLoad();
		}
	}

	/** Browse: the baskets filled and sorted, search, select (details), open a CSV, a curation, a TS, close. */
	public void testBrowseSelectAndOpen() {
		load();
		final TSTreeAccess tree = new TSTreeAccess(TSTree.getInstance());
		steps(new Step() {
			public boolean ready() {
				// Waits until each of the three baskets holds its sample item, which the services
				// load asynchronously.
				return child(tree.csv(), "Catches") != null && child(tree.curation(), "Catches under edit") != null && child(tree.ts(), "Catches series") != null;
			}

			public void run() {
				// The CSV basket must be sorted, with Areas ahead of Catches.
				assertEquals("Areas", ((TreeNode) tree.csv().getFirstChild()).getText());
				assertFalse(page().contains("VTI"));
				// Searching for atch must hide Areas and keep Catches visible, and the empty
				// search must show everything again.
				tree.search("atch");
				assertFalse(UIObject.isVisible(child(tree.csv(), "Areas").getUI().getEl()));
				assertTrue(UIObject.isVisible(child(tree.csv(), "Catches").getUI().getEl()));
				tree.search("");
				assertTrue(UIObject.isVisible(child(tree.csv(), "Areas").getUI().getEl()));
				tree.select(child(tree.csv(), "Catches"));
				assertTrue(page().contains("Catches"));
				// Opening is asynchronous, so the next step waits for the grid to show the CSV's
				// data.
				manager().openSelectedCSV();
			}
		}, new Step() {
			public boolean ready() {
				return page().contains("Tuna");
			}

			public void run() {
				assertTrue(page().contains("quantity"));
				manager().openCuration((GWTCuration) child(tree.curation(), "Catches under edit").getUserObject());
			}
		}, new Step() {
			public boolean ready() {
				return manager().getOpenCuration() != null && page().contains("Cod");
			}

			public void run() {
				manager().openTS((GWTTS) child(tree.ts(), "Catches series").getUserObject());
			}
		}, new Step() {
			public boolean ready() {
				return manager().getOpenTS() != null && page().contains("Tuna");
			}

			public void run() {
				// The callback does nothing; the next step checks the result through the manager
				// and the page text.
				manager().closeCurrentItem(new Runnable() {
					public void run() {
					}
				});
			}
		}, new Step() {
			public boolean ready() {
				return manager().getOpenItem() == null && !page().contains("Tuna");
			}

			public void run() {
				// Removing Areas must take it out of the tree while Catches stays.
				manager().removeCSV((GWTCSV) child(tree.csv(), "Areas").getUserObject());
			}
		}, new Step() {
			public boolean ready() {
				return child(tree.csv(), "Areas") == null;
			}

			public void run() {
				assertNotNull(child(tree.csv(), "Catches"));
			}
		});
	}

	/** Import: the wizard opens at its source step. */
	public void testImportWizard() {
		load();
		// This case runs synchronously and needs no steps, because the wizard's first step shows
		// as soon as importCSV returns.
		manager().importCSV();
		assertTrue(com.google.gwt.dom.client.Document.get().getBody().getInnerText().contains("CSV source selection"));
	}

	/** Resume: an upload set in background waits in the CSV basket; once uploaded, Resume reopens the wizard at its configuration. */
	public void testResumeImport() {
		load();
		final TSTreeAccess tree = new TSTreeAccess(TSTree.getInstance());
		final CSVImportStatus status = new CSVImportStatus();
		status.setCsvTitle("Parked import");
		status.setState(ImportState.UNDERUPLOAD);
		final FakeImportProgressUpdater upload = new FakeImportProgressUpdater(10, 10);
		steps(new Step() {
			public boolean ready() {
				return child(tree.csv(), "Catches") != null;
			}

			public void run() {
				// The upload is advanced by hand here, and two runs are expected to bring the
				// state to UPLOADTERMINATED.
				manager().setImportBackground(status, upload);
				upload.run();
				upload.run();
				assertEquals(ImportState.UPLOADTERMINATED, status.getState());
				tree.select(child(tree.csv(), "Parked import"));
				manager().resumeSelectedImport();
				// Resuming must take the parked entry out of the basket and open the wizard at its
				// configuration step.
				assertNull(child(tree.csv(), "Parked import"));
				assertTrue(body().contains("CSV configuration"));
			}
		});
	}

	/** Runs the steps on "Catches under edit", opened (once the windows earlier cases left open are closed) and shown with the column. */
	private void stepsOnCatchesUnderEdit(final String column, Step... then) {
		load();
		closeWindows();
		final TSTreeAccess tree = new TSTreeAccess(TSTree.getInstance());
		// The header is captured before opening, so the wait step needs a newly drawn one and
		// ignores a grid left by an earlier case.
		final Element before = element("td", "x-grid3-hd", column);
		// The two fixed steps open the curation and wait for its column, then the caller's steps
		// follow in their order.
		Step[] all = new Step[then.length + 2];
		all[0] = new Step() {
			public boolean ready() {
				return child(tree.curation(), "Catches under edit") != null;
			}

			public void run() {
				manager().openCuration((GWTCuration) child(tree.curation(), "Catches under edit").getUserObject());
			}
		};
		all[1] = new Step() {
			public boolean ready() {
				return manager().getOpenCuration() != null && rebuilt(column, before);
			}

			// Pure wait: nothing is left to do once the grid is ready.
			public void run() {
			}
		};
		System.arraycopy(then, 0, all, 2, then.length);
		steps(all);
	}

	/** Column setup: after Accept on one column, the next column's setup is not covered by the save. */
	public void testColumnSetupStartsUnmasked() {
		// A one-element array lets the anonymous steps hand the captured header to one another.
		final Element[] header = new Element[1];
		stepsOnCatchesUnderEdit("year", new Step() {
			public boolean ready() {
				return true;
			}

			public void run() {
				click(element("td", "x-grid3-hd", "year"));
			}
		}, new Step() {
			public boolean ready() {
				// No mask may cover the page before the next header is captured and Accept is
				// clicked.
				return element("div", "ext-el-mask", null) == null;
			}

			public void run() {
				header[0] = element("td", "x-grid3-hd", "country");
				click(element("button", "", "Accept"));
			}
		}, new Step() {
			public boolean ready() {
				// Accept redraws the grid, so waiting for a new country header keeps the click off
				// the old one.
				return rebuilt("country", header[0]);
			}

			public void run() {
				click(element("td", "x-grid3-hd", "country"));
				// The saving mask must not cover the next column's setup.
				assertNull(element("div", "ext-el-mask", "Saving configuration..."));
			}
		});
	}

	/** Error edit: a double click on a wrong value opens its editor, and the value typed there lowers the errors. */
	public void testErrorValueEditedInItsCell() {
		stepsOnCatchesUnderEdit("country", new Step() {
			public boolean ready() {
				return true;
			}

			public void run() {
				// Asks the service to edit the country column's errors as an INTEGER attribute
				// column, and only on success puts the client into error mode for it.
				for (TSColumnConfig column : DataGridPanel.getInstance().columnTSConfigs.values())
					if (column.getLabel().equals("country")) {
						final TSColumnConfig number = new TSAttributeColumn(column.getId(), "country", ValueType.INTEGER);
						TimeSeriesPortlet.curationService.setCurationErrorEditMode(number, new AsyncCallback<Void>() {
							public void onFailure(Throwable caught) {
								fail(caught.getMessage());
							}

							public void onSuccess(Void result) {
								manager().setCurationInErrorMode(number);
							}
						});
					}
			}
		}, new Step() {
			public boolean ready() {
				return element("span", "ts-error-value", null) != null;
			}

			public void run() {
				// The error span's parent is its cell; a click, a click on the cell's input and a
				// double click are sent to open the editor.
				Element cell = element("span", "ts-error-value", null).getParentElement();
				click(cell);
				click(cell.getElementsByTagName("input").getItem(0));
				cell.dispatchEvent(Document.get().createDblClickEvent(1, 0, 0, 0, 0, false, false, false, false));
			}
		}, new Step() {
			int ticks;

			// No condition marks the editor as ready, so this step simply waits 20 ticks, about 2
			// s.
			public boolean ready() {
				return ++ticks > 20;
			}

			public void run() {
				// The editing cell is found as the grid cell with empty text, since its content is
				// an input.
				Element cell = element("td", "x-grid3-cell", "");
				assertNotNull("the editor is gone: " + page(), cell);
				InputElement editor = cell.getElementsByTagName("input").getItem(0).cast();
				editor.setValue("39");
				// Key code 13 is Enter, sent to commit the typed value.
				editor.dispatchEvent(Document.get().createKeyDownEvent(false, false, false, false, 13));
			}
		}, new Step() {
			public boolean ready() {
				// Once the page shows Rows 1-2 of 2, the session is cancelled, and the last step
				// waits for the curation to be back in NORMAL mode.
				return page().contains("Rows 1-2 of 2");
			}

			public void run() {
				manager().cancelCurationEditingSession();
			}
		}, new Step() {
			public boolean ready() {
				return manager().getOpenCurationStatus().getMode() == CurationMode.NORMAL;
			}

			public void run() {
			}
		});
	}

	/** GIS: the layers made of the open series open in the GIS viewer. */
	public void testGisLayersOpenInViewer() {
		load();
		final TSTreeAccess tree = new TSTreeAccess(TSTree.getInstance());
		final ArrayList<TSColumnConfig> columns = new ArrayList<TSColumnConfig>();
		steps(new Step() {
			public boolean ready() {
				return child(tree.ts(), "Catches series") != null;
			}

			public void run() {
				manager().openTS((GWTTS) child(tree.ts(), "Catches series").getUserObject());
			}
		}, new Step() {
			public boolean ready() {
				return manager().getOpenTS() != null;
			}

			public void run() {
				// Fetches the open series' column configurations; the next step waits until the
				// callback has filled columns.
				TimeSeriesPortlet.tsService.getTSColumnConfigurations(new AsyncCallback<ArrayList<TSColumnConfig>>() {
					public void onFailure(Throwable caught) {
						fail(caught.getMessage());
					}

					public void onSuccess(ArrayList<TSColumnConfig> result) {
						columns.addAll(result);
					}
				});
			}
		}, new Step() {
			public boolean ready() {
				return !columns.isEmpty();
			}

			public void run() {
				HashMap<TransformationColumnType, String> chosen = new HashMap<TransformationColumnType, String>();
				// The series' second column is chosen as the CSQUARE column for the layers.
				chosen.put(TransformationColumnType.CSQUARE, columns.get(1).getId());
				manager().makeGISLayers(TransformationType.CSQUARE, chosen);
			}
		}, new Step() {
			public boolean ready() {
				// Waits until the viewer's title text and the series' data both appear in the
				// body.
				return body().contains("GIS Viewer: ") && body().contains("Tuna");
			}

			public void run() {
				assertTrue(body().contains("csquare"));
			}
		});
	}

	/** Union tool tip: the title and description of a series are shown as they were typed. */
	public void testToolTipShowsTitleAsText() {
		// The title and description contain &, < and >, so the tip must show them as entities
		// rather than as markup.
		GWTTS ts = new GWTTS("ts1", "Tuna & Cod <draft>", "me", "catches <2001>", "2012-01-01", "TS", "me", "csv1", "Catches", "open", 3, TSState.PRIVATE);
		String tip = DataGridUtil.getTimeSeriesToolTip(ts);
		assertTrue(tip, tip.contains("<b>Tuna &amp; Cod &lt;draft&gt;</b>") && tip.contains("catches &lt;2001&gt;<br/>"));
	}

	/** Union mapping: choosing another column in the first list keeps the column chosen in the second, when still offered. */
	public void testUnionMappingKeepsSecondColumn() {
		ArrayList<TSColumnConfig> second = new ArrayList<TSColumnConfig>();
		second.add(new TSAttributeColumn("b1", "country", ValueType.TEXT));
		second.add(new TSAttributeColumn("b2", "species", ValueType.TEXT));
		HashMap<TSColumnConfig, ArrayList<TSColumnConfig>> map = new LinkedHashMap<TSColumnConfig, ArrayList<TSColumnConfig>>();
		map.put(new TSAttributeColumn("a1", "year", ValueType.TEXT), second);
		map.put(new TSAttributeColumn("a2", "month", ValueType.TEXT), second);
		ColumnMapPanelVertical panel = new ColumnMapPanelVertical();
		// The panel is attached so its select elements live in the document, and it is removed at
		// the end.
		RootPanel.get().add(panel);
		panel.setup(map, "First", "First", "Second", "Second");
		NodeList<Element> lists = panel.getElement().getElementsByTagName("select");
		SelectElement a = lists.getItem(0).cast(), b = lists.getItem(1).cast();
		// The second list is set to its second entry before the first list changes, and the change
		// event must keep b2 selected.
		b.setSelectedIndex(1);
		// 1 minus the current index switches the first list between entries 0 and 1, whichever is
		// selected.
		a.setSelectedIndex(1 - a.getSelectedIndex());
		a.dispatchEvent(Document.get().createChangeEvent());
		assertEquals("b2", b.getValue());
		RootPanel.get().remove(panel);
	}
}
