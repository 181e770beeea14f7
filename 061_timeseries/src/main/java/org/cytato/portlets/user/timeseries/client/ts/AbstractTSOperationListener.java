/*
 * Polls an operation's status through the subclass's getStatus and turns each answer into one
 * callback: completed, failed or inProgress. Each poll is one Timer run, and while the state is
 * INPROGRESS it reschedules itself with the delay last passed to schedule. Polling therefore
 * starts with schedule(int) and goes on until a terminal state, an error or stop(). The canceled
 * flag, set by stop(), makes answers from a request already in flight be ignored.
 */
package org.cytato.portlets.user.timeseries.client.ts;

import com.allen_sauer.gwt.log.client.Log;
import com.google.gwt.user.client.Timer;
import com.google.gwt.user.client.rpc.AsyncCallback;

import org.cytato.portlets.user.timeseries.client.progress.OperationStatusInfo;

/**
 * Periodically checks a Operation Status and notify the completion.
 *  
 */
public abstract class AbstractTSOperationListener extends Timer {

	/**
	 * Once true it is never reset, so a stopped listener ignores every later status answer.
	 */
	protected boolean canceled=false;
	protected int delayMillis;
	protected long lastElaboratedLenght=0;

	public AbstractTSOperationListener() {
	}

	/**
	 * This method is called when the timer is scheduled when using the {@link Timer#schedule(int) schedule(int)} method.
	 * Do not override or directly call this method. 
	 */
	public void run() {
		getStatus(new AsyncCallback<OperationStatusInfo>() {



			public void onFailure(Throwable caught) {
				Log.error("Error getting status",caught);

				if(canceled)
					return;

				stop();
				failed("Error getting status",caught);
			}

			public void onSuccess(OperationStatusInfo result) {
				Log.trace("OperationStatus: "+result);
				Log.trace("canceled value: "+canceled);

				if(canceled)
					return;

				switch (result.getState()) {
				case COMPLETED:{
					Log.trace("operation complete");
					stop();
					completed();
					break;
				}
				case FAILED :{ 
					Log.error("operation failed");
					stop();
					failed(result.getFailureReason(),null);
					break;

				}
				case INPROGRESS: {
					Log.trace("In progress, scheduling next call");
					schedule(delayMillis);
					// Progress reported never goes down: if the last value was 500 and the service
					// now reports 450, 500 is reported again.
					long elaboratedLenght=Math.max(lastElaboratedLenght,result.getElaboratedLenght());
					lastElaboratedLenght=elaboratedLenght;
					inProgress(result.getTotalLenght(),elaboratedLenght);
					break;

				}
				}
			}
		});

	}

	
	public void stop(){
		cancel();
		canceled=true;
	}
	
	/**
	 * Retrieve the status for an operation.
	 * @param call
	 */
	public abstract void getStatus(AsyncCallback<OperationStatusInfo> call);
	

	public abstract void failed(String reason,Throwable t);
	

	public abstract void inProgress(long totalLenght,long elaboratedLenght);
	

	public abstract void completed();
	
	
	@Override
	public void schedule(int delayMillis) {
		Log.trace("schedule "+delayMillis);
		// Records the delay so the INPROGRESS branch of run can reuse it for the next poll.
		this.delayMillis=delayMillis;
		super.schedule(delayMillis);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void scheduleRepeating(int periodMillis) {
		Log.trace("scheduleRepeating "+periodMillis);
		super.scheduleRepeating(periodMillis);
	}
}
