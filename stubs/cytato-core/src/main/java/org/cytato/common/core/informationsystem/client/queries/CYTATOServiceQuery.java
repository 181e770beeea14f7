/* Stand-in for the maker's query of service profiles: $result is the Resource. */
package org.cytato.common.core.informationsystem.client.queries;

import net.sf.saxon.s9api.XdmItem;
import net.sf.saxon.s9api.XdmNode;

import org.cytato.common.core.informationsystem.client.ISQuery;
import org.cytato.common.core.resources.CYTATOService;

public class CYTATOServiceQuery extends ISQuery<CYTATOService> {

	public CYTATOServiceQuery() {
		super("$result in collection('/db/Profiles/Service')//Resource", "$result");
	}

	@Override
	protected CYTATOService result(XdmItem item) {
		return new CYTATOService((XdmNode) item);
	}
}
