/*
 * Serves a GWT RPC service that lets a client step through a collection one item at a time, either
 * as CytaToDocument objects or as Tree objects. Each initialize method picks a reader, either
 * reused from a reader buffer in session or newly built. It then starts a background thread that
 * copies the remote stream into a bounded queue of 20 and, when the stream ends, writes the item
 * count and an end flag into the session. getNextItem and getNextTreeItem turn the session
 * starting point plus an index into a position. They serve that position from a session list of
 * items already pulled, or take the next item from the queue, and return it with paging options.
 * Documents returned by getNextItem are also kept by id in a map held by the servlet instance.
 * getDigitalObjectOnDemand and getMetadataFormatAndLang read from that map, so they find only
 * documents that were already returned.
 */
package org.cytato.portlets.user.collectionexplorer.server;

import com.google.gwt.user.server.rpc.RemoteServiceServlet;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.NoSuchElementException;
import java.util.Vector;
import java.util.concurrent.LinkedBlockingQueue;

import javax.servlet.http.HttpSession;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.TransformerException;

import org.cytato.application.framework.core.session.ASLSession;
import org.cytato.application.framework.core.session.SessionManager;
import org.cytato.application.framework.sms.DigiObjectInfo;
import org.cytato.application.framework.sms.util.StorageReference;
import org.cytato.common.clients.fw.queries.StatefulQuery;
import org.cytato.common.core.scope.CYTATOScope;
import org.cytato.common.core.utils.logging.CYTATOClientLog;
import org.cytato.common.scope.api.ScopeProvider;
import org.cytato.contentmanagement.contentmanager.stubs.calls.iterators.RemoteIterator;
import org.cytato.contentmanagement.gcubedocumentlibrary.io.DocumentReader;
import org.cytato.contentmanagement.gcubedocumentlibrary.projections.DocumentProjection;
import org.cytato.contentmanagement.gcubedocumentlibrary.projections.Projections;
import org.cytato.contentmanagement.gcubemodellibrary.elements.CytaToAlternative;
import org.cytato.contentmanagement.gcubemodellibrary.elements.CytaToAnnotation;
import org.cytato.contentmanagement.gcubemodellibrary.elements.CytaToDocument;
import org.cytato.contentmanagement.gcubemodellibrary.elements.CytaToMetadata;
import org.cytato.contentmanagement.gcubemodellibrary.elements.CytaToPart;
import org.cytato.contentmanagement.gcubemodellibrary.elements.InnerElements;
import org.cytato.data.streams.Stream;
import org.cytato.data.tml.proxies.TReader;
import org.cytato.data.tml.proxies.TServiceFactory;
import org.cytato.data.trees.data.Tree;
import org.cytato.data.trees.io.Bindings;
import org.cytato.data.trees.patterns.Patterns;
import org.cytato.portlets.session.client.ResultRecord;
import org.cytato.portlets.user.collectionsviewer.server.DocReaderBuffer;
import org.cytato.portlets.user.collectionexplorer.client.CollectionService;
import org.cytato.portlets.user.collectionexplorer.client.components.BasketModelItemType;
import org.cytato.portlets.user.collectionexplorer.client.model.Client_DigiObjectInfo;
import org.cytato.portlets.user.collectionexplorer.client.model.Client_StorageReference;
import org.cytato.portlets.user.collectionexplorer.client.model.MetadataDescriptor;
import org.cytato.portlets.user.collectionexplorer.client.model.ResultObj;
import org.cytato.portlets.user.collectionexplorer.client.model.ResultType;
import org.cytato.portlets.user.collectionexplorer.client.model.ResultsContainer;
import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

/**
 * The server side implementation of the RPC service.
 */
@SuppressWarnings("serial")
public class CollectionServiceImpl extends RemoteServiceServlet implements CollectionService {
	/**
	 * Session attribute keys. GCUBEDOCS_CACHED and TREES_CACHED hold the lists of items already
	 * taken from the queue. TOTAL_NUMBER and BUFFER_END are written by the filler thread once the
	 * stream is exhausted. The two READER_INSTANCE keys hold the reader chosen during
	 * initialization. The results-per-page key is read from the HTTP session rather than the
	 * ASLSession.
	 */
	public static final String RESULTS_PER_PAGE_ATTRIBUTE_NAME = "RESULTS_NUMBER_PER_PAGE";
	public static final String GCUBEDOCS_CACHED = "GCUBEDOCS_CACHED";
	public static final String TREES_CACHED = "TREEDOCS_CACHED";
	public static final String BUFFER_END = "BUFFER_END";
	public static final String TOTAL_NUMBER = "TOTAL_NUMBER";
	public static final String CM_READER_INSTANCE = "CM_READER_INSTANCE";
	public static final String TM_READER_INSTANCE = "TM_READER_INSTANCE";
	
	public static final CYTATOClientLog _log = new CYTATOClientLog(CollectionServiceImpl.class);

	private  HashMap<String, DocumentReader> cmreaders = new HashMap<String, DocumentReader>();
	private  HashMap<String, TReader> tmreaders = new HashMap<String, TReader>();

	/**
	 * handle remote iterator
	 */
	private DocumentReader cmreader = null;
	private TReader tmreader = null;
	private Iterator<CytaToDocument> iterator = null;
	
	/**
	 * A debug flag
	 */
	private boolean debug = false;
	
	int cc = 0;
	
	/**
	 * Cached CytaTo Document
	 */
	private HashMap<String, CytaToDocument> cacheForCytaToDocuments = new HashMap<String, CytaToDocument>();
	
	
	/**
	 * Get the ASLSession related to this session
	 * @return the {@link ASLSession}
	 */
	private ASLSession getASLSession() {
		// This fixed scope is applied only in the branch below where the HTTP session carries no
		// user name.
		String scope = "/cytato/devsec";
		// Reads the thread-local request, so this method works only on a request thread; the
		// filler threads capture the session in a final variable instead of calling it.
		String sessionID = getThreadLocalRequest().getSession().getId();
		String user = (String)getThreadLocalRequest().getSession().getAttribute("username");

		
		// With no "username" attribute, a fixed fallback user name is used and the session's scope
		// is forced to the fixed value. Otherwise the session manager's session for this ID and
		// user is returned with whatever scope it already has.
		if(user==null){
			System.out.println("USER IS NULL");
			user = "test.user";
			ASLSession session = SessionManager.getInstance().getASLSession(sessionID, user);
			
			session.setScope(scope);
			
			return session;
		}
		else
		{		
			return SessionManager.getInstance().getASLSession(sessionID, user);
		}
	}
	
	/**
	 * Used for paging through tree
	 * @param startingPoint the startingPoint
	 */
	private void setStartingPoint(String startingPoint){
    	// Stored as a String here, while the "previous page" branches store an Integer under the
    	// same key.
    	getASLSession().setAttribute("startingPoint", startingPoint);
    }
	
	/**
	 * Gets the starting point
	 * @return the startingPoint
	 */
	private int getStartingPoint(){
		int startingPoint;
		// Parsing toString() accepts both the String and the Integer forms of the attribute. The
		// default of 1 makes positions 1-based.
		if(getASLSession().getAttribute("startingPoint")!=null){
			startingPoint =Integer.parseInt(getASLSession().getAttribute("startingPoint").toString());
			return startingPoint;
		}
		else
			return 1;
	}
	
	/**
	 * Used to initialize a CollectionManager
	 * @param collectionId
	 */
	@Override
	public void initializeTreeManager(String collectionId) {
		// Builds the tree queue and stores it under "myTreebuffer", where getNextTreeItem looks
		// for it. Any exception is printed and swallowed, leaving the existing attribute
		// untouched.
		_log.debug("initialize collection "+collectionId);
		try {
			LinkedBlockingQueue<Tree> buffer = initializeTreeManager(collectionId, getASLSession().getScope());
			getASLSession().setAttribute("myTreebuffer", buffer);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * get the Tree Reader for a given collection
	 * @param collectionId the collection id
	 * @return the tree reader
	 */
	private TReader getTreeReader(String collectionId){
		TReader toReturn=null;
		// The session's scope name is set on ScopeProvider before the reader is built, so the
		// reader is created in that scope. Any exception leaves the result null.
		String scope = getASLSession().getScopeName();
		try {
			StatefulQuery query = TServiceFactory.readSource()
					.withId(collectionId)
					.build();
			ScopeProvider.instance.set(scope.toString());
			toReturn = TServiceFactory.reader().matching(query).build();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return toReturn;
	}
	
	/**
	 * Initialize the Collection Manager
	 * @param collectionId the collection id
	 * @param scope the scope where buffer must be initialized
	 * @return
	 * @throws Exception
	 */
	protected LinkedBlockingQueue<Tree> initializeTreeManager(String collectionId, CYTATOScope scope) throws Exception { 
		final String collectionID = collectionId;
		// Clearing the tree cache and both end markers first keeps a finished stream from a
		// previous collection from cutting paging short on the new one.
		clearCachedTrees();
		final ASLSession session = getASLSession();
		session.setAttribute(BUFFER_END, null);
		session.setAttribute(TOTAL_NUMBER, null);
		long startTime=System.currentTimeMillis();
		
		/*
		 * Reuse the reader held by the {@link TreeReaderBuffer} in session,
		 * or create a new one if it cannot be found
		 */
		TReader tmReader = null;
		// Any exception here falls back to building a new reader with getTreeReader. That includes
		// a missing "TMReaderBuffer" attribute or an attribute of another type. If that also
		// yields null, the get call below throws out of this method.
		try{
			TreeReaderBuffer trb = (TreeReaderBuffer)getASLSession().getAttribute("TMReaderBuffer");
			tmReader = trb.getReader(collectionID);
		}
		catch(Exception e)
		{
			System.out.println("We could not locate TM reader buffer");
			tmReader = getTreeReader(collectionID);
		}
		getASLSession().setAttribute(TM_READER_INSTANCE, tmReader);
		System.out.println("TReader setup in "+(System.currentTimeMillis()-startTime));
		System.out.println("getting iterator");
		startTime=System.currentTimeMillis();
		
		// Streams every tree of the source that matches the catch-all tree pattern.
		final Stream<Tree> trees = tmReader.get(Patterns.tree());
		System.out.println("Iterator in "+(System.currentTimeMillis()-startTime));

		// If the previous filler is blocked in put on its full queue, the interrupt makes it
		// return without writing TOTAL_NUMBER or BUFFER_END. Those end markers would otherwise end
		// the new collection's paging.
		Thread previousFiller = (Thread) session.getAttribute("treeFiller");
		if (previousFiller != null)
			previousFiller.interrupt();
		// Capacity 20 bounds read-ahead: put blocks once 20 trees wait, so the stream is pulled
		// only 20 items ahead of what clients have taken.
		final LinkedBlockingQueue<Tree> buffer = new LinkedBlockingQueue<Tree>(20);
		Thread filler = new Thread(){
			public void run(){
				int i = 0;
				System.out.println("starting filling");
				// Exceptions other than an interrupt are printed and the loop continues with the
				// next hasNext check. The counter i therefore counts only trees actually queued.
				while (trees.hasNext()) {
					try{
						System.out.println("pulling "+i);
						buffer.put(trees.next());
						i++;
						
					}catch(InterruptedException e){
						return;
					}catch(Exception e){
						e.printStackTrace();
					}
				}
				
				// TOTAL_NUMBER is written before BUFFER_END, so any reader that sees the end flag
				// as "true" already finds the final count. For a stream of 3 trees the count is 3.
				session.setAttribute(TOTAL_NUMBER, i);
				session.setAttribute(BUFFER_END, ""+true);
			}
		};
		filler.start();

		// Kept in session so the next initialization for this session can interrupt this thread.
		session.setAttribute("treeFiller", filler);
		System.out.println("tm buffer initialized");
		return buffer;		
	}
	
	/**
	 * Transform an xml tree in a snippet
	 * @param treeXMltoParse the tree to parse
	 * @return the snippet
	 */
	private String getTreeDisplay(String treeXMltoParse){
		// Builds the snippet from the text of the first child of each child under the first
		// "provenance" element, then the first "scientificName" and "author" texts, each escaped.
		// A parse failure, a missing element or a child without a first child throws, and
		// getNextTreeItem catches that.
		String htmlToReturn="<strong>Provenance: </strong>";
		Document doc = null;
		
		doc = getDocumentGivenXML(treeXMltoParse);
		Node root = doc.getElementsByTagName("provenance").item(0);
		NodeList children = root.getChildNodes();
		for(int i=0;i<children.getLength();i++){
			htmlToReturn += escapeHtml(children.item(i).getFirstChild().getNodeValue());
		}
		root = doc.getElementsByTagName("scientificName").item(0);
		htmlToReturn += "<br /><strong>Scientific Name: </strong>";
		htmlToReturn += escapeHtml(root.getFirstChild().getNodeValue());

		root = doc.getElementsByTagName("author").item(0);
		htmlToReturn += "<br /><strong>Author: </strong>";
		htmlToReturn += escapeHtml(root.getFirstChild().getNodeValue());
		return htmlToReturn;
	}

	/**
	 * Encode a text value for inclusion in HTML
	 * @param text the text
	 * @return the encoded text, or null if text is null
	 */
	private static String escapeHtml(String text){
		// Replaces the five HTML-significant characters with entities and copies all others. For
		// example, a<b & 'c' becomes a&lt;b &amp; &#39;c&#39;. Null returns null, which string
		// concatenation renders as "null".
		if (text == null)
			return null;
		StringBuilder sb = new StringBuilder(text.length());
		for (int i = 0; i < text.length(); i++) {
			char c = text.charAt(i);
			switch (c) {
			case '&': sb.append("&amp;"); break;
			case '<': sb.append("&lt;"); break;
			case '>': sb.append("&gt;"); break;
			case '"': sb.append("&quot;"); break;
			case '\'': sb.append("&#39;"); break;
			default: sb.append(c);
			}
		}
		return sb.toString();
	}
	
	/**
	 * Get the next set of tree. The index average is useless utils now
	 * @param collectionID the collection on top of which the visit happens
	 * @param mode see "ASK FOR TREES" section
	 * @param index see "ASK FOR TREES" section
	 * @return the searchresultscontainer
	 */
	@Override
	public ResultsContainer getNextTreeItem(String collectionID, int mode, int index) {

		Vector<ResultObj> allResultsContainer = null;
		Tree tree = null;
		int newStartingPoint = 1;
		int from = 0;

		// from and to are computed from the page but the item lookup below uses only the session
		// starting point and index.
		from = getStartingPoint();
		@SuppressWarnings("unused")
		int to = from + readResultsPerPageFromSession();
		/**
		 * ASK FOR TREES
		 * 0 first chunk of trees
		 * 1 previous chunk of trees
		 * 2 next chunk of trees

		 */
		if (mode == 0) {
			// Mode 0 rewinds to position 1 without touching the cache, so already-pulled trees are
			// served again from the cache.
			setStartingPoint("1"); //starting point is reinitialized
		} else if (mode == 2) {
			// Mode 2 with index 0 moves forward one page: starting point 1 with page size 10
			// becomes 11. A nonzero index keeps the current starting point.
			if (index == 0) {
				newStartingPoint = getStartingPoint();
				newStartingPoint += readResultsPerPageFromSession();
				setStartingPoint(""+newStartingPoint);
				from = newStartingPoint - 1;
				_log.debug("newStartingPoint"+newStartingPoint);
			} else {
				newStartingPoint = Integer.parseInt(getASLSession().getAttribute("startingPoint").toString());
			}

		} else if (mode == 1) {
			// Mode 1 with index 0 moves back one page, for example from 11 to 1. The value is
			// stored as an Integer, which getStartingPoint parses through toString.
			if(index == 0) {
				newStartingPoint = Integer.parseInt(getASLSession().getAttribute("startingPoint").toString()); //the previous starting points
				_log.debug("newStartingPoint"+newStartingPoint);
				newStartingPoint -= readResultsPerPageFromSession();
				getASLSession().setAttribute("startingPoint", newStartingPoint);
				from = newStartingPoint - 1;
				to = from + readResultsPerPageFromSession()-1;  
			}
		}

		/**
		 * Initialize the buffer if it is not in session yet
		 */
		LinkedBlockingQueue<Tree> buffer = null;
		// Lazily builds the queue when no initialize call has stored one. If that fails, buffer
		// stays null and the take below throws, which makes this method return null.
		if (getASLSession().getAttribute("myTreebuffer") == null) {
			System.out.println("tree buffer not found for collection "+collectionID);
			try {
				buffer = initializeTreeManager(collectionID,getASLSession().getScope());
				getASLSession().setAttribute("myTreebuffer", buffer);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		else {
			buffer = (LinkedBlockingQueue) getASLSession().getAttribute("myTreebuffer");
		}
		
		List<Tree> trees = getCachedTrees();
		// askingFor is the 0-based position: starting point 11 with index 3 gives 13. Positions
		// below the cache size come from the cache. Otherwise the next queued tree is taken, which
		// matches askingFor only when callers ask for positions in order, one past the cache end.
		int askingFor = getStartingPoint()-1+index;
		System.out.println("askingFor "+askingFor+" size="+trees.size());
		if (askingFor<trees.size()){
			tree = trees.get(askingFor);
			System.out.println("Getting from cache");
		}
		else{
			// Once the filler has finished and askingFor reaches the total pulled, no tree
			// remains, so the method returns null instead of blocking forever on take. With 3
			// trees, askingFor 3 returns null. Before the end is known, take waits for the filler.
			if (isbufferEndReached()&&askingFor>=getbufferEndSize())
				return null;
			try {
				System.out.println("Getting next document");
				tree = buffer.take();
			} catch (Exception e1) {
				System.out.println("buffer.take() Exception");
				return null;
			}
			// Appending to the session cache lets later backward or repeated requests for this
			// position skip the queue.
			addCachedTree(tree);
		}
		
		/**
		 * get the title from tree
		 */
		String fullTree = "text";

		// If the snippet cannot be built, the placeholder "text" is used as title and HTML.
		try{
			fullTree = getTreeDisplay(Bindings.toText(tree));
			System.out.println(fullTree);
		}
		catch(Exception e){
			_log.debug("toText(tree) == NULL");
		}

		ResultObj res = new ResultObj();
		// A NullPointerException while filling the fields replaces them with fixed placeholder
		// values.
		try{
			res.setTitle(fullTree);
			res.setOid("1111");
			res.setHtmlText("<span style=\"font-size:14px;\">"+fullTree+"</span>");
			res.setCurrUserName(getASLSession().getUsername());
			res.setCollectionID(collectionID);
			res.setCollectionName("");
		}		
		catch(NullPointerException e){
			res.setTitle("title");
			res.setOid("0000000");
			res.setHtmlText("<span style=\"font-size:14px;\">Title</span>");
			res.setCurrUserName(getASLSession().getUsername());
			res.setCollectionID(collectionID);
			res.setCollectionName("");
		}

		// The record reuses the fields just set, with "dc" and the session's scope name as the
		// fixed extra fields.
		ResultRecord resultRec = new ResultRecord(res.getOid(), res.getTitle(), "dc", getASLSession().getScopeName(), "" , collectionID, res.getHtmlText(),"","");

		/**
		 * we set the common information of the Digital Object
		 */
		res.setResultRec(resultRec);
		// Trees carry no digital-object references, so an empty info object is attached.
		res.setDigiObjInfo(new Client_DigiObjectInfo());


		if(allResultsContainer == null){
			allResultsContainer = new Vector<ResultObj>();
		}
		allResultsContainer.add(res);

		// Option slots: 0 starting point, 1 previous enabled, 2 next enabled, 3 page size, 4
		// current 1-based position, 5 whether this is the last item, 6 collection id.
		String options [] = new String [7];
		

		options[0] = ""+getStartingPoint();

		//if is first chunk, disable previous, if there's next chunk, enable next
		options[1] = ""+ !(options[0].equals("1"));

		//if there's not a next chunk disable Next and enable Previous
		if(isbufferEndReached()&&getbufferEndSize()==getStartingPoint()+index){
			options[2] = ""+false;
			_log.trace("I'm the last one: "+getbufferEndSize());
			options[4] = ""+getbufferEndSize();
			options[5] = ""+true;
		}else{
			options[2] = ""+true;
			options[5] = ""+false;
		}

		_log.debug(isbufferEndReached()+" - "+getbufferEndSize()+" = "+(getStartingPoint()+index));

		options[3]=""+readResultsPerPageFromSession();
		// This overwrites slot 4, but in the last-item case the total and the position are equal,
		// so the value is the same.
		options[4] = ""+(getStartingPoint()+index);
		
		// Only the single result of this call is stored in session as the current result objects.
		getASLSession().setAttribute("theResultObjects", allResultsContainer);
		
		// the last collection asked
		options[6] = collectionID;
		
		ResultsContainer toReturn = new ResultsContainer(allResultsContainer, options, ResultType.RESULTS, null);
		
		return toReturn;

	}
	
	/**
	 * Get the next set of @CytaToDocument. The index average is useless utils now
	 * @param collectionID the collection on top of which the visit happens
	 * @param mode see "ASK FOR DOCUMENTS" section
	 * @param index see "ASK FOR TREES" section
	 * @return the searchresultscontainer
	 */
	@Override
	public ResultsContainer getNextItem(String collectionID, int mode, int index) {
		// Uses the same paging rules as getNextTreeItem but with the document queue "mybuffer",
		// the document cache and initialize.
		Vector<ResultObj> allResultsContainer = null;
		CytaToDocument doc = new CytaToDocument();
		int newStartingPoint = 1;
		int from = 0;

		from = getStartingPoint();
		@SuppressWarnings("unused")
		int to = from + readResultsPerPageFromSession();
		/**
		 * ASK FOR DOCUMENTS
		 * 0 first chunk of doc
		 * 1 previous chunk of doc
		 * 2 next chunk of doc

		 */
		if (mode == 0) {
			setStartingPoint("1"); //starting point is reinitialized
		} else if (mode == 2) {
			if (index == 0) {
				newStartingPoint = getStartingPoint();
				newStartingPoint += readResultsPerPageFromSession();
				setStartingPoint(""+newStartingPoint);
				from = newStartingPoint - 1;
				_log.debug("newStartingPoint"+newStartingPoint);
			} else {
				newStartingPoint = Integer.parseInt(getASLSession().getAttribute("startingPoint").toString());
			}

		} else if (mode == 1) {
			if(index == 0) {
				newStartingPoint = Integer.parseInt(getASLSession().getAttribute("startingPoint").toString()); //the previous starting points
				_log.debug("newStartingPoint"+newStartingPoint);
				newStartingPoint -= readResultsPerPageFromSession();
				getASLSession().setAttribute("startingPoint", newStartingPoint);
				from = newStartingPoint - 1;
				to = from + readResultsPerPageFromSession()-1;  
			}
		}

		LinkedBlockingQueue<CytaToDocument> buffer = null;
		// Lazily builds the document queue when none is stored. initialize can return null, which
		// leaves the attribute null so a later call tries again.
		if (getASLSession().getAttribute("mybuffer") == null) {
			System.out.println("buffer not found for collection "+collectionID);
			try {
				buffer = initialize(collectionID,getASLSession().getScope());
				getASLSession().setAttribute("mybuffer", buffer);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		else {
			buffer = (LinkedBlockingQueue) getASLSession().getAttribute("mybuffer");
		}
		
		/**
		 * WE SHOULD MODIFY THIS CODE IF WE'LL PAGING
		 */
		List<CytaToDocument> docs = getCachedGDOCS();
		// Same 0-based position rule as for trees: positions already pulled come from the cache,
		// and the next one is taken from the queue in order.
		int askingFor = getStartingPoint()-1+index;
		System.out.println("askingFor "+askingFor+" size="+docs.size());
		if (askingFor<docs.size()){
			doc = docs.get(askingFor);
			System.out.println("Getting from cache");
		}
		else{
			// Returns null once the filler has finished and askingFor has reached the total,
			// rather than blocking on an empty queue.
			if (isbufferEndReached()&&askingFor>=getbufferEndSize())
				return null;
			try {
				System.out.println("Getting next document");
				// A null queue means initialization failed; returning null keeps take from
				// throwing.
				if (buffer == null)
					return null;
				doc = buffer.take();
			} catch (InterruptedException e1) {
				e1.printStackTrace();
				return null;
			}
			addCachedGDOC(doc);
		}

		try{
			doc.name();
		}
		catch(NullPointerException e){
			_log.debug("doc.getName == NULL");
		}

		ResultObj res = new ResultObj();
		try{
			res.setTitle(doc.name());
			// The object id is "1111" when the document has no id, otherwise its URI as text. If
			// building the URI throws, the id is left unset.
			if (doc.id() == null)
				res.setOid("1111");
			else
			{
				try {
					res.setOid(doc.uri().toString());
				} catch (IllegalStateException e) {
					e.printStackTrace();
				} catch (URISyntaxException e) {
					e.printStackTrace();
				}
			}
			// Only the HTML text is escaped; the title carries the raw name.
			res.setHtmlText("<span style=\"font-size:14px;\">"+escapeHtml(doc.name())+"</span>");
			res.setCurrUserName(getASLSession().getUsername());
			res.setCollectionID(collectionID);
			res.setCollectionName("");
		}
		catch(NullPointerException e){
			res.setTitle("title");
			res.setOid("0000000");
			res.setHtmlText("<span style=\"font-size:14px;\">Title</span>");
			res.setCurrUserName(getASLSession().getUsername());
			res.setCollectionID(collectionID);
			res.setCollectionName("");
		}

		ResultRecord resultRec = new ResultRecord(res.getOid(), res.getTitle(), "dc", getASLSession().getScopeName(), "" , collectionID, res.getHtmlText(),"","");

		/**
		 * we set the common information of the Digital Object
		 */
		res.setResultRec(resultRec);
		// This also puts the document into the id map, which must happen before its parts,
		// alternatives or metadata can be fetched on demand.
		res.setDigiObjInfo(getDigitalObjectInitialInfo(doc));


		if(allResultsContainer == null){
			allResultsContainer = new Vector<ResultObj>();
		}
		allResultsContainer.add(res);

		// Same option layout and last-item test as in getNextTreeItem.
		String options [] = new String [7];

		options[0] = ""+getStartingPoint();
		

		//if is first chunk, disable previous, if there's next chunk, enable next
		options[1] = ""+ !(options[0].equals("1"));

		//if there's not a next chunk disable Next and enable Previous
		if(isbufferEndReached()&&getbufferEndSize()==getStartingPoint()+index){
			options[2] = ""+false;
			_log.trace("I'm the last one: "+getbufferEndSize());
			options[4] = ""+getbufferEndSize();
			options[5] = ""+true;
		}else{
			options[2] = ""+true;
			options[5] = ""+false;
		}
		
		_log.debug(isbufferEndReached()+" - "+getbufferEndSize()+" = "+(getStartingPoint()+index));

		options[3]=""+readResultsPerPageFromSession();
		options[4] = ""+(getStartingPoint()+index);
		
		getASLSession().setAttribute("theResultObjects", allResultsContainer);
		
		// the last collection asked
		options[6] = collectionID;

		ResultsContainer toReturn = new ResultsContainer(allResultsContainer, options, ResultType.RESULTS, null);
		return toReturn;
	}
	
	/**
	 * Defines whether buffer is initialized or not
	 * @param session
	 * @return
	 */
	protected synchronized boolean bufferInSession(HttpSession session){
		// Returns true when no "mybuffer" attribute is present and false when one is.
		return (session.getAttribute("mybuffer")==null);
	}
	
	/**
	 * Initialize the Collection Manager
	 * @param collectionId the collection id
	 * @param scope the scope where buffer must be initialized
	 * @return
	 * @throws Exception
	 */
	protected LinkedBlockingQueue<CytaToDocument> initialize(String collectionId, CYTATOScope scope) throws Exception { 

		System.out.println("Setting up FAKE the CMReader, clearing chached Docs");
		
		// Sets a JVM-wide system property naming the package where URL protocol handlers are
		// looked up. It therefore affects every URL created in this JVM afterwards.
		System.setProperty("java.protocol.handler.pkgs","org.cytato.contentmanagement.storagelayer.storagemanagementservice.stubs.protocol");
		
		// Clearing the document cache and end markers first keeps state from a previous collection
		// from leaking into this one.
		clearCachedGDOCS();
		final ASLSession session = getASLSession();
		session.setAttribute(BUFFER_END, null);
		session.setAttribute(TOTAL_NUMBER, null);
		long startTime=System.currentTimeMillis();
		/*
		 * Reuse the reader held by the {@link DocReaderBuffer} in session,
		 * or create a new one if it cannot be found
		 */
		DocumentReader docReader = null;
		// Reuses the reader from the session's "CMReaderBuffer". Any exception, including a
		// missing attribute, falls back to a new DocumentReader for the collection and scope.
		try{
			DocReaderBuffer buffer = (DocReaderBuffer)getASLSession().getAttribute("CMReaderBuffer");
			docReader = buffer.getReader(collectionId);
		}
		catch(Exception e)
		{
			System.out.println("We could not locate cm reader buffer");
			docReader = new DocumentReader(collectionId,scope);
		}
		getASLSession().setAttribute(CM_READER_INSTANCE, docReader);
		
		System.out.println("DocReader setup in "+(System.currentTimeMillis()-startTime));
		
		// Alternatives, annotations and parts are requested as optional with every property except
		// BYTESTREAM. Metadata is requested as optional with no exclusion, and the document itself
		// without its BYTESTREAM.
		DocumentProjection dp = Projections.document()
				.with(Projections.opt(Projections.ALTERNATIVE, Projections.alternative().allexcept(Projections.BYTESTREAM)))
				.with(Projections.opt(Projections.ANNOTATION, Projections.annotation().allexcept(Projections.BYTESTREAM)))
				.with(Projections.opt(Projections.METADATA))
				.with(Projections.opt(Projections.PART, Projections.part().allexcept(Projections.BYTESTREAM)))
				.allexcept(Projections.BYTESTREAM);
		
		System.out.println("getting iterator");
		startTime=System.currentTimeMillis();
		final RemoteIterator<CytaToDocument> iterator;
		// If the reader cannot produce an iterator, the method returns null before the previous
		// filler is interrupted or a new one started.
		try{
			iterator = docReader.get(dp);
		}catch (Exception e) {
			e.printStackTrace();
			return null;
		}
		System.out.println("Iterator in "+(System.currentTimeMillis()-startTime));

		// Interrupting the old document filler stops it while it is blocked in put, without
		// writing end markers into the session.
		Thread previousFiller = (Thread) session.getAttribute("docFiller");
		if (previousFiller != null)
			previousFiller.interrupt();
		// Capacity 20 limits read-ahead: put blocks once 20 documents are waiting.
		final LinkedBlockingQueue<CytaToDocument> buffer = new LinkedBlockingQueue<CytaToDocument>(20);
		Thread filler = new Thread(){
			public void run(){
				int i = 0;
				System.out.println("starting filling");
				// NoSuchElementException and other exceptions are printed and the loop checks
				// hasNext again. Only documents actually queued are counted.
				while (iterator.hasNext()) {
					try{
						System.out.println("pulling "+i);
						buffer.put(iterator.next());
						i++;
					} catch (InterruptedException e) {
						return;
					} catch (NoSuchElementException e) {
						e.printStackTrace();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				
				// The count is written before the end flag, so a request that sees the end flag
				// also sees the final count.
				session.setAttribute(TOTAL_NUMBER, i);
				session.setAttribute(BUFFER_END, ""+true);
			}
		};
		filler.start();

		// Remembered so the next initialization for this session can interrupt it.
		session.setAttribute("docFiller", filler);
		System.out.println("buffer initialized");
		return buffer;		
	}

	
	/**
	 * Get the digitalobject on demand for parts and alternatives
	 * @param objectid the object id
	 * @param belongsTo the id of the document the object belongs to
	 * @param type the value (ALTERNATIVE|PART)
	 * @return the Clinet DigitalObject InitialInfo
	 */
	@Override
	public Client_DigiObjectInfo getDigitalObjectOnDemand(String objectid, String belongsTo, BasketModelItemType type) {
		// The owner document is looked up under the map's lock and must already be cached by
		// getDigitalObjectInitialInfo; otherwise the result is null.
		_log.debug("in getDigitalObjectOnDemand, oid: "+objectid);

		DigiObjectInfo toReturn=null;
		CytaToDocument owner;
		synchronized (cacheForCytaToDocuments) {
			owner = cacheForCytaToDocuments.get(belongsTo);
		}
		if (owner == null)
			return null;
		// Only PART and ALTERNATIVE are searched, matched by equal id. The returned info has an
		// empty collection id and no storage references. Any other type, or no match, gives null.
		switch (type) {
		case PART:
			_log.debug("Finding PART, oid: "+objectid);
			InnerElements<CytaToPart> parts = owner.parts();
			for (CytaToPart cubePart : parts) {
				if(cubePart.id().compareTo(objectid)==0){
					_log.debug("Returning PART, oid: "+objectid);
					return convertDigitalObject(new DigiObjectInfo(
							objectid, 
							cubePart.name(), 
							cubePart.length(), 
							cubePart.mimeType(), 
							"", 
							new LinkedList<StorageReference>(), 
							new LinkedList<StorageReference>(), 
							new LinkedList<StorageReference>(), 
							new LinkedList<StorageReference>()));
				}
			}
		break;
		
		case ALTERNATIVE:
			_log.debug("Finding PART, oid: "+objectid);
			InnerElements<CytaToAlternative> alternatives = owner.alternatives();
			for (CytaToAlternative cubeAlt : alternatives) {
				if(cubeAlt.id().compareTo(objectid)==0){
					_log.debug("Returning ALT, oid: "+objectid);
					return convertDigitalObject(new DigiObjectInfo(
							objectid, 
							cubeAlt.name(), 
							cubeAlt.length(), 
							cubeAlt.mimeType(), 
							"", 
							new LinkedList<StorageReference>(), 
							new LinkedList<StorageReference>(), 
							new LinkedList<StorageReference>(), 
							new LinkedList<StorageReference>()));
				}
			}		
		break;
		}
		return toReturn == null ? null : convertDigitalObject(toReturn);
	}

	/**
	 * Retrieves and format the data associated to a metadata
	 * @param md_oid the id of metadata
	 * @param belongsTo the id of the document this metadata belongs to
	 * @return the metadata descriptor, or null if not found
	 */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	@Override
	public MetadataDescriptor getMetadataFormatAndLang(String md_oid,String belongsTo) {
		// The owner must already be cached. The matching metadata's bytestream is read as text
		// with the platform charset and run through the converter's default XSLT.
		ASLSession session = getASLSession();
			_log.debug("**** Reading metadata NUOVO PROTOCOL MANAGER: SMS://");
			
			System.setProperty("java.protocol.handler.pkgs","org.cytato.contentmanagement.storagelayer.storagemanagementservice.stubs.protocol");
			_log.debug("**** calling getMetadataFormatAndLang with oid: "+md_oid);
			CytaToDocument owner;
			synchronized (cacheForCytaToDocuments) {
				owner = cacheForCytaToDocuments.get(belongsTo);
			}
			if (owner == null)
				return null;
			InnerElements<CytaToMetadata> currMetadatas = (InnerElements) owner.metadata();
			for (CytaToMetadata cubeMetadata : currMetadatas) {
				_log.debug("**** Iterating metadata... ");
				if(cubeMetadata.id().compareTo(md_oid) == 0){
					String content = "";
					String formattedXML = "";
					// If reading or transforming fails, the exception is printed and the
					// descriptor is still returned. It then holds whatever was obtained: if only
					// the transform fails, the content is filled and the formatted XML stays
					// empty.
					try {
						content = new String(cubeMetadata.bytestream());//Reading...
						/**
						 * This code apply only the stylesheet to the xml. It does not validate it
						 */
						MetadataConverter mdc = new MetadataConverter(this);
						mdc.setup(session);
						String xslt = mdc.getDefaultXSLT();
						formattedXML = mdc.transform(content, xslt);
					} catch (IOException e) {
						e.printStackTrace();
					} catch (TransformerException e) {
						e.printStackTrace();
					}
		
					_log.debug("**** RETURN  MetadataDescriptor schema: "+cubeMetadata.schemaName()+" lang: "+cubeMetadata.language());
					return new MetadataDescriptor(md_oid, cubeMetadata.schemaName(), cubeMetadata.language(), content, formattedXML);
				}
			}
			_log.debug("Returning MetadataDescriptor null");
			// Reached when the owner has no metadata with the requested id.
			return null;
	}


	/**
	 * Get the digital object information
	 * @param doc the cytaTo document
	 * @return the client digital object info
	 */
	private Client_DigiObjectInfo getDigitalObjectInitialInfo(CytaToDocument doc) {
		Client_DigiObjectInfo toReturn;
		List<StorageReference> metadatas = new LinkedList<StorageReference>();
		List<StorageReference> annotations = new LinkedList<StorageReference>();
		List<StorageReference> alternatives = new LinkedList<StorageReference>();
		List<StorageReference> parts = new LinkedList<StorageReference>();
		DigiObjectInfo toReturn2 = null;
		// Each storage reference has the document id as source and the element id as target. An
		// element whose URI cannot be built is printed and left out of its list.
		String oid = doc.id();
		String collectionID = doc.collectionID();
		for (CytaToMetadata md : doc.metadata()) {
			try {
				metadatas.add(new StorageReference(oid, md.id(), md.uri(),"",""));
			} catch (IllegalStateException e) {
				e.printStackTrace();
			} catch (URISyntaxException e) {
				e.printStackTrace();
			}
		}
		for (CytaToAlternative al : doc.alternatives()) {
			try {
				alternatives.add(new StorageReference(oid, al.id(), al.uri(),"",""));
			} catch (IllegalStateException e) {
				e.printStackTrace();
			} catch (URISyntaxException e) {
				e.printStackTrace();
			}
		}
		for (CytaToPart pa : doc.parts()) {
			try {
				parts.add(new StorageReference(oid, pa.id(), pa.uri(),"",""));
			} catch (IllegalStateException e) {
				e.printStackTrace();
			} catch (URISyntaxException e) {
				e.printStackTrace();
			}
		}
		for (CytaToAnnotation an : doc.annotations()) {
			try {
				annotations.add(new StorageReference(oid, an.id(), an.uri(),"",""));
			} catch (IllegalStateException e) {
				e.printStackTrace();
			} catch (URISyntaxException e) {
				e.printStackTrace();
			}
		}
		// The lists are passed in the order metadata, alternatives, parts, annotations, which
		// convertDigitalObject reads back through the matching getters.
		toReturn2 = new DigiObjectInfo(oid, doc.name(), doc.length(), doc.mimeType(), collectionID, metadatas, alternatives, parts, annotations);
		// The map belongs to the servlet instance, so concurrent requests from all sessions share
		// it and must lock it. A later document with the same id replaces the earlier entry.
		synchronized (cacheForCytaToDocuments) {
			cacheForCytaToDocuments.put(oid, doc);
		}
		toReturn = convertDigitalObject(toReturn2);
		return toReturn;
	}
	/**
	 * Read from session the number of results per Page
	 * @return
	 */
	private int readResultsPerPageFromSession(){
		// Returns 10 whether or not the attribute is set, so every page step is 10.
		HttpSession session =getThreadLocalRequest().getSession();
		if(session.getAttribute(RESULTS_PER_PAGE_ATTRIBUTE_NAME)==null)
			return 10;
		else {
			return 10;
		}
	}
	
	private synchronized ArrayList<CytaToDocument> getCachedGDOCS(){
		// When no list is stored, a new empty list is returned; addCachedGDOC then stores it.
		if (getASLSession().getAttribute(GCUBEDOCS_CACHED)==null)
			return new ArrayList<CytaToDocument>();
		else
			return (ArrayList<CytaToDocument>) getASLSession().getAttribute(GCUBEDOCS_CACHED);
	}
	
	private synchronized ArrayList<Tree> getCachedTrees(){
		if (getASLSession().getAttribute(TREES_CACHED)==null)
			return new ArrayList<Tree>();
		else
			return (ArrayList<Tree>) getASLSession().getAttribute(TREES_CACHED);
	}

	/**
	 * Appends and writes the list back, so the first add creates the session attribute. The lock
	 * is the servlet instance, shared by all sessions.
	 */
	private synchronized void addCachedGDOC(CytaToDocument doc){
		ArrayList<CytaToDocument> list = getCachedGDOCS();
		list.add(doc);
		getASLSession().setAttribute(GCUBEDOCS_CACHED, list);
	}
	
	private synchronized void addCachedTree(Tree tree){
		ArrayList<Tree> list = getCachedTrees();
		list.add(tree);
		getASLSession().setAttribute(TREES_CACHED, list);
	}
	
	private void clearCachedGDOCS(){
		// Setting the attribute to null makes the next read start from an empty list.
		getASLSession().setAttribute(GCUBEDOCS_CACHED, null);
	}
	
	private void clearCachedTrees(){
		getASLSession().setAttribute(TREES_CACHED, null);
	}
	
	/**
	 * Is iterator empty?
	 * @return
	 */
	public boolean isbufferEndReached(){
		// Only the exact string "true" counts as finished. A null value, as reset by
		// initialization, or any other value means the filler is still running.
		if (getASLSession().getAttribute(BUFFER_END) == null)
			return false;
		if (getASLSession().getAttribute(BUFFER_END).toString().equals("true"))
			return true;
		else
			return false;
	}
	
	/**
	 * Set TRUE if iterator is empty
	 */
	public void setbufferEndReached(boolean value){
		// Stores the flag as the string "true" or "false", which isbufferEndReached compares as
		// text.
		getASLSession().setAttribute(BUFFER_END, ""+value);
		System.out.println("setbufferEndReached set to "+value);
	}
	
	/**
	 * Set the number of elements pulled from the iterator
	 */
	public void setbufferEndSize(int size){
		getASLSession().setAttribute(TOTAL_NUMBER, size);
		System.out.println("setbufferEndSize set to "+size);
	}
	
	/**
	 * Get the number of elements pulled from the iterator
	 * @return the total number, 10 if not set
	 */
	public int getbufferEndSize(){
		ASLSession session = getASLSession();
		// Returns 10 while the filler has not finished. The callers check isbufferEndReached
		// first, so they compare against the real count.
		if(session.getAttribute(TOTAL_NUMBER)==null)
			return 10;
		else {
			return (Integer) session.getAttribute(TOTAL_NUMBER);
		}
	}
	
	/**
	 * Convert a digital object to DigiObjectInfo
	 * @param doi the iditalobject
	 * @return the digitalobjectinfo
	 */
	private Client_DigiObjectInfo convertDigitalObject(DigiObjectInfo doi){
		// Copies the scalar fields and converts each of the four reference lists in order.
		return new Client_DigiObjectInfo(doi.getOid(), 
				doi.getName(), 
				doi.getLength(), 
				doi.getMimetype(), 
				doi.getCollectionID(), 
				getStorageReferenceList(doi.getAvailableMetadata()), 
				getStorageReferenceList(doi.getAlternativeReprs()), 
				getStorageReferenceList(doi.getParts()), 
				getStorageReferenceList(doi.getAnnotations()));
	}
	
	/**
	 * Convert a reference storage to ClientStorageReference
	 * @param st the storagereference
	 * @return the clientstoragereference
	 */
	private Client_StorageReference convertStorageReference(StorageReference st){
		return new Client_StorageReference(st.getSource(), 
				st.getTarget(), 
				st.getUri().toString(), 
				st.getSecondaryRole(), 
				st.getPropagation());
	}
	
	/**
	 * Generate a list of ClientStorage reference
	 * @param list the list of storagereference
	 * @return List<Client_StorageReference>
	 */
	private List<Client_StorageReference> getStorageReferenceList(List<StorageReference> list){
		// Keeps the input order; an empty list gives an empty list.
		List<Client_StorageReference> toReturn = new LinkedList<Client_StorageReference>();
		for (StorageReference ref : list){
			toReturn.add(convertStorageReference(ref));
		}	
		return toReturn;
	}
	
	protected String getRealPath(){
	    // Filesystem path of the web application root, which the servlet API returns as null when
	    // it cannot map it.
	    return getServletContext().getRealPath("");
	}
	
	@Override
	public void initialize(String collectionId) {
		// Stores the new document queue under "mybuffer". If initialization returned null, null is
		// stored, so getNextItem retries it on its next call.
		_log.debug("initialize collection "+collectionId);
		try {
			LinkedBlockingQueue<CytaToDocument> buffer = initialize(collectionId, getASLSession().getScope());
			getASLSession().setAttribute("mybuffer", buffer);
		} catch (Exception e) {
			e.printStackTrace();
		}	
	}
	
	public static Document getDocumentGivenXML(String result){
		// Builds a non-validating parser with external entities and external DTD loading turned
		// off. If the parser does not support a feature, the exception is printed and parsing
		// still proceeds.
		DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();

		//Set validating to false
		dbf.setValidating(false);
		// do not resolve external entities or DTDs
		try {
			dbf.setFeature("http://xml.org/sax/features/external-general-entities", false);
			dbf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			dbf.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
		} catch (ParserConfigurationException e) {
			e.printStackTrace();
		}
		Document document=null;
		
		try {
			DocumentBuilder db = dbf.newDocumentBuilder();
			// The string is turned into bytes with the platform charset. Any configuration, parse
			// or I/O error is printed and the method returns null.
			document = db.parse(new ByteArrayInputStream(result.getBytes()));
		} catch (ParserConfigurationException e1) {
			e1.printStackTrace();
		} catch (SAXException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		return document;
	}
	
}
