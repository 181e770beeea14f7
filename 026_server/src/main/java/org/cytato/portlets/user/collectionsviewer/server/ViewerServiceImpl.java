/*
 * Answers the client's request for the list of browsable collections by merging two sources.
 * getAvailableCollections reads the Content Manager collections of the session scope, stores a
 * DocReaderBuffer for them in the ASL session, and keeps only user collections. It then queries
 * the information system for tree-manager reader endpoints and adds one entry per match. Each call
 * to getASLSession looks the session up again from the current request.
 */
package org.cytato.portlets.user.collectionsviewer.server;

import com.google.gwt.user.server.rpc.RemoteServiceServlet;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.cytato.application.framework.core.session.ASLSession;
import org.cytato.application.framework.core.session.SessionManager;
import org.cytato.common.core.contexts.GHNContext;
import org.cytato.common.core.informationsystem.client.AtomicCondition;
import org.cytato.common.core.informationsystem.client.ISClient;
import org.cytato.common.core.informationsystem.client.RPDocument;
import org.cytato.common.core.informationsystem.client.queries.WSResourceQuery;
import org.cytato.common.core.utils.logging.CYTATOLog;
import org.cytato.contentmanagement.gcubedocumentlibrary.util.Collection;
import org.cytato.contentmanagement.gcubedocumentlibrary.util.Collections;
import org.cytato.portlets.user.collectionsviewer.client.ViewerService;
import org.cytato.portlets.user.collectionsviewer.shared.CollectionBean;

/**
 * 
 * Viewer Service implementation
 *
 */
public class ViewerServiceImpl extends RemoteServiceServlet implements ViewerService {
	
	
	private static CYTATOLog log = new CYTATOLog(ViewerServiceImpl.class);

	/**
	 * get the ASL session
	 * @return the ASL session
	 */
	private ASLSession  getASLSession() {
		String sessionID = getThreadLocalRequest().getSession().getId();
		String user =  (String) getThreadLocalRequest().getSession().getAttribute("username");
		System.out.println("getASLSession COLLECTIONS");
		// With no username attribute in the HTTP session, a fixed user name and scope are used
		// instead.
		if (user == null) {
			user = "test.user";
			ASLSession session = SessionManager.getInstance().getASLSession(sessionID, user);
			session.setScope("/cytato/devsec");
			return session;
		}
		else {
			return SessionManager.getInstance().getASLSession(sessionID, user);
		}
	}

	
	@Override
	public List<CollectionBean> getAvailableCollections() {
		List<CollectionBean> toReturn = new ArrayList<CollectionBean>();
		System.out.println("GETTING AVAILABLE COLLECTIONS");
		log.info("GETTING AVAILABLE COLLECTIONS");
		try {
			//Collections from Content Manager			
			List<Collection> colls = Collections.list(getASLSession().getScope());
			try {
				//create the buffer
				DocReaderBuffer buffer = new DocReaderBuffer(getASLSession().getScope(), colls);
				getASLSession().setAttribute("CMReaderBuffer", buffer);
				for (Collection co : colls) {
					// The buffer holds readers for every listed collection, but only user
					// collections are returned.
					if (co.isUserCollection()) {
						// A null or empty description, id or name is replaced with placeholder
						// text, and a missing creation time becomes the current date.
						String desc = (co.getDescription() == null || co.getDescription().equals("")) ? 
								"No description available for this collection" : co.getDescription();
						String id = (co.getId() == null || co.getId().equals("")) ? "No id available for this collection" : co.getId();
						String name = (co.getName() == null || co.getName().equals("")) ? "No name available for this collection" : co.getName();					
						Date date = co.getCreationTime() == null ? new Date() : co.getCreationTime().getTime();					
						toReturn.add( new CollectionBean( id, name, desc, date, "Content Manager"));
					}
				}
			} catch (NullPointerException e) {
				log.info("NullPointerException"); 
				e.printStackTrace();
			} catch (Exception e) {
				log.info("ERROR GETTING AVAILABLE COLLECTIONS"); 
				e.printStackTrace();
			}
			
			//Tree Manager			
			ISClient client = GHNContext.getImplementation(ISClient.class);
			WSResourceQuery query = client.getQuery(WSResourceQuery.class);
			query.addAtomicConditions(
					new AtomicCondition("//gc:ServiceName","tree-manager-service"),
					new AtomicCondition("//gc:ServiceClass","DataAccess")
					);
			List<RPDocument> results = client.execute(query, getASLSession().getScope());
			for (RPDocument result : results) {
				//tm reader
				String endpoint = result.getEndpoint().getAddress().getPath();
				// Only endpoints whose path ends with the tree-manager reader path are listed;
				// other tree-manager endpoints are skipped.
				if (endpoint.endsWith("cytato/data/tm/reader")) {
					// Name and id take the first match; if either is absent, get(0) throws and the
					// outer catch handles it.
					String name = result.evaluate("//*[local-name()='Name']/text()").get(0);
					String id = result.evaluate("//*[local-name()='SourceId']/text()").get(0);
					// A missing Cardinality is reported as 0 items.
					String totalItems = result.evaluate("//*[local-name()='Cardinality']/text()").size() > 0 ?
							                                   result.evaluate("//*[local-name()='Cardinality']/text()").get(0) : "0";
					
					toReturn.add( new CollectionBean( id, name, "No Description Available, total items: " + totalItems, new Date(), "Tree Manager"));
				}
			}			
		}catch (Exception e) {
			e.printStackTrace();
			log.error("ERROR GETTING AVAILABLE COLLECTIONS");
			toReturn.add( new CollectionBean( "0000", "NO COLLECTION", "", new Date(), "Content Manager"));
			return toReturn;
		}
		log.info("Printing COLLECTIONS");
		for (CollectionBean collectionBean : toReturn) {
			log.info("COLLECTION " + collectionBean.getName() + " FROM: "  + collectionBean.getSource());
		}
		log.info("GOT AVAILABLE COLLECTIONS");
		return toReturn;
	} 
	

}
