/* Stand-in for the maker's query of runtime-resource profiles: $result is the Resource. */
package org.cytato.common.core.informationsystem.client.queries;

import net.sf.saxon.s9api.XdmItem;
import net.sf.saxon.s9api.XdmNode;

import org.cytato.common.core.informationsystem.client.ISQuery;
import org.cytato.common.core.resources.CYTATORuntimeResource;

public class CYTATORuntimeResourceQuery extends ISQuery<CYTATORuntimeResource> {

	public CYTATORuntimeResourceQuery() {
		super("$result in collection('/db/Profiles/RuntimeResource')//Resource", "$result");
	}

	@Override
	protected CYTATORuntimeResource result(XdmItem item) {
		return new CYTATORuntimeResource((XdmNode) item);
	}
}
