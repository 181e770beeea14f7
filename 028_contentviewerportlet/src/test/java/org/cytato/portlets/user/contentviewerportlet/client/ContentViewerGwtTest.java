package org.cytato.portlets.user.contentviewerportlet.client;

import java.util.ArrayList;

import com.google.gwt.core.client.GWT;
import com.google.gwt.dom.client.Document;
import com.google.gwt.dom.client.Element;
import com.google.gwt.dom.client.NodeList;
import com.google.gwt.http.client.Request;
import com.google.gwt.http.client.RequestBuilder;
import com.google.gwt.http.client.RequestCallback;
import com.google.gwt.http.client.RequestException;
import com.google.gwt.http.client.Response;
import com.google.gwt.junit.client.GWTTestCase;
import com.google.gwt.user.client.Timer;
import com.google.gwt.user.client.rpc.AsyncCallback;
import com.google.gwt.user.client.rpc.ServiceDefTarget;

import org.cytato.portlets.user.contentviewerportlet.shared.BasketDesc;

/** The content viewer as its host page loads it, against its RPC and file servlets and the stand-ins. */
public class ContentViewerGwtTest extends GWTTestCase {

	@Override
	public String getModuleName() {
		return "org.cytato.portlets.user.contentviewerportlet.ContentViewerTest";
	}

	private static Element element(String tag, String text) {
		NodeList<Element> list = Document.get().getElementsByTagName(tag);
		for (int i = 0; i < list.getLength(); i++)
			if (list.getItem(i).getInnerText().startsWith(text))
				return list.getItem(i);
		return null;
	}

	/** The Transform button beside the target content type MIMETYPE. */
	private static Element transform(String mimeType) {
		NodeList<Element> list = Document.get().getElementsByTagName("button");
		for (int i = 0; i < list.getLength(); i++)
			if (list.getItem(i).getInnerText().equals("Transform")
					&& list.getItem(i).getParentElement().getPreviousSiblingElement().getInnerText().trim().equals(mimeType))
				return list.getItem(i);
		return null;
	}

	public void testListsTargetsAndTransformsTheSelectedObject() {
		delayTestFinish(120000);
		// one first call alone: the test server loads the servlet's classes on demand and fails when calls race to do it
		ContentViewerServiceAsync service = GWT.create(ContentViewerService.class);
		((ServiceDefTarget) service).setServiceEntryPoint(GWT.getModuleBaseURL() + "contentViewerService");
		service.getAvailableBaskets(new AsyncCallback<ArrayList<BasketDesc>>() {
			public void onFailure(Throwable caught) {
				fail(caught.toString());
			}

			public void onSuccess(ArrayList<BasketDesc> result) {
				Document.get().getBody().appendChild(Document.get().createDivElement()).setId(ContentViewerPortletG.CONTAINER_DIV);
				new ContentViewerPortletG().onModuleLoad();
				new Timer() {
					public void run() {
						if (transform("image/jpeg") == null) {
							schedule(100);
							return;
						}
						assertNotNull(transform("image/gif"));
						assertNull(transform("image/png"));
						transform("image/jpeg").dispatchEvent(Document.get().createClickEvent(0, 0, 0, 0, 0, false, false, false, false));
						fetch();
					}
				}.schedule(100);
			}
		});
	}

	/** Once the transformed object is shown, the file servlet serves it as a JPEG image. */
	private void fetch() {
		new Timer() {
			public void run() {
				Element local = element("a", "LOCAL: ");
				if (local == null) {
					schedule(100);
					return;
				}
				assertEquals("LOCAL: image/jpeg", local.getInnerText());
				String url = local.getPropertyString("href");
				assertTrue(url, url.contains("/contentviewerportletg/contentViewer;jsessionid="));
				try {
					// the test server maps the module's servlets under the test module's own base
					new RequestBuilder(RequestBuilder.GET, GWT.getModuleBaseURL() + url.substring(url.indexOf("contentViewer;"))).sendRequest(null, new RequestCallback() {
						public void onResponseReceived(Request request, Response response) {
							assertEquals(200, response.getStatusCode());
							assertEquals("image/jpeg", response.getHeader("Content-Type"));
							finishTest();
						}

						public void onError(Request request, Throwable exception) {
							fail(exception.toString());
						}
					});
				} catch (RequestException e) {
					fail(e.toString());
				}
			}
		}.schedule(100);
	}
}
