package org.cytato.portlets.user.codelistmanagement.client.ts;

import com.allen_sauer.gwt.log.client.Log;
import com.google.gwt.user.client.Timer;
import com.google.gwt.user.client.rpc.AsyncCallback;

import org.cytato.portlets.user.codelistmanagement.client.CodeListManagementPortlet;
import org.cytato.portlets.user.codelistmanagement.client.data.GWTCodeList;

/**
 * Periodically checks the TS Creation process state until it terminates
 * 
 */
public abstract class TSCreationListener extends Timer {

	protected String tsId;
	protected TSCreationSource creationSource;

	/**
	 * 
	 * @param tsId
	 * @param creationSource
	 */
	public TSCreationListener(String tsId,TSCreationSource creationSource){
		this.tsId=tsId;
		this.creationSource=creationSource;
	}

	/**
	 * This method is called when the timer is scheduled when using the
	 * {@link Timer#schedule(int) schedule(int)} method. Do not override or directly
	 * call this method.
	 * This method asks the creation source for the TS creation state. 
	 * If the state is not "terminated" it calls {@link #progress(double)}.
	 * If the state is "terminated" it cancels the Timer and:   
	 *  	 *<li> calls {@link #failed(String, Throwable)} if the state is failed or an error occurs, or <br>
	 *  	 *<li> calls {@link #completed(GWTCodeList)} with the created TS otherwise
	 */
	public void run() {
		// run() never reschedules itself, so polling continues only if the timer was started with
		// scheduleRepeating; cancel() ends it.
		creationSource.getTSCreationState(tsId, new AsyncCallback<CodeListCreationStatus>() {

			public void onFailure(Throwable caught) {
				Log.error("Error getting status",caught);
				// Any error while polling stops the timer, so failed is reported once.
				cancel();
				failed("Error getting status",caught);
			}


			public void onSuccess(final CodeListCreationStatus state){
				Log.trace("status received "+state);
				// if, currently, the TS state is in a non-terminated state
				if(!state.isTerminated()){
					// Example: partial 3 of total 4 gives 3*100/4 = 75 percent.
					double percent= state.getPartialProgress()*100L/state.getTotalProgress();
					progress(percent);
				} // if the TS state is in a terminated state
				else{
					// The timer is cancelled before the time series is fetched, so no further
					// state polls overlap that fetch.
					cancel();
					//if has been succesful we load the TS relative to the recieved TS id
					if(!state.isFailed())
						// call the Service
						CodeListManagementPortlet.tsService.getCodeList(tsId, new AsyncCallback<GWTCodeList>(){
							// the call fails
							public void onFailure(Throwable caught) {
								Log.error("Error getting the saved TS",caught);
								failed("Error getting the saved TS", caught);
							}
							// the call was successful: return the created TS
							public void onSuccess(GWTCodeList result) {
								Log.trace("Created TS: "+result);
								completed(result);
							}

						});
					else {
						// the state has been not succesful: the TS creation process failed
						Log.error("Received failed state");
						failed("Received failed state",null);
					}
				}
			}
		});
	}

	public abstract void progress(double percent);
	public abstract void failed(String reason,Throwable cause);
	public abstract void completed(GWTCodeList ts);

}
