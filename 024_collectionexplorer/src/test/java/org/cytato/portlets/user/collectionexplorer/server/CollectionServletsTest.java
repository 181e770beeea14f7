/*
 * Calls the viewer and explorer RPC servlets directly, without HTTP. bind initialises a servlet on
 * the webapp folder and puts a mock POST request, carrying the per-test session of user test.user,
 * into the servlet's per-thread request field, where RPC handling would put the call's request.
 * The tests check which collections are listed, paging through a document collection and a tree
 * source to their ends, and the lookup of a document's parts, alternatives and metadata.
 */
package org.cytato.portlets.user.collectionexplorer.server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.cytato.contentmanagement.gcubemodellibrary.elements.CytaToDocument;
import org.cytato.portlets.user.collectionexplorer.client.components.BasketModelItemType;
import org.cytato.portlets.user.collectionexplorer.client.model.Client_DigiObjectInfo;
import org.cytato.portlets.user.collectionexplorer.client.model.MetadataDescriptor;
import org.cytato.portlets.user.collectionexplorer.client.model.ResultObj;
import org.cytato.portlets.user.collectionexplorer.client.model.ResultsContainer;
import org.cytato.portlets.user.collectionsviewer.server.ViewerServiceImpl;
import org.cytato.portlets.user.collectionsviewer.shared.CollectionBean;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpSession;
import org.springframework.mock.web.MockServletConfig;
import org.springframework.mock.web.MockServletContext;

import com.google.gwt.user.server.rpc.AbstractRemoteServiceServlet;
import com.google.gwt.user.server.rpc.RemoteServiceServlet;

import stubs.documents.DocumentStore;

/**
 * The collections viewer and explorer RPC servlets, called as GWT-RPC calls them (the call's request bound to the thread, which
 * is the test's: the timeouts catch a read past the end that would block).
 */
public class CollectionServletsTest {

	/**
	 * New for each test in start(), so attributes one test's servlets store never reach the next.
	 */
	private MockHttpSession session;
	private CollectionServiceImpl explorer;

	@BeforeClass
	public static void dataFolder() throws Exception {
		// A fresh temporary folder per run, set before any test so code reading portal.data sees
		// it.
		System.setProperty("portal.data", Files.createTempDirectory("portal-data").toString());
	}

	private <T extends RemoteServiceServlet> T bind(T servlet) throws Exception {
		// The resource base is relative to the working directory, so the test runs from a folder
		// beside the webapp module.
		servlet.init(new MockServletConfig(new MockServletContext("file:../webapp/src/main/webapp")));
		MockHttpServletRequest request = new MockHttpServletRequest("POST", "/collectionexplorer/greet");
		request.setSession(session);
		// The request is seen only on the thread that set it, which is the test's own, the same
		// thread that then calls the servlet.
		ThreadLocal<Object> local = new ThreadLocal<Object>();
		local.set(request);
		// perThreadRequest is private to the GWT base class, so reflection swaps it;
		// getThreadLocalRequest then returns this request and its session.
		Field f = AbstractRemoteServiceServlet.class.getDeclaredField("perThreadRequest");
		f.setAccessible(true);
		f.set(servlet, local);
		return servlet;
	}

	@Before
	public void start() throws Exception {
		session = new MockHttpSession();
		session.setAttribute("username", "test.user");
	}

	@Test
	public void listsUserCollectionsAndTreeSources() throws Exception {
		// A collection created with false as fourth argument; the last assertion checks it is not
		// listed.
		DocumentStore.createCollection(null, "Hidden", "not a user collection", false, "/cytato");
		List<String> names = new ArrayList<String>();
		for (CollectionBean c : bind(new ViewerServiceImpl()).getAvailableCollections())
			names.add(c.getName() + "/" + c.getSource());
		assertTrue(names.toString(), names.contains("Sample collection/Content Manager"));
		assertTrue(names.toString(), names.contains("Sample species/Tree Manager"));
		assertTrue(names.toString(), !names.contains("Hidden/Content Manager"));
	}

	private String title(ResultsContainer page) {
		// The first result's title; an empty page makes get(0) throw.
		return page.getResults().get(0).getTitle();
	}

	@Test(timeout = 20000)
	public void pagesToTheEndOfOneCollectionThenThroughAnother() throws Exception {
		explorer = bind(new CollectionServiceImpl());
		explorer.initialize("sample");
		// Item 0 of the sample collection is "Sample image".
		assertEquals("Sample image", title(explorer.getNextItem("sample", 0, 0)));
		// Items 1 to 9 each report "false" in option 1; with item 0 they fill the first page of
		// ten, so step 0 of the next page is item 11, "Note 11", with option 0 "11".
		for (int i = 1; i < 10; i++)
			assertEquals("false", explorer.getNextItem("sample", 2, i).getOptions()[1]);
		ResultsContainer next = explorer.getNextItem("sample", 2, 0);
		assertEquals("Note 11", title(next));
		assertEquals("11", next.getOptions()[0]);
		Thread.sleep(200); // the reader has then read the whole collection, as it has while the user looks at a page
		// Note 12 is the last item: option 2 is now "false" and option 5 "true".
		ResultsContainer last = explorer.getNextItem("sample", 2, 1);
		assertEquals("Note 12", title(last));
		assertEquals("false", last.getOptions()[2]);
		assertEquals("true", last.getOptions()[5]);
		Thread.sleep(200);
		// Past the last item the call returns null; the test timeout catches a read that would
		// block instead.
		assertNull(explorer.getNextItem("sample", 2, 2));
		// Moving back to position 0 with 1 returns the first item again.
		assertEquals("Sample image", title(explorer.getNextItem("sample", 1, 0)));

		// A second collection of three plain-text documents A, B and C, read by the same servlet
		// instance after the first.
		String other = DocumentStore.createCollection(null, "Other", "", true, "/cytato");
		for (String n : new String[] { "A", "B", "C" }) {
			CytaToDocument d = new CytaToDocument();
			d.setName(n);
			d.setMimeType("text/plain");
			d.setBytestream(n.getBytes());
			DocumentStore.write(other, d);
		}
		explorer.initialize(other);
		assertEquals("A", title(explorer.getNextItem(other, 0, 0)));
		assertEquals("B", title(explorer.getNextItem(other, 2, 1)));
		Thread.sleep(200);
		// C, the third and last, is the one reporting "true" in option 5; the step after it
		// returns null.
		assertEquals("true", explorer.getNextItem(other, 2, 2).getOptions()[5]);
		Thread.sleep(200);
		assertNull(explorer.getNextItem(other, 2, 3));
	}

	@Test(timeout = 20000)
	public void pagesThroughTrees() throws Exception {
		explorer = bind(new CollectionServiceImpl());
		explorer.initializeTreeManager("sample-source");
		String first = title(explorer.getNextTreeItem("sample-source", 0, 0));
		// Tree items come back as HTML, each field a strong label followed by its value and a line
		// break.
		assertTrue(first, first.contains("<strong>Provenance: </strong>FishBaseSample dataset<br /><strong>Scientific Name: </strong>Thunnus thynnus"));
		assertTrue(title(explorer.getNextTreeItem("sample-source", 2, 1)).contains("Gadus morhua"));
		assertTrue(title(explorer.getNextTreeItem("sample-source", 2, 2)).contains("Author: </strong>Walbaum, 1792"));
	}

	@Test
	public void metadataOfADocumentNotReadSinceTheStartIsNull() throws Exception {
		// No initialize or getNextItem call comes first, and the servlet answers this lookup with
		// null.
		assertNull(bind(new CollectionServiceImpl()).getMetadataFormatAndLang("sample-text-dc", "sample-text"));
	}

	@Test(timeout = 20000)
	public void describesPartsAndFormatsMetadata() throws Exception {
		explorer = bind(new CollectionServiceImpl());
		explorer.initialize("sample");
		// Reads item 0, then item 1, the text document whose parts, alternatives and metadata are
		// looked up below.
		explorer.getNextItem("sample", 0, 0);
		ResultObj text = explorer.getNextItem("sample", 2, 1).getResults().get(0);
		Client_DigiObjectInfo doc = text.getDigiObjInfo();
		assertEquals("sample-text", doc.getOid());
		Client_DigiObjectInfo part = explorer.getDigitalObjectOnDemand(doc.getParts().get(0).getTarget(), doc.getOid(), BasketModelItemType.PART);
		// The part is "Chapter 1", text/plain, 9 bytes long.
		assertEquals("Chapter 1 text/plain 9", part.getName() + " " + part.getMimetype() + " " + part.getLenght());
		assertEquals("text/html", explorer.getDigitalObjectOnDemand(doc.getAlternatives().get(0).getTarget(), doc.getOid(), BasketModelItemType.ALTERNATIVE)
				.getMimetype());
		MetadataDescriptor md = explorer.getMetadataFormatAndLang(doc.getMetadata().get(0).getTarget(), doc.getOid());
		assertEquals("dc - en", md.getFormat() + " - " + md.getLanguage());
		assertTrue(md.getContent(), md.getContent().contains("<dc:subject>sea</dc:subject>"));
		// Whitespace between tags is removed before matching, so indentation in the formatted
		// table does not matter.
		assertTrue(md.getFormattedXML(), md.getFormattedXML().replaceAll(">\\s+<", "><").contains("<td><b>subject</b></td><td>sea</td>"));
	}
}
