/*
 * Opens a CSV import wizard aimed at "OccurrenceCSVTarget" as soon as it is constructed, offering
 * a local source and a workspace source. When the wizard completes, a reload event goes onto the
 * shared application event bus. Failures and aborts are only printed to standard output.
 */
package org.cytato.portlets.user.occurrencemanagement.client.dialog;

import org.cytato.portlets.user.csvimportwizard.client.ImportWizard;
import org.cytato.portlets.user.csvimportwizard.client.general.WizardListener;
import org.cytato.portlets.user.csvimportwizard.client.source.CSVSource;
import org.cytato.portlets.user.csvimportwizard.client.source.local.LocalSource;
import org.cytato.portlets.user.csvimportwizard.ws.client.WorkspaceSource;
import org.cytato.portlets.user.occurrencemanagement.client.OccurrenceApplicationController;
import org.cytato.portlets.user.occurrencemanagement.client.event.ReLoadListOccurrencesEvent;
import org.cytato.portlets.user.occurrencemanagement.shared.ElaborationType;

/**
 * The Class CsvImport.
 *
 */
public class CsvImport {

	
	/**
	 * Instantiates a new csv import.
	 */
	public CsvImport() {
		final ImportWizard importer = new ImportWizard("OccurrenceCSVTarget", new CSVSource[] {LocalSource.INSTANCE, WorkspaceSource.INSTANCE});
		importer.show();
		
		
		// The listener is registered after show(). Code that reacts to the wizard's outcome
		// belongs in this listener, because the constructor returns without waiting for it.
		importer.addListener(new WizardListener() {
			
			@Override
			public void failed(Throwable caught, String failureMsg, String tag) {
				// No message is shown to the user here; the failure reason, tag and throwable go
				// to the console.
				System.out.println("FAILED reason: " + failureMsg + " details: " + tag + " throwable: " + caught);
				
			}
			
			@Override
			public void completed() {
				
				// IMPORTED tells the handlers registered on the bus for ReLoadListOccurrencesEvent
				// that the reload follows an import.
				OccurrenceApplicationController.getEventBus().fireEvent(new ReLoadListOccurrencesEvent(ElaborationType.IMPORTED));
				
			}

			@Override
			public void aborted() {
				
				System.out.println("ABORT");
			}
		});
	}

}
