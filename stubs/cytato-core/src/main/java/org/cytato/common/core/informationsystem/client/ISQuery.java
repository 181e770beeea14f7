/*
 * Stand-in for the maker's IS query base: an XQuery over one collection of the in-process IS (stubs.InformationSystem),
 * made of the conditions added (atomic: PATH under $result equals VALUE; generic: any XQuery condition), or an
 * expression given whole.
 */
package org.cytato.common.core.informationsystem.client;

import java.util.ArrayList;
import java.util.List;

import net.sf.saxon.s9api.XdmItem;

public abstract class ISQuery<R> {

	private final String binding;
	private final String returned;
	private final List<String> conditions = new ArrayList<String>();
	protected String expression;

	/** BINDING: the for clause that binds $result (and $outer); RETURNED: the variable returned. */
	protected ISQuery(String binding, String returned) {
		this.binding = binding;
		this.returned = returned;
	}

	public void addAtomicConditions(AtomicCondition... conditions) {
		for (AtomicCondition c : conditions)
			this.conditions.add("$result" + c.getPath() + " = '" + c.getValue().replace("'", "''") + "'");
	}

	public void addGenericCondition(String condition) {
		conditions.add("(" + condition + ")");
	}

	public void setExpression(String expression) {
		this.expression = expression;
	}

	public String getExpression() {
		if (expression != null)
			return expression;
		return "declare namespace gc = '" + stubs.InformationSystem.GC + "'; for " + binding
				+ (conditions.isEmpty() ? "" : " where " + String.join(" and ", conditions)) + " return " + returned;
	}

	/** One result of the query as the caller sees it. */
	protected abstract R result(XdmItem item);
}
