package org.cytato.portlets.user.annotationsportlet.client.annotations;

import com.google.gwt.user.client.rpc.IsSerializable;

/**
 * An annotation as the client shows and edits it: its id, thread and previous annotation, title, text, creator,
 * date ("Today" while not committed), the object it relates to (an association or an uploaded file), its kind and
 * the fragment of the content it is about.
 */
public class AnnotationBean implements IsSerializable {

	public enum AnnotationType {
		TEXT, ASSOCIATION, BINARY
	}

	private String annotationID, threadID, previousID, title, text, user, date, associationID, associationContentType;
	private Fragment fragment;
	private AnnotationType annotationType;

	public String getAnnotationID() {
		return annotationID;
	}

	public void setAnnotationID(String annotationID) {
		this.annotationID = annotationID;
	}

	public String getThreadID() {
		return threadID;
	}

	public void setThreadID(String threadID) {
		this.threadID = threadID;
	}

	public String getPreviousID() {
		return previousID;
	}

	public void setPreviousID(String previousID) {
		this.previousID = previousID;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

	public String getUser() {
		return user;
	}

	public void setUser(String user) {
		this.user = user;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public String getAssociationID() {
		return associationID;
	}

	public void setAssociationID(String associationID) {
		this.associationID = associationID;
	}

	public void setAssociationContentType(String associationContentType) {
		this.associationContentType = associationContentType;
	}

	public Fragment getFragment() {
		return fragment;
	}

	public void setFragment(Fragment fragment) {
		this.fragment = fragment;
	}

	public AnnotationType getAnnotationType() {
		return annotationType;
	}

	public void setAnnotationType(AnnotationType annotationType) {
		this.annotationType = annotationType;
	}
}
