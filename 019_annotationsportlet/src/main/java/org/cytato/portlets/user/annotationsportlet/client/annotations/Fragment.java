package org.cytato.portlets.user.annotationsportlet.client.annotations;

import com.google.gwt.user.client.rpc.IsSerializable;

/** The part of the annotated content that a thread is about, named by the id of the thread's first annotation. */
public abstract class Fragment implements IsSerializable {

	private String annotationID;

	public String getAnnotationID() {
		return annotationID;
	}

	public void setAnnotationID(String annotationID) {
		this.annotationID = annotationID;
	}
}
