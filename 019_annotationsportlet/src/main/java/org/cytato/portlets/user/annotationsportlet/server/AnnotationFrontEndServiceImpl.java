/*
 * Serves the GWT-RPC calls of the annotations client for the object named by the
 * "sessionAnnRequirements" attribute of the user's ASL session, which is found by HTTP session id
 * and the "username" attribute. Each annotation call resolves that object's URI and then the
 * AnnotationsManager kept in the HTTP session under "afe:manager:" plus the URI, creating it on
 * first use. Creations, updates and deletions go to that manager and become permanent on
 * commitChanges. Reads convert the manager's annotations to beans after dropping those marked
 * deleted. The content description reads the document's metadata and builds the viewer URL for it.
 */
package org.cytato.portlets.user.annotationsportlet.server;

import java.net.URI;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import javax.servlet.http.HttpSession;

import org.cytato.application.framework.core.session.ASLSession;
import org.cytato.application.framework.core.session.SessionManager;
import org.cytato.common.homelibrary.home.HomeLibrary;
import org.cytato.common.homelibrary.home.workspace.WorkspaceFolder;
import org.cytato.common.homelibrary.home.workspace.WorkspaceItem;
import org.cytato.contentmanagement.contentmanager.stubs.model.protocol.URIs;
import org.cytato.contentmanagement.gcubedocumentlibrary.io.DocumentReader;
import org.cytato.contentmanagement.gcubedocumentlibrary.projections.Projections;
import org.cytato.contentmanagement.gcubemodellibrary.elements.CytaToDocument;
import org.cytato.portlets.session.client.sessionAnnRequirements;
import org.cytato.portlets.user.annotationsportlet.client.AnnotationFrontEndService;
import org.cytato.portlets.user.annotationsportlet.client.BasketObjectBean;
import org.cytato.portlets.user.annotationsportlet.client.annotations.AnnotationBean;
import org.cytato.portlets.user.annotationsportlet.client.contentviewers.ContentDescriptionBean;
import org.cytato.portlets.user.annotationsportlet.client.contentviewers.ContentDescriptionBean.ContentViewerType;

import com.google.gwt.user.server.rpc.RemoteServiceServlet;

/**
 * The annotations of the object the user selected (the "sessionAnnRequirements" of the user's session): one
 * AnnotationsManager per session and object holds the threads and the changes until they are committed.
 */
public class AnnotationFrontEndServiceImpl extends RemoteServiceServlet implements AnnotationFrontEndService {

	private static final long serialVersionUID = 1L;

	private ASLSession getASLSession() {
		HttpSession session = getThreadLocalRequest().getSession();
		// The "username" attribute must already be in the HTTP session; the ASL session is looked
		// up by it together with the session id.
		return SessionManager.getInstance().getASLSession(session.getId(), (String) session.getAttribute("username"));
	}

	/** The URI of the annotated object. */
	private String getObjectURI() throws Exception {
		sessionAnnRequirements object = (sessionAnnRequirements) getASLSession().getAttribute("sessionAnnRequirements");
		// Every call that needs the object fails with this message when the user has not selected
		// one.
		if (object == null || object.getObjectId() == null)
			throw new Exception("No object is selected to be annotated");
		return URIs.make(object.getCollectionId(), object.getObjectId()).toString();
	}

	private AnnotationsManager getManager() throws Exception {
		String uri = getObjectURI();
		HttpSession session = getThreadLocalRequest().getSession();
		// One manager per object URI, so changing the selected object gets a fresh manager while
		// uncommitted changes to the previous object stay in the session under its own key.
		AnnotationsManager manager = (AnnotationsManager) session.getAttribute("afe:manager:" + uri);
		if (manager == null) {
			manager = new AnnotationsManager(uri, getASLSession().getScope());
			session.setAttribute("afe:manager:" + uri, manager);
		}
		return manager;
	}

	private static ArrayList<AnnotationBean> notDeleted(List<AFEAnnotation> annotations) {
		// Annotations marked deleted are dropped here, so the client stops seeing them as soon as
		// they are deleted, before any commit.
		List<AFEAnnotation> kept = new ArrayList<AFEAnnotation>();
		for (AFEAnnotation a : annotations)
			if (!a.isDeleted())
				kept.add(a);
		return AFEAnnotation.beanListFromModel(kept);
	}

	public ContentDescriptionBean getContentOfAnnotatedObject() throws Exception {
		URI uri = new URI(getObjectURI());
		// Only the document's metadata is read; the byte stream projection is excluded.
		CytaToDocument doc = new DocumentReader(URIs.collectionID(uri), getASLSession().getScope()).get(URIs.documentID(uri),
				Projections.document().allexcept(Projections.BYTESTREAM));
		// A missing MIME type becomes "", which picks the generic viewer.
		String type = doc.mimeType() == null ? "" : doc.mimeType();
		// For "image/png" from collection "sample", object "sample-image", this gives the IMAGE
		// viewer and the context path plus
		// "/contentviewerportletg/contentViewer?URI=cms%3A%2F%2Fsample%2Fsample-image".
		return new ContentDescriptionBean(doc.name(), type, type.startsWith("image/") ? ContentViewerType.IMAGE : ContentViewerType.GENERIC,
				getThreadLocalRequest().getContextPath() + "/contentviewerportletg/contentViewer?URI=" + URLEncoder.encode(uri.toString(), "UTF-8"));
	}

	public ArrayList<AnnotationBean> getAvailableThreads() throws Exception {
		return notDeleted(getManager().getAvailableThreads());
	}

	/** The items (not folders) of the user's baskets: the folders of the workspace. */
	public ArrayList<BasketObjectBean> getBasketObjects() throws Exception {
		ArrayList<BasketObjectBean> objects = new ArrayList<BasketObjectBean>();
		addItems(HomeLibrary.getUserWorkspace(getASLSession()).getRoot(), objects);
		return objects;
	}

	private static void addItems(WorkspaceFolder folder, List<BasketObjectBean> objects) {
		// Depth first: folders are descended into but never listed themselves, so items at any
		// depth come out flat in traversal order.
		for (WorkspaceItem item : folder.getChildren())
			if (item.isFolder())
				addItems((WorkspaceFolder) item, objects);
			else
				objects.add(new BasketObjectBean(item.getName(), item.getId()));
	}

	public ArrayList<AnnotationBean> getAnnotations(String threadID) throws Exception {
		return notDeleted(getManager().getAnnotationsOfThread(threadID));
	}

	public AnnotationBean createAnnotation(AnnotationBean newAnnotation) throws Exception {
		// The author is always the session user; any user sent by the client is replaced.
		newAnnotation.setUser(getASLSession().getUsername());
		AFEAnnotation annotation = AFEAnnotation.modelFromBean(newAnnotation);
		getManager().add(annotation);
		// The bean is built after the manager has taken the annotation, so the reply shows the
		// annotation as the manager holds it.
		return AFEAnnotation.beanFromModel(annotation);
	}

	public AnnotationBean createThread(AnnotationBean initialAnnotation) throws Exception {
		initialAnnotation.setUser(getASLSession().getUsername());
		AFEAnnotation annotation = AFEAnnotation.modelFromBean(initialAnnotation);
		getManager().createThread(annotation);
		return AFEAnnotation.beanFromModel(annotation);
	}

	private AFEAnnotation find(String id) throws Exception {
		AFEAnnotation annotation = getManager().getAnnotationByID(id);
		// An unknown id reaches the client as an exception rather than as a null.
		if (annotation == null)
			throw new Exception("No annotation " + id);
		return annotation;
	}

	public void deleteAnnotation(String ID) throws Exception {
		getManager().delete(find(ID));
	}

	public AnnotationBean updateAnnotation(AnnotationBean updatedAnnotation) throws Exception {
		AFEAnnotation annotation = find(updatedAnnotation.getAnnotationID());
		// Only title and text are taken from the client's bean; its other fields are ignored.
		annotation.setTitle(updatedAnnotation.getTitle());
		annotation.setText(updatedAnnotation.getText());
		getManager().update(annotation);
		return AFEAnnotation.beanFromModel(annotation);
	}

	public void commitChanges() throws Exception {
		getManager().commit();
	}
}
