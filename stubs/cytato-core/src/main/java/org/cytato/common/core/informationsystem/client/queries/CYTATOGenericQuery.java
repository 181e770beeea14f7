/* Stand-in for the maker's generic IS query: an XQuery given whole, or a named one with <NAME/> placeholders. */
package org.cytato.common.core.informationsystem.client.queries;

import net.sf.saxon.s9api.XdmItem;

import org.cytato.common.core.informationsystem.client.ISQuery;
import org.cytato.common.core.informationsystem.client.QueryParameter;
import org.cytato.common.core.informationsystem.client.XMLResult;

public class CYTATOGenericQuery extends ISQuery<XMLResult> {

	public CYTATOGenericQuery() {
		super(null, null);
	}

	/** Puts each value in place of its placeholder <NAME/> (the named query quotes the values that are strings). */
	public void addParameters(QueryParameter... parameters) {
		for (QueryParameter p : parameters)
			expression = expression.replace("<" + p.name + "/>", p.value);
	}

	@Override
	protected XMLResult result(XdmItem item) {
		return new XMLResult(item.toString());
	}
}
