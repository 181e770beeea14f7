package org.cytato.portlets.user.timeseries.client.csv.importwizard;

import com.allen_sauer.gwt.log.client.Log;

import org.cytato.portlets.user.timeseries.client.progress.OperationProgressListenerAdapter;
import org.cytato.portlets.user.timeseries.client.progress.OperationProgressUpdater;
import org.cytato.portlets.user.timeseries.client.util.Util;
import org.cytato.portlets.user.timeseries.client.wizard.WizardCard;

/**
 * Follows the upload of an import: keeps the file length, stops polling and unlocks Next once the file is in. A failed
 * upload closes the whole wizard instead of letting the user retry in place.
 */
public class UploadListener extends OperationProgressListenerAdapter {

	protected final WizardCard card;
	protected final ImportWizard importWizard;
	protected final OperationProgressUpdater updater;
	protected final String failure, failureTitle;

	public UploadListener(WizardCard card, ImportWizard importWizard, OperationProgressUpdater updater, String failure, String failureTitle) {
		this.card = card;
		this.importWizard = importWizard;
		this.updater = updater;
		this.failure = failure;
		this.failureTitle = failureTitle;
	}

	@Override
	public void operationStarted(long lenght) {
		importWizard.getImportStatus().setFileLenght(lenght);
	}

	@Override
	public void operationComplete() {
		updater.cancel();
		card.setEnableNextButton(true);
	}

	@Override
	public void operationFailed(Throwable caught, String reason) {
		Log.error(failureTitle, caught);
		updater.cancel();
		importWizard.close(false);
		Util.errorAlert(failure, failureTitle, caught);
	}
}
