/* Stand-in for the maker's query of running-instance profiles: $result is the Resource. */
package org.cytato.common.core.informationsystem.client.queries;

import net.sf.saxon.s9api.XdmItem;
import net.sf.saxon.s9api.XdmNode;

import org.cytato.common.core.informationsystem.client.ISQuery;
import org.cytato.common.core.resources.CYTATORunningInstance;

public class GCUBERIQuery extends ISQuery<CYTATORunningInstance> {

	public GCUBERIQuery() {
		super("$result in collection('/db/Profiles/RunningInstance')//Resource", "$result");
	}

	@Override
	protected CYTATORunningInstance result(XdmItem item) {
		return new CYTATORunningInstance((XdmNode) item);
	}
}
