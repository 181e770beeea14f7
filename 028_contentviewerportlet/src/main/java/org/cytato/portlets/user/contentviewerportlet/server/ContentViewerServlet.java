/*
 * Serves the content viewer's RPC calls on the server side. Nearly every method first resolves the
 * caller's ASLSession from the HTTP session id and its "username" attribute. Most then read the
 * selected object's URI from the session key "cvp:objectID" and fail when it is missing or blank.
 * From that URI it derives document and collection ids for the content store, the transformation
 * service and the metadata lookup. Objects returned for display get a URL on this same server and
 * context, under "/contentviewerportletg/contentViewer", carrying the session id as jsessionid
 * plus a query naming the object and user. All helpers read getThreadLocalRequest, so they work
 * only while an RPC call is being served.
 */
package org.cytato.portlets.user.contentviewerportlet.server;

import com.google.gwt.user.server.rpc.RemoteServiceServlet;

import java.io.FileInputStream;
import java.net.URI;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

import org.apache.log4j.Logger;
import org.cytato.application.framework.core.session.ASLSession;
import org.cytato.application.framework.core.session.SessionManager;
import org.cytato.application.framework.userprofiles.library.impl.UserProfile;
import org.cytato.common.core.scope.CYTATOScope;
import org.cytato.common.core.security.CYTATOSecurityManagerImpl;
import org.cytato.contentmanagement.contentmanager.stubs.model.protocol.URIs;
import org.cytato.datatransformation.datatransformationservice.stubs.DataTransformationServicePortType;
import org.cytato.portlets.user.contentviewerportlet.client.ContentViewerService;
import org.cytato.portlets.user.contentviewerportlet.server.utils.CMSUtils;
import org.cytato.portlets.user.contentviewerportlet.server.utils.CVPHomeLibraryHelper;
import org.cytato.portlets.user.contentviewerportlet.server.utils.DTSUtils;
import org.cytato.portlets.user.contentviewerportlet.server.utils.LocalFileDataElement;
import org.cytato.portlets.user.contentviewerportlet.server.utils.MMUtils;
import org.cytato.portlets.user.contentviewerportlet.server.utils.MetadataFormat;
import org.cytato.portlets.user.contentviewerportlet.server.utils.TempFileManager;
import org.cytato.portlets.user.contentviewerportlet.shared.BasketDesc;
import org.cytato.portlets.user.contentviewerportlet.shared.ContentType;
import org.cytato.portlets.user.contentviewerportlet.shared.DisplayedObject;

/**
 * The server side implementation of the RPC service.
 * 
 *
 */
public class ContentViewerServlet extends RemoteServiceServlet implements ContentViewerService{ 

	private static final long serialVersionUID = -1558037563865459382L;
	
	private static final Logger log = Logger.getLogger(ContentViewerServlet.class);

	/**
	 * A single instance is shared by all requests and threads. It is handed to DTSUtils each time
	 * a transformation-service port type is built, with isSecurityEnabled overridden to report
	 * false.
	 */
	private static CYTATOSecurityManagerImpl securityManager = new CYTATOSecurityManagerImpl(){
		@Override
		public boolean isSecurityEnabled(){
			return false;
		}
	};
	
	
	/**
	 * @throws Exception 
	 * @see org.cytato.portlets.user.contentviewerportlet.client.ContentViewerService#getAvailableTargetContentTypes()
	 */
	@Override
	public ArrayList<ContentType> getAvailableTargetContentTypes() throws Exception {
		ASLSession aslSession;
		try{
			aslSession = getASLSession();
			// Every method acting on the selected object reads this same session key, so its name
			// must stay in step across all of them.
			String objectID = (String)aslSession.getAttribute("cvp:objectID");
			log.debug("The object URI set to session is ->> " + objectID);
			if(objectID == null || objectID.trim().length() == 0)
				throw new Exception("No Digital Object selected.");
			
			// This makes two calls to the transformation service. The first determines the stored
			// object's own content type, and the second looks up what that type can be converted
			// to; each call gets its port type through getDTSPortType.
			ContentType contentType = DTSUtils.evaluateContentType(getDTSPortType(), objectID);
			
			return DTSUtils.findAvailableTargetContentTypes(getDTSPortType(), contentType);
		}catch (Exception e) {
			// Any failure, including the missing-selection case above, is logged and rethrown
			// unchanged, so the client sees the original exception.
			log.error("Did not manage to find any available target content types " , e);
			throw e;
		}
	}
	

	/**
	 * @throws Exception 
	 * @see org.cytato.portlets.user.contentviewerportlet.client.ContentViewerService#transformObject(org.cytato.portlets.user.contentviewerportlet.shared.ContentType)
	 */
	@Override
	public DisplayedObject transformObject(ContentType targetContentType) throws Exception {
		log.debug("Going to transform object to " + targetContentType);
		ASLSession aslSession = getASLSession();
		String objectURI = (String)aslSession.getAttribute("cvp:objectID");
		if(objectURI == null || objectURI.trim().length() == 0)
			throw new Exception("No Digital Object selected.");
		// The transformation yields a result-set endpoint reference rather than data; the
		// converted content is then pulled from it as a local file together with its content type.
		String resultSetEPR = DTSUtils.transformObject(getDTSPortType(), targetContentType, objectURI);
		
		LocalFileDataElement dataElement = DTSUtils.getTransformedDataElementFromRS(resultSetEPR);
		// The absolute file path becomes the object's ID, which displayObject later passes to
		// getURLOFFile for LOCAL objects. The mimetype comes from the transformed element, not
		// from the requested target type.
		return new DisplayedObject(dataElement.file.getAbsolutePath(), DisplayedObject.ObjectType.LOCAL, getURLOFFile(dataElement.file.getAbsolutePath(), dataElement.contentType.getMimetype()),dataElement.contentType.getMimetype());
	}

	/**
	 * Builds the URL through which a local file is served
	 * @param filename
	 * @param mimetype
	 * @return the URL of the file
	 * @throws Exception
	 */
	private String getURLOFFile(String filename, String mimetype) throws Exception {
		
		// Scheme, host, port and context are taken from the current RPC request, so the URL points
		// back at the server as the client reached it.
		HttpServletRequest request = this.getThreadLocalRequest();
		
		return request.getScheme() + "://" + request.getServerName() +":"+ request.getServerPort() + request.getContextPath() + "/contentviewerportletg/contentViewer;jsessionid="+getSessionID()+"?FID="+URLEncoder.encode(filename, "UTF-8")+"&mimetype="+URLEncoder.encode(mimetype, "UTF-8")+"&username="+getUserName();
	}
	
	private String getObjectURL(String objectID) throws Exception {
		
		HttpServletRequest request = this.getThreadLocalRequest();
		// Alternative representations are addressed by their ID under ALURI, whereas the main
		// object uses URI, metadata uses MURI and local files use FID.
		String uri = URLEncoder.encode(objectID, "UTF-8"); 
		
		return request.getScheme() + "://" + request.getServerName() +":"+ request.getServerPort() + request.getContextPath() + "/contentviewerportletg/contentViewer;jsessionid="+getSessionID()+"?ALURI="+uri+"&username="+getUserName();
	}
	
	private String getMetadataObjectURL(String metadataObjectID, String schemaName) throws Exception {
		HttpServletRequest request = this.getThreadLocalRequest();
		String username = getUserName();
		String metaURI = URLEncoder.encode(metadataObjectID, "UTF-8"); 
		
		String metadataURL = request.getScheme() + "://" + request.getServerName() +":"+ request.getServerPort() + request.getContextPath() + "/contentviewerportletg/contentViewer;jsessionid="+getSessionID()+"?MURI="+metaURI+"&username="+username;
		// The stylesheet id is appended only when one is found for the schema. A failed lookup
		// comes back as null, so the URL is still built, just without xsltID.
		String xsltID = getXSLTForSchema(schemaName, getASLSession(), username);
		if(xsltID != null && xsltID.trim().length() > 0)
			metadataURL +="&xsltID="+xsltID;
		
		return metadataURL;
	}
	
	private static String getXSLTForSchema(String schemaName, ASLSession aslSession, String username){
		log.debug("Going to get the xslt for the schema: "+schemaName);
		try {
			HashMap<String, String> XSLT_ids = getMetadataXSLTsNormally(aslSession, username);
			// This returns null both when the schema has no entry and when reading the profile
			// fails, so callers cannot tell the two cases apart.
			return XSLT_ids.get(schemaName);
		}catch (Exception e) {
			log.error("Did not manage to get xslt for schema "+schemaName, e);
			return null;
		}
	}
	
	private static HashMap<String, String> getMetadataXSLTsNormally(ASLSession d4session, String username) throws Exception {
		HashMap<String, String> aNormalHashMap = new HashMap<String, String>();
		try {
			UserProfile userprofile = new UserProfile(d4session);
			HashMap<String, String> XSLT_ids = userprofile.getMetadataXSLTs(username);
			// A null map is turned into an exception, which the catch below wraps again. Callers
			// therefore see "Did not manage to read user profile" with this exception as its
			// cause.
			if (XSLT_ids == null){
				log.error("Couldn't read the users profile.");
				throw new Exception("Couldn't read the users profile.");
			}
			
			for (Iterator<Map.Entry<String, String>> it = XSLT_ids.entrySet().iterator(); it.hasNext();) {
				Map.Entry<String, String> entry = it.next();
				String id = entry.getValue();
				// Profile keys hold a schema name, the separator "-|-" and further text, and only
				// the part before the first separator is kept. Example: key "dc-|-eng" is stored
				// under "dc", and a key without the separator is kept whole. When two keys share a
				// schema prefix, the one iterated last wins.
				String schema = entry.getKey().split("-\\|-")[0];
				log.debug("Key " + entry.getKey() + ", " + schema + " Value: " + id);
				aNormalHashMap.put(schema, id);
			}
			
			return aNormalHashMap;
		} catch (Exception e) {
			log.error("Did not manage to read user profile", e);
			throw new Exception("Did not manage to read user profile",e);
		}
	}
	
	
	/**
	 * Returns the object URL ready for display
	 * @return the URL of the selected object
	 * @throws Exception 
	 */
	private String getBaseObjectURL() throws Exception{
		ASLSession aslSession;
		
		aslSession = getASLSession();
		String objectURI = (String)aslSession.getAttribute("cvp:objectID");
		// This repeats the public methods' empty-selection check; the exception reaches
		// displayObject unwrapped.
		if(objectURI == null || objectURI.trim().length() == 0)
			throw new Exception("No Digital Object selected.");
		
		HttpServletRequest request = this.getThreadLocalRequest();
		objectURI = URLEncoder.encode(objectURI, "UTF-8"); 
		
		return request.getScheme() + "://" + request.getServerName() + ":" +request.getServerPort() + request.getContextPath() + "/contentviewerportletg/contentViewer;jsessionid="+getSessionID()+"?URI="+objectURI+"&username="+getUserName();
	}
	
	
	/**
	 * Returns the ASLSession
	 * @throws Exception 
	 */
	private ASLSession getASLSession() throws Exception {
		try {
			HttpSession httpSession = this.getThreadLocalRequest().getSession();
			// Calling toString on a missing username attribute throws a NullPointerException. The
			// catch wraps it, like a missing ASLSession, into the same generic exception.
			String username= httpSession.getAttribute("username").toString();
			// The session is looked up by the HTTP session id together with the username stored in
			// that session.
			ASLSession d4session = SessionManager.getInstance().getASLSession(httpSession.getId(), username);
			if(d4session == null)
				throw new Exception("ASLSession could not be found");
			return d4session;
		}catch (Exception e) {
			log.error("Did not manage to get ASLsession", e);
			throw new Exception("Did not manage to get ASLsession",e);
		}
	}
	
	private String getUserName() throws Exception{
		String username;
		try {
			HttpServletRequest request = this.getThreadLocalRequest();
			HttpSession session = request.getSession();
	
			username = (String) session.getAttribute("username");
			// Null, empty and whitespace-only usernames are all rejected.
			if(username == null || username.trim().length() == 0)
				throw new Exception("Username could not be found");
		} catch (Exception e) {
			log.error("Did not manage to find info for username" , e);
			throw new Exception("Did not manage to find info for username");
		}
		return username;
	}
	
	
	/**
	 * @throws Exception 
	 * @see org.cytato.portlets.user.contentviewerportlet.client.ContentViewerService#getAlternativeRepresentations()
	 */
	@Override
	public ArrayList<DisplayedObject> getAlternativeRepresentations()
			throws Exception {
		log.debug("Going to get the alternative representations of the object");
		ASLSession aslSession = getASLSession();
		String objectURI = (String)aslSession.getAttribute("cvp:objectID");
		if(objectURI == null || objectURI.trim().length() == 0){
			log.error("Object ID to get its alternative representations is not set");
			throw new Exception("Object ID to get its alternative representations is not set");
		}
		// Both ids are parsed from the same trimmed URI. A malformed URI throws URISyntaxException
		// here, before the try, so it reaches the client unwrapped.
		String objectID = URIs.documentID(new URI(objectURI.trim()));
		String collectionID = URIs.collectionID(new URI(objectURI.trim()));
		try {
			return CMSUtils.getAlternativeRepresentations(objectID, collectionID, getScope());
		}catch (Exception e) {
			log.error("Could not get alternative representations ", e);
			// The client gets a message naming the object and collection; the underlying cause
			// goes only to the log.
			throw new Exception("Could not find the alternative representations of object--> "+ objectID + " in collection--> "+ collectionID);
		}
	}
	
	
	private String getSessionID() throws Exception{
		String sessionID;
		try {
			HttpServletRequest request = this.getThreadLocalRequest();
			HttpSession session = request.getSession();
	
			sessionID = session.getId();
			if(sessionID == null || sessionID.trim().length() == 0)
				throw new Exception("SessionID could not be found");
		}catch (Exception e) {
			log.error("Did not manage to find info for sessionID", e);
			throw new Exception("Did not manage to find info for sessionID",e);
		}
		return sessionID;
	}
	
	/**
	 * Finds out the scope in which this portlet is being operated.
	 * @return the scope
	 * @throws Exception 
	 */
	private CYTATOScope getScope() throws Exception {
		// The scope comes from the ASLSession, so each call repeats the session lookup. A null
		// scope, or one whose string form is blank, is rejected.
		CYTATOScope scope = getASLSession().getScope();
		if(scope == null || scope.toString() == null || scope.toString().trim().length() == 0){
			log.error("Did not manage to get scope");
			throw new Exception("Cannot find scope from d4session");
		}
		log.trace("Operating in scope: " + scope);
		return scope;
	}
	
	/**
	 * The port type is built on every call from the shared security manager and the session scope.
	 * getAvailableTargetContentTypes calls this twice per request.
	 */
	private DataTransformationServicePortType getDTSPortType() throws Exception{
		return DTSUtils.getDTSPortType(securityManager, getScope());
	}

	
	/**
	 * 
	 * @see org.cytato.portlets.user.contentviewerportlet.client.ContentViewerService#displayObject(org.cytato.portlets.user.contentviewerportlet.shared.DisplayedObject)
	 */
	@Override
	public DisplayedObject displayObject(DisplayedObject objectToDisplay) throws Exception{
		log.debug("Inside the displayObject method...");
		// Each ObjectType maps to one URL builder, and only the URL of the passed-in object is
		// changed before it is returned. MAIN ignores the object's ID and uses the session's
		// selected object instead, while METADATA also needs the schemaName attribute set by
		// getAvailableMetadataObjects.
		switch (objectToDisplay.getType()) {
		case MAIN:
			// getBaseObjectURL is evaluated once for this log line and again for setUrl, so the
			// session is read twice.
			log.debug("Going to display the main object with URL "+ getBaseObjectURL());
			objectToDisplay.setUrl(getBaseObjectURL());
			break;
		case ALTERNATIVE:
			log.debug("Going to display an alternative object with URL "+getObjectURL(objectToDisplay.getID()));
			log.debug(objectToDisplay.getID());
			objectToDisplay.setUrl(getObjectURL(objectToDisplay.getID()));
			break;
		case LOCAL:
			objectToDisplay.setUrl(getURLOFFile(objectToDisplay.getID(), objectToDisplay.getMimeType()));
			break;
		case METADATA:
			objectToDisplay.setUrl(getMetadataObjectURL(objectToDisplay.getID(), objectToDisplay.getAttribute("schemaName")));
			break;

		default:
			// This is reached only by an ObjectType constant not listed above.
			throw new Exception("Unknown displayed type");
		}
		return objectToDisplay;
	}


	@Override
	public DisplayedObject storeAlternativeRepresentation(DisplayedObject object, String representationRole, String documentName) throws Exception {
		ASLSession aslSession = getASLSession();
		String objectURI = (String)aslSession.getAttribute("cvp:objectID");
		if(objectURI == null || objectURI.trim().length() == 0){
			log.error("Object ID to store its alternative representations is not set");
			throw new Exception("Object ID to store its alternative representations is not set");
		}
		String objectID = URIs.documentID(new URI(objectURI));
		String collectionID = URIs.collectionID(new URI(objectURI));
		try {
			log.debug("Going to store an alternative representation for the object with ID--> "+ objectID);
			
			// Only the store step is wrapped, giving its failures a single message; errors from
			// the re-read below pass through unwrapped.
			CMSUtils.storeDataElementToCMSAsAlternativeRepresentation(object, objectID, documentName, representationRole, collectionID, getScope());
		}catch (Exception e) {
			log.error("Did not manage to store alternative representation", e);
			throw new Exception("Did not manage to store alternative representation",e);
		}
		// The new representation is found by re-reading the list and matching its "name" attribute
		// against documentName. The first match in list order is returned, or null when none
		// matches.
		ArrayList<DisplayedObject> altObjects = CMSUtils.getAlternativeRepresentations(objectID, collectionID, getScope());
		for (DisplayedObject obj : altObjects) {
			if(obj.getAttribute("name").equals(documentName)){
				return obj;
			}
		}
		
		return null;
	}


	@Override
	public void storeToBasket(DisplayedObject object, String name,
			String description, String basketID) throws Exception {
		// The object's ID is handed to TempFileManager.getFile to locate the file whose bytes are
		// uploaded; the stored item takes the object's mimetype.
		CVPHomeLibraryHelper.addItemToBasket(getASLSession(), name, description, object.getMimeType(), new FileInputStream(TempFileManager.getFile(object.getID())), basketID);
	}


	@Override
	public ArrayList<BasketDesc> getAvailableBaskets() throws Exception {
		// The basket list depends only on the ASLSession, not on the selected object.
		return CVPHomeLibraryHelper.getAvailableBaskets(getASLSession());
	}


	@Override
	public ArrayList<DisplayedObject> getAvailableMetadataObjects()
			throws Exception {
		ArrayList<DisplayedObject> metadataObjects = new ArrayList<DisplayedObject>();
		ASLSession aslsession = getASLSession();
		String objectURI = (String)aslsession.getAttribute("cvp:objectID");
		if(objectURI == null || objectURI.trim().length() == 0)
			throw new Exception("No Digital Object selected.");
		String objectID = URIs.documentID(new URI(objectURI.trim()));
		String collectionID = URIs.collectionID(new URI(objectURI.trim()));
		// The scope is read straight from the ASLSession here, bypassing the blank-scope check in
		// getScope.
		HashMap<String, MetadataFormat> metadataElements = MMUtils.getAvailableMetadataElements(collectionID, objectID, getASLSession().getScope());
		// An object without metadata yields an empty list rather than an exception.
		if(metadataElements == null){
			log.debug("Object with id--> "+objectID+" does not have any metadata");
			return metadataObjects;
		}
		// HashMap iteration order is unspecified, so the returned list's order may differ between
		// calls.
		Iterator<String> iterator = metadataElements.keySet().iterator();
		while (iterator.hasNext()) {
			String mID = iterator.next();
			MetadataFormat mf = metadataElements.get(mID);
			// Each map key is a metadata object ID and becomes a METADATA object with no URL or
			// mimetype yet. displayObject fills the URL in later, using the schemaName attribute
			// set here; mCollectionID receives the same key.
			DisplayedObject object = new DisplayedObject(mID, DisplayedObject.ObjectType.METADATA, null, null);
			object.setAttribute("mCollectionID", mID);
			object.setAttribute("schemaName", mf.getSchemaName());
			object.setAttribute("schemaURI", mf.getSchemaURI().toString());
			object.setAttribute("language", mf.getLanguage());
			metadataObjects.add(object);
		}
		return metadataObjects;
	}

}
