/* Stand-in for the Time Series service's curation factory client, bound to a scope. */
package org.cytato.contentmanagement.timeseriesservice.calls.curation;

import org.cytato.common.core.scope.CYTATOScope;
import org.cytato.common.core.security.CYTATOSecurityManager;

public class CurationFactoryCall {

	protected final CYTATOScope scope;

	public CurationFactoryCall(CYTATOScope scope, CYTATOSecurityManager... securityManagers) {
		this.scope = scope;
	}

	static final String ADDRESS = "local://timeseries/curation?";

	/** A curation (time series under edit) of an imported CSV: a copy of its rows, every column undefined text. */
	public org.cytato.contentmanagement.timeseriesservice.stubs.StartResponse startCuration(String title, String description, String username, String csvId) throws Exception {
		stubs.timeseries.TSTable t = stubs.timeseries.TSTable.copyOf(stubs.timeseries.Store.get(csvId), stubs.timeseries.TSTable.TS_CURATION, username);
		t.name = title;
		t.description = description;
		for (org.cytato.contentmanagement.timeseriesservice.stubs.codelist.types.CodelistColumnDefinition c : t.columns)
			c.setDataType(org.cytato.contentmanagement.timeseriesservice.stubs.types.DataType.Text);
		t.curationOps.add(new String[] {String.valueOf(System.currentTimeMillis()), "Creation", "Curation of " + t.source});
		stubs.timeseries.Store.save();
		return new org.cytato.contentmanagement.timeseriesservice.stubs.StartResponse(t.id, open(t.id));
	}

	public org.cytato.contentmanagement.timeseriesservice.stubs.CurationItem[] getCurationEntries(String username) {
		java.util.List<stubs.timeseries.Table> tables = stubs.timeseries.Store.list(stubs.timeseries.TSTable.TS_CURATION, scope, username);
		org.cytato.contentmanagement.timeseriesservice.stubs.CurationItem[] items = new org.cytato.contentmanagement.timeseriesservice.stubs.CurationItem[tables.size()];
		for (int i = 0; i < items.length; i++)
			items[i] = new org.cytato.contentmanagement.timeseriesservice.stubs.CurationItem(tables.get(i));
		return items;
	}

	public org.cytato.contentmanagement.timeseriesservice.stubs.CurationItem getCurationItem(String username, String curationId) throws Exception {
		return new org.cytato.contentmanagement.timeseriesservice.stubs.CurationItem(stubs.timeseries.Store.get(curationId));
	}

	public org.apache.axis.message.addressing.EndpointReferenceType open(String curationId) throws Exception {
		stubs.timeseries.Store.get(curationId);
		return new org.apache.axis.message.addressing.EndpointReferenceType(new org.apache.axis.message.addressing.AttributedURI(ADDRESS + curationId));
	}

	public void removeCuration(String curationId) throws Exception {
		stubs.timeseries.Store.remove(curationId);
	}

	public org.cytato.contentmanagement.timeseriesservice.stubs.types.RuleItem[] getRules() {
		java.util.List<org.cytato.contentmanagement.timeseriesservice.stubs.types.RuleItem> rules = stubs.timeseries.TSTable.rules(scope).rules.get("");
		return rules.toArray(new org.cytato.contentmanagement.timeseriesservice.stubs.types.RuleItem[rules.size()]);
	}

	public void saveRule(String name, String description, org.cytato.contentmanagement.timeseriesservice.stubs.types.FilterCondition filter, org.cytato.contentmanagement.timeseriesservice.stubs.types.DataType type) {
		stubs.timeseries.TSTable.rules(scope).rules.get("").add(new org.cytato.contentmanagement.timeseriesservice.stubs.types.RuleItem(description, filter, description, java.util.UUID.randomUUID().toString(), name, type));
		stubs.timeseries.Store.save();
	}

	public void removeRule(String ruleId) {
		java.util.Iterator<org.cytato.contentmanagement.timeseriesservice.stubs.types.RuleItem> i = stubs.timeseries.TSTable.rules(scope).rules.get("").iterator();
		while (i.hasNext())
			if (i.next().getId().equals(ruleId))
				i.remove();
		stubs.timeseries.Store.save();
	}

	/** The distinct values of a code list's key column. */
	public String[] getFieldValues(String familyKeyId, String keyId) throws Exception {
		java.util.Set<String> codes = new java.util.TreeSet<String>(stubs.timeseries.TSTable.codes(familyKeyId, keyId));
		return codes.toArray(new String[codes.size()]);
	}
}
