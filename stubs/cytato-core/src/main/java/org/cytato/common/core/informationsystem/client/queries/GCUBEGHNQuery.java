/* Stand-in for the maker's query of hosting-node (GHN) profiles: $result is the Resource. */
package org.cytato.common.core.informationsystem.client.queries;

import net.sf.saxon.s9api.XdmItem;
import net.sf.saxon.s9api.XdmNode;

import org.cytato.common.core.informationsystem.client.ISQuery;
import org.cytato.common.core.resources.CYTATOHostingNode;

public class GCUBEGHNQuery extends ISQuery<CYTATOHostingNode> {

	public GCUBEGHNQuery() {
		super("$result in collection('/db/Profiles/GHN')//Resource", "$result");
	}

	@Override
	protected CYTATOHostingNode result(XdmItem item) {
		return new CYTATOHostingNode((XdmNode) item);
	}
}
