/*
 * Stand-in for the maker's projection: which properties of an element are read. Inner elements are read only when
 * asked for (with), the bytestream unless left out (allexcept).
 */
package org.cytato.contentmanagement.gcubedocumentlibrary.projections;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.cytato.contentmanagement.gcubemodellibrary.elements.CytaToDocument;
import org.cytato.contentmanagement.gcubemodellibrary.elements.CytaToElement;
import org.cytato.contentmanagement.gcubemodellibrary.elements.InnerElements;

public class Projection {

	final Map<String, Projection> with = new HashMap<String, Projection>();
	final Set<String> except = new HashSet<String>();

	public Projection with(Property... properties) {
		for (Property p : properties)
			with.put(p.name, p.projection);
		return this;
	}

	public Projection allexcept(Property... properties) {
		for (Property p : properties)
			except.add(p.name);
		return this;
	}

	/** Stand-in support: leaves out of E (a copy) what this projection does not ask for. */
	public void apply(CytaToElement e) {
		if (except.contains("bytestream"))
			e.dropBytestream();
		if (e instanceof CytaToDocument) {
			CytaToDocument d = (CytaToDocument) e;
			inner("part", d.parts());
			inner("alternative", d.alternatives());
			inner("metadata", d.metadata());
			inner("annotation", d.annotations());
		}
	}

	private void inner(String name, InnerElements<? extends CytaToElement> elements) {
		if (!with.containsKey(name))
			elements.clear();
		else if (with.get(name) != null)
			for (CytaToElement e : elements)
				with.get(name).apply(e);
	}
}
