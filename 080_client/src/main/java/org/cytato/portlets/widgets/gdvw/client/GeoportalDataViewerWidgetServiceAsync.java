/*
 * Mirrors the RPC service in the form GWT requires: the method returns void and delivers its
 * result through an AsyncCallback.
 */
package org.cytato.portlets.widgets.gdvw.client;

import com.google.gwt.user.client.rpc.AsyncCallback;

import org.cytato.application.geoportalcommon.shared.geoportal.project.ProjectDV;
import org.cytato.application.geoportalcommon.shared.geoportal.view.ProjectView;

/**
 * The async counterpart of <code>GeoportalDataViewerWidgetService</code>.
 */
public interface GeoportalDataViewerWidgetServiceAsync {
    /**
     * Returns at once; the ProjectView later arrives in callback onSuccess, or a server exception
     * in onFailure.
     */
    void getProjectView(ProjectDV project, AsyncCallback<ProjectView> callback);
}
