/*
 * Maps an occurrence record from the species service onto the shared occurrence type. Collection
 * dates are formatted as text and coordinates are written as strings.
 */
package org.cytato.application.speciesmanagement.speciesdiscovery.server.service;

import java.text.SimpleDateFormat;

import org.cytato.application.speciesmanagement.speciesdiscovery.server.taxonomy.Converter;
import org.cytato.application.speciesmanager.stubs.model.Occurrence;

public class OccurrenceConverter implements Converter<Occurrence, org.cytato.application.speciesmanagement.speciesdiscovery.shared.Occurrence>{

	/**
	 * One formatter serves every converter instance. SimpleDateFormat keeps internal state while
	 * it formats, so all use goes through the lock below.
	 */
	protected static final SimpleDateFormat FORMAT = new SimpleDateFormat();
	
	@Override
	public org.cytato.application.speciesmanagement.speciesdiscovery.shared.Occurrence convert(
			Occurrence input) throws Exception {
		org.cytato.application.speciesmanagement.speciesdiscovery.shared.Occurrence occurrence = new org.cytato.application.speciesmanagement.speciesdiscovery.shared.Occurrence();
		occurrence.setCatalogNumber(input.getCatalogueNumber());
		occurrence.setCountry(input.getCountry());
		// Both dates are optional: a null earliest or latest date leaves the matching field unset
		// instead of being formatted.
		synchronized (FORMAT) {
			if (input.getEarliestDateCollected() != null)
				occurrence.setEarliestDateCollected(FORMAT.format(input.getEarliestDateCollected().getTime()));
			if (input.getLatestDateCollected() != null)
				occurrence.setLatestDateCollected(FORMAT.format(input.getLatestDateCollected().getTime()));
		}
		// String.valueOf turns each coordinate into its text form, for example 12.5 becomes
		// "12.5".
		occurrence.setLatitude(String.valueOf(input.getLatitude()));
		occurrence.setLongitude(String.valueOf(input.getLongitude()));
		return occurrence;
	}
}
