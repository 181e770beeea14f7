package org.cytato.portlets.user.annotationsportlet.server;

import java.net.URI;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.apache.log4j.Logger;
import org.cytato.common.core.scope.CYTATOScope;
import org.cytato.contentmanagement.contentmanager.stubs.model.protocol.URIs;
import org.cytato.contentmanagement.gcubedocumentlibrary.io.DocumentReader;
import org.cytato.contentmanagement.gcubedocumentlibrary.io.DocumentWriter;
import org.cytato.contentmanagement.gcubedocumentlibrary.projections.Projections;
import org.cytato.contentmanagement.gcubemodellibrary.elements.AnnotationThread;
import org.cytato.contentmanagement.gcubemodellibrary.elements.CytaToAnnotation;
import org.cytato.contentmanagement.gcubemodellibrary.elements.CytaToDocument;

public class AnnotationsManager{

	private static final long serialVersionUID = -3561798091441799650L;
	private static final Logger logger = Logger.getLogger(AnnotationsManager.class);
	private String objectURI;
	private CYTATOScope scope;
	private CytaToDocument doc;
	private LinkedList<LinkedList<AFEAnnotation>> threads = new LinkedList<LinkedList<AFEAnnotation>>();

	public AnnotationsManager(String objectURI, CYTATOScope scope) throws Exception {

		this.objectURI = objectURI;
		this.scope = scope;
		try {			
			String collectionID=URIs.collectionID(new URI(objectURI.trim()));
			String objectID = URIs.documentID(new URI(objectURI.trim()));
			DocumentReader reader = new DocumentReader(collectionID, scope);
			doc = reader.get(objectID, Projections.document().with(Projections.opt(Projections.ANNOTATION)));
			getCytaToAnnotations(doc);						
		}
		catch (Exception e) {
			logger.error("Failed to load the document with URI " + objectURI, e);
			throw e;
		}
	}	

	/**
	 * Initializes the LinkedLists
	 * with the threads of Annotations
	 * @param doc
	 * @throws Exception
	 */
	private void getCytaToAnnotations(CytaToDocument doc) throws Exception {

		List<AnnotationThread> gCubethreads = doc.annotations().threads();
		if (gCubethreads != null) {
			threads.clear();
			for(AnnotationThread thread : gCubethreads){			
				CytaToAnnotation root = thread.annotation();
				logger.debug("Root annotation --> " + root.id());
				LinkedList<AFEAnnotation> newThread = new LinkedList<AFEAnnotation>();
				// Add all the annotations to this thread
				List<CytaToAnnotation> allAnnotations = thread.annotations();
				if (allAnnotations != null) {
					for (CytaToAnnotation ann : allAnnotations) {						
						logger.debug("Annotation of the thread has id --> " + ann.id() + " and name --> " + ann.name());						
						newThread.add(new AFEAnnotation(ann, root.id()));
					}
				}

				// Add the new Thread to the threads
				threads.add(newThread);
			}
		}	
	}

	/**
	 * Returns a list that contains the available threads
	 * without the children annotations which have a reference
	 * to the parent.
	 * @return
	 */
	public ArrayList<AFEAnnotation> getAvailableThreads() {

		ArrayList<AFEAnnotation> availableThreads = new ArrayList<AFEAnnotation>();

		for (LinkedList<AFEAnnotation> thread: threads) {
			availableThreads.add(thread.peek());
		}

		return availableThreads;
	}

	/**
	 * Returns the thread that has the annotation with the given ID (root)
	 * @param threadID
	 * @return
	 * @throws Exception
	 */
	public LinkedList<AFEAnnotation> getAnnotationsOfThread(String threadID) throws Exception {
		for (LinkedList<AFEAnnotation> thread: threads) {
			if (thread.peek().getThreadID().equals(threadID))
				return thread;
		}

		throw new Exception("Did not manage to find thread with id " + threadID);
	}	

	/**
	 * This function managed the tmpID it has set to a new Annotation
	 * The tmpID will be the unique identifier of the thread it belongs to 
	 * @param annotation
	 */
	public void createThread (AFEAnnotation annotation) {
		annotation.setThreadID(annotation.getTempID());
		logger.debug("Creating new thread with  temp id " + annotation.getThreadID());
		manageFragmentInAddition(annotation);
		LinkedList<AFEAnnotation> newThread = new LinkedList<AFEAnnotation>();
		newThread.add(annotation);
		threads.addLast(newThread);
	}

	/**
	 * This function adds a new annotation to the end
	 * of the thread with the annotation's threadID
	 * @param annotation
	 */
	public void add(AFEAnnotation annotation){
		manageFragmentInAddition(annotation);
		// Add the annotation to the thread with
		// the id == threadID 
		for (LinkedList<AFEAnnotation> thread : threads) {
			if (thread.peek().getThreadID().equals(annotation.getThreadID())) {
				thread.addLast(annotation);
				break;
			}
		}		
	}

	private void manageFragmentInAddition(AFEAnnotation annotation) {
		// Manage the fragment
		if (annotation.hasFragment())
			annotation.getFragment().setAnnotationID(annotation.getTempID());
	}

	/**
	 * This function marks as deleted an annotation
	 * It returns true if the thread has more than one elements and 
	 * false if that was the last element 
	 * @param annotation
	 * @return
	 */
	public boolean delete(AFEAnnotation annotation) {
		// Search for the Annotation in my list
		for (LinkedList<AFEAnnotation> thread: threads) {
			// search the thread with the given threadID
			if (thread.peek().getThreadID().equals(annotation.getThreadID())) {
				for(AFEAnnotation annot : thread) {
					if (annot.getTempID() != null) {
						if (annot.getTempID().equals(annotation.getTempID())) {							
							thread.remove(annot);
							// if the thread is empty return false
							if (thread.size() == 0){
								threads.remove(thread);
								return false;
							}
							else {
								// The thread still has elements
								return true;
							}
						}
					}					
					else if (annot.getCytaToAnnotation().id().equals(annotation.getCytaToAnnotation().id())) {
						annotation.setDeleted(true);
						// Check if there was only one element to the thread
						if (thread.size() == 1) 
							return false;						
						else 
							return true;												
					}
				}
				return true;
			}
		}		
		return true;
	}		

	public void update(AFEAnnotation annotation){
		annotation.setUpdated(true);	
	}	

	/**
	 * @param annotationID: can be temp or commited
	 * 
	 * @return
	 * This function searches for an Annotation
	 * within the available threads and
	 * returns it by comparing the given ID
	 * either with the tmpID or the commited ID 
	 */

	public AFEAnnotation getAnnotationByID(String annotationID) {
		for (LinkedList<AFEAnnotation> thread: threads) {
			for (AFEAnnotation annot: thread) {
				if ( (annot.getCytaToAnnotation().id() != null && annotationID.equals(annot.getCytaToAnnotation().id()) )|| (annot.getTempID() != null && annot.getTempID().equals(annotationID)) )
					return annot;
			}
		}
		return null;
	}

	/**
	 * Returns the annotation with the given ID
	 * @param id
	 * @return
	 */
	private CytaToAnnotation getCytaToAnnotationByID(String id) {
		for (LinkedList<AFEAnnotation> thread: threads) {
			if (thread!= null) {
				for (AFEAnnotation ann : thread) {
					if (ann.getCytaToAnnotation().id() != null && ann.getCytaToAnnotation().id().equals(id)) {
						logger.debug("Found an annotation in my list with ID ->> " + id);
						return ann.getCytaToAnnotation();
					}
				}	
			}

		}
		return null;
	}

	public void commit() throws Exception {

		if (threads != null) {

			logger.debug("Going to commit the changes regarding annotations");
			String collectionID=URIs.collectionID(new URI(objectURI.trim()));			
			logger.debug("The objectURI to update is --> " + objectURI);

			DocumentWriter writer = new DocumentWriter(collectionID, scope);
			boolean docNeedsUdate = false;
			for (LinkedList<AFEAnnotation> thread : threads) {

				if (thread != null) {
					int index = 0;
					for (AFEAnnotation ann : thread) {
						if ((ann.getTempID() != null) && (ann.getCytaToAnnotation().id() == null)) {
							logger.debug("Going to add a new annotation to the document");
							ann.getCytaToAnnotation().setBytestream(ann.getPayload().getBytes("UTF-8"));
							// Add it to the document
							doc.annotations().add(ann.getCytaToAnnotation());
							if (index > 0) {
								logger.debug("This annotation is part of a thread and the previousID will be set");
								ann.getCytaToAnnotation().setPrevious(getCytaToAnnotationByID(ann.getPreviousID()));
							}
							docNeedsUdate = true;
						}
						else {
							logger.debug("I m checking an existing annotation now... the ID ->> " + ann.getCytaToAnnotation().id());
							if (ann.isUpdated && !ann.isDeleted) {
								logger.debug("This annotation should be updated");
								ann.getCytaToAnnotation().setBytestream(ann.getPayload().getBytes("UTF-8"));
								docNeedsUdate = true;
							}
							else if (ann.isDeleted) {
								logger.debug("This annotation should be deleted");
								doc.annotations().remove(ann.getCytaToAnnotation());
								docNeedsUdate = true;
							}
						}
						index ++;
					}
				}
			}		
			if (docNeedsUdate) {
				doc = writer.updateAndSynchronize(doc);
				logger.debug("Document's annotations are updated");
				getCytaToAnnotations(doc);
			}
		}
	}
}
