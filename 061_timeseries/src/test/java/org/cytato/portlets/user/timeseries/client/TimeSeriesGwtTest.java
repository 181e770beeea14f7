package org.cytato.portlets.user.timeseries.client;

import java.util.ArrayList;
import java.util.HashMap;

import org.cytato.portlets.user.timeseries.client.csv.importwizard.CSVImportStatus;
import org.cytato.portlets.user.timeseries.client.csv.importwizard.ImportState;
import org.cytato.portlets.user.timeseries.client.csv.importwizard.progress.FakeImportProgressUpdater;
import org.cytato.portlets.user.timeseries.client.datagrid.model.TSColumnConfig;
import org.cytato.portlets.user.timeseries.client.events.TSPortletManager;
import org.cytato.portlets.user.timeseries.client.ts.gis.TransformationColumnType;
import org.cytato.portlets.user.timeseries.client.ts.gis.TransformationType;
import org.cytato.portlets.user.timeseries.client.tstree.TSTree;
import org.cytato.portlets.user.timeseries.client.tstree.TSTreeAccess;
import org.cytato.portlets.user.timeseries.client.tstree.model.GWTCSV;
import org.cytato.portlets.user.timeseries.client.tstree.model.GWTCuration;
import org.cytato.portlets.user.timeseries.client.tstree.model.GWTTS;

import com.google.gwt.dom.client.Document;
import com.google.gwt.junit.client.GWTTestCase;
import com.google.gwt.user.client.Timer;
import com.google.gwt.user.client.rpc.AsyncCallback;
import com.google.gwt.user.client.ui.RootPanel;
import com.google.gwt.user.client.ui.UIObject;
import com.gwtext.client.data.Node;
import com.gwtext.client.widgets.tree.TreeNode;

/** The Time Series application as its host page loads it, against its RPC services and data servlets. */
public class TimeSeriesGwtTest extends GWTTestCase {

	interface Step {
		boolean ready();

		void run();
	}

	@Override
	public String getModuleName() {
		return "org.cytato.portlets.user.timeseries.TimeSeriesTest";
	}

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
				if (i == steps.length) {
					cancel();
					finishTest();
				} else if (steps[i].ready())
					steps[i++].run();
			}
		}.scheduleRepeating(100);
	}

	private static TreeNode child(TreeNode node, String text) {
		for (Node c : node.getChildNodes())
			if (text.equals(((TreeNode) c).getText()))
				return (TreeNode) c;
		return null;
	}

	private static String page() {
		return RootPanel.get("TimeSeriesPortlet").getElement().getInnerText();
	}

	private static String body() {
		return Document.get().getBody().getInnerText();
	}

	private static TSPortletManager manager() {
		return TSPortletManager.getInstance();
	}

	private static void load() {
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
				return child(tree.csv(), "Catches") != null && child(tree.curation(), "Catches under edit") != null && child(tree.ts(), "Catches series") != null;
			}

			public void run() {
				assertEquals("Areas", ((TreeNode) tree.csv().getFirstChild()).getText());
				assertFalse(page().contains("VTI"));
				tree.search("atch");
				assertFalse(UIObject.isVisible(child(tree.csv(), "Areas").getUI().getEl()));
				assertTrue(UIObject.isVisible(child(tree.csv(), "Catches").getUI().getEl()));
				tree.search("");
				assertTrue(UIObject.isVisible(child(tree.csv(), "Areas").getUI().getEl()));
				tree.select(child(tree.csv(), "Catches"));
				assertTrue(page().contains("Catches"));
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
				manager().setImportBackground(status, upload);
				upload.run();
				upload.run();
				assertEquals(ImportState.UPLOADTERMINATED, status.getState());
				tree.select(child(tree.csv(), "Parked import"));
				manager().resumeSelectedImport();
				assertNull(child(tree.csv(), "Parked import"));
				assertTrue(body().contains("CSV configuration"));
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
				chosen.put(TransformationColumnType.CSQUARE, columns.get(1).getId());
				manager().makeGISLayers(TransformationType.CSQUARE, chosen);
			}
		}, new Step() {
			public boolean ready() {
				return body().contains("GIS Viewer: ") && body().contains("Tuna");
			}

			public void run() {
				assertTrue(body().contains("csquare"));
			}
		});
	}
}
