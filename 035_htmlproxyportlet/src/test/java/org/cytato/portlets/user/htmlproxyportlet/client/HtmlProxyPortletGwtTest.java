package org.cytato.portlets.user.htmlproxyportlet.client;

import com.google.gwt.dom.client.Document;
import com.google.gwt.dom.client.Element;
import com.google.gwt.dom.client.IFrameElement;
import com.google.gwt.junit.client.GWTTestCase;
import com.google.gwt.user.client.Timer;

/** The HTML proxy as its page loads it, against its RPC servlet and the LMSSiteUrl profile. */
public class HtmlProxyPortletGwtTest extends GWTTestCase {

	@Override
	public String getModuleName() {
		return "org.cytato.portlets.user.htmlproxyportlet.HtmlProxyPortletGTest";
	}

	public void testFrameShowsTheLmsSignedIn() {
		final Element div = Document.get().getBody().appendChild(Document.get().createDivElement());
		div.setId("HTMLProxyPortletDiv");
		new HtmlProxyPortletG().onModuleLoad();
		delayTestFinish(30000);
		new Timer() {
			@Override
			public void run() {
				IFrameElement frame = IFrameElement.as(div.getElementsByTagName("iframe").getItem(0));
				if (frame.getSrc().contains("uname=")) {
					cancel();
					// no portal user in the test's session: the servlet signs in its test user
					assertTrue(frame.getSrc(), frame.getSrc().endsWith("/lms/d4s/index.php?uname=test.user"));
					assertEquals("450px", frame.getStyle().getHeight());
					finishTest();
				}
			}
		}.scheduleRepeating(100);
	}
}
