/* Stand-in for the maker's occurrence reader: reads the keys of a result set when first asked, then their points. */
package org.cytato.application.speciesmanager.stubs.readers;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.cytato.application.speciesmanager.stubs.calls.Catalogue;
import org.cytato.application.speciesmanager.stubs.model.Occurrence;
import org.cytato.application.speciesmanager.stubs.writers.RSWrapper;

public class OccurrencesReader implements Iterator<Occurrence> {

	private final String locator;
	private Iterator<Occurrence> points;

	public OccurrencesReader(String locator) {
		this.locator = locator;
	}

	private Iterator<Occurrence> points() {
		if (points == null) {
			List<Occurrence> all = new ArrayList<Occurrence>();
			try {
				for (String key : RSWrapper.read(locator))
					all.addAll(Catalogue.get().occurrences(key));
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
			points = all.iterator();
		}
		return points;
	}

	public boolean hasNext() {
		return points().hasNext();
	}

	public Occurrence next() {
		return points().next();
	}

	public void remove() {
		throw new UnsupportedOperationException();
	}
}
