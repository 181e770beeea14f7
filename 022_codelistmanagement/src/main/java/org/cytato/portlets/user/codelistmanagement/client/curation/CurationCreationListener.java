/*
 * Polls the server for the progress of a curation's creation each time the timer fires, and
 * reports through three abstract hooks. A run asks csvService for the state of curationId. While
 * the creation is unfinished it passes a percentage to progress; once it is finished it cancels
 * the timer and either fetches the curation from curationService for completed or calls failed.
 * Nothing here schedules the timer, so a subclass or caller must start it, for instance with
 * scheduleRepeating.
 */
package org.cytato.portlets.user.codelistmanagement.client.curation;

import com.allen_sauer.gwt.log.client.Log;
import com.google.gwt.user.client.Timer;
import com.google.gwt.user.client.rpc.AsyncCallback;

import org.cytato.portlets.user.codelistmanagement.client.CodeListManagementPortlet;
import org.cytato.portlets.user.codelistmanagement.client.data.GWTCuration;

/**
 * Timer that polls the creation state of a curation and notifies
 * progress, failure or completion through its abstract methods.
 *
 */
public abstract class CurationCreationListener extends Timer {

	/** The curation id. */
	protected String curationId;

	/**
	 * Instantiates a new curation creation listener.
	 *
	 * @param curationId the curation id
	 */
	public CurationCreationListener(String curationId) {
		this.curationId = curationId;
	}

	/* (non-Javadoc)
	 * @see com.google.gwt.user.client.Timer#run()
	 */
	public void run() {
		CodeListManagementPortlet.csvService.getCurationCreationState(curationId, new AsyncCallback<CurationCreationStatus>() {

			@Override
			public void onFailure(Throwable caught) {
				Log.error("Error getting status", caught);
				// Cancelling first means a failed status request stops further polls before failed
				// runs.
				cancel();
				failed("Error getting status", caught);
			}

			@Override
			public void onSuccess(CurationCreationStatus state) {
				Log.trace("status received "+state);
				if(!state.isTerminated()) {
					// Long division truncates before the result becomes a double: partial 37 of
					// total 120 gives 3700/120 = 30, not 30.8. The total must be non-zero here,
					// since long division by zero throws.
					double percent = state.getPartialProgress()*100/state.getTotalProgress(); 
					progress(percent);
				} else {
					cancel();
					if(!state.isFailed()) {
						CodeListManagementPortlet.curationService.getCuration(curationId, new AsyncCallback<GWTCuration>() {

							@Override
							public void onFailure(Throwable caught) {
								Log.error("Error getting the created curation",caught);
								failed("Error getting the created curation", caught);
							}

							@Override
							public void onSuccess(GWTCuration result) {
								Log.trace("Created Curation: "+result);
								completed(result);
							}
						});

					} else {
						Log.error("Received failed state");
						failed("Received failed state", null);
					}
				}
			}
		});
	}

	public abstract void progress(double percent);
	public abstract void failed(String reason, Throwable caught);
	public abstract void completed(GWTCuration curation);
}
