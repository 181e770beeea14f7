/* Stand-in for the maker's query of WS-resource properties: $outer is the Document, $result its Data. */
package org.cytato.common.core.informationsystem.client.queries;

import net.sf.saxon.s9api.XdmItem;
import net.sf.saxon.s9api.XdmNode;

import org.cytato.common.core.informationsystem.client.ISQuery;
import org.cytato.common.core.informationsystem.client.RPDocument;

public class WSResourceQuery extends ISQuery<RPDocument> {

	public WSResourceQuery() {
		super("$outer in collection('/db/Properties')//Document, $result in $outer/Data", "$outer");
	}

	@Override
	protected RPDocument result(XdmItem item) {
		return new RPDocument((XdmNode) item);
	}
}
