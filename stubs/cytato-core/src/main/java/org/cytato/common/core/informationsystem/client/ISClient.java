/*
 * Stand-in for the maker's information-system client: answers queries from the in-process IS
 * (stubs.InformationSystem), over the resources registered in it. Named queries are the XQuery files
 * is/queries/NAME.xq on the class path.
 */
package org.cytato.common.core.informationsystem.client;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;

import net.sf.saxon.s9api.XdmItem;

import org.cytato.common.core.informationsystem.ISException;
import org.cytato.common.core.informationsystem.client.queries.CYTATOGenericQuery;
import org.cytato.common.core.scope.CYTATOScope;

import stubs.InformationSystem;

public class ISClient {

	public <Q> Q getQuery(Class<Q> type) {
		try {
			return type.newInstance();
		} catch (Exception e) {
			throw new IllegalArgumentException("no query " + type, e);
		}
	}

	public CYTATOGenericQuery getQuery(String name) {
		InputStream in = ISClient.class.getClassLoader().getResourceAsStream("is/queries/" + name + ".xq");
		if (in == null)
			throw new IllegalArgumentException("no query named " + name);
		Scanner s = new Scanner(in, StandardCharsets.UTF_8.name()).useDelimiter("\\A");
		CYTATOGenericQuery query = new CYTATOGenericQuery();
		query.setExpression(s.next());
		s.close();
		return query;
	}

	public <R> List<R> execute(ISQuery<R> query, CYTATOScope scope) throws ISException {
		try {
			List<R> results = new ArrayList<R>();
			for (XdmItem i : InformationSystem.query(query.getExpression(), scope.toString()))
				results.add(query.result(i));
			return results;
		} catch (Exception e) {
			throw new ISException("query failed: " + e.getMessage(), e);
		}
	}
}
