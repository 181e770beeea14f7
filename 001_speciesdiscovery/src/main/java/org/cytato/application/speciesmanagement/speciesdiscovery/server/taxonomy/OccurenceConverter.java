/*
 * Builds table rows of strings from occurrences, using column names that match the six getters
 * read. The header flag belongs to each instance, so each output table needs a fresh converter.
 * The occurrence passed on the first call is never converted.
 */
package org.cytato.application.speciesmanagement.speciesdiscovery.server.taxonomy;

import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;

import org.cytato.application.speciesmanagement.speciesdiscovery.shared.Occurrence;

/**
 * Turns occurrences into rows of fields; the first call returns the header row.
 */
public class OccurenceConverter implements Converter<Occurrence, List<String>>
{
	protected static final List<String> HEADER = Arrays.asList("latitude",
		"longitude", "catalogNumber", "country", "earliestDateCollected",
		"latestDateCollected");

	protected boolean header = true;

	@Override
	public List<String> convert(Occurrence in) throws Exception
	{
		if (header)
		{
			header = false;
			return HEADER;
		}
		List<String> out = new LinkedList<String>();
		out.add(cleanValue(in.getLatitude()));
		out.add(cleanValue(in.getLongitude()));
		out.add(cleanValue(in.getCatalogNumber()));
		out.add(cleanValue(in.getCountry()));
		out.add(cleanValue(in.getEarliestDateCollected()));
		out.add(cleanValue(in.getLatestDateCollected()));
		return out;
	}

	/**
	 * Maps null to an empty string, so every data row keeps six non-null cells that line up with
	 * the header.
	 */
	protected static String cleanValue(String value)
	{
		return value == null ? "" : value;
	}
}
