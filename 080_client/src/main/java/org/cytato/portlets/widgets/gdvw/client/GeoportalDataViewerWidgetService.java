/*
 * Defines the GWT RPC contract, bound to the relative path "greet", through which the server turns
 * a ProjectDV into a ProjectView.
 */
package org.cytato.portlets.widgets.gdvw.client;

import com.google.gwt.user.client.rpc.RemoteService;
import com.google.gwt.user.client.rpc.RemoteServiceRelativePath;

import org.cytato.application.geoportalcommon.shared.geoportal.project.ProjectDV;
import org.cytato.application.geoportalcommon.shared.geoportal.view.ProjectView;

/**
 * The client side stub for the RPC service.
 */
@RemoteServiceRelativePath("greet")
public interface GeoportalDataViewerWidgetService extends RemoteService {
    /**
     * An exception thrown by the server implementation is sent back and handed to the client's
     * async callback as a failure.
     */
    ProjectView getProjectView(ProjectDV project) throws Exception;
}
