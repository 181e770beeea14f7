/*
 * Converts between the service's curation and rule stubs and the GWT client models. Lists are
 * mapped element by element in order. joinFilters and joinRules take client rules back to service
 * form, and each rule's id is first looked up in a cache of RuleItems from the service. Only rules
 * missing from the cache are rebuilt from the client data, and rebuilt rules are not added to the
 * cache.
 */
package org.cytato.portlets.user.timeseries.server.curation;

import java.util.ArrayList;
import java.util.Map;

import org.cytato.contentmanagement.timeseriesservice.stubs.CurationItem;
import org.cytato.contentmanagement.timeseriesservice.stubs.types.DataType;
import org.cytato.contentmanagement.timeseriesservice.stubs.types.FilterCondition;
import org.cytato.contentmanagement.timeseriesservice.stubs.types.RuleItem;
import org.cytato.portlets.user.timeseries.client.datagrid.model.ValueType;
import org.cytato.portlets.user.timeseries.client.rule.GWTRule;
import org.cytato.portlets.user.timeseries.client.tstree.model.GWTCuration;
import org.cytato.portlets.user.timeseries.server.timeseries.TSUtil;
import org.cytato.portlets.user.timeseries.server.timeseries.filter.PortletToServiceFilterConverter;

public class CurationUtil {

	/**
	 * A null array throws NullPointerException from the enhanced for loop; an empty one gives an
	 * empty list.
	 */
	public static ArrayList<GWTCuration> convertCurations(CurationItem[] cis) {
		ArrayList<GWTCuration> curations = new ArrayList<GWTCuration>();
		for (CurationItem cr:cis)
			curations.add(convertCuration(cr));
		return curations;
	}
	
	/**
	 * Arguments are passed by position, so their order must match the GWTCuration constructor.
	 */
	public static GWTCuration convertCuration(CurationItem ci) {
		return new GWTCuration(ci.getId(), ci.getTitle(), ci.getCreator(), ci.getDescription(), ci.getDate(), ci.getSourceId(), ci.getSourceName(), ci.getType(), ci.getPublisher(), ci.getRights(), ci.getLenght());
	}
	
	public static ArrayList<GWTRule> convertRules(RuleItem[] ris) {
		ArrayList<GWTRule> rules = new ArrayList<GWTRule>();
		for (RuleItem ri:ris)
			rules.add(convertRule(ri));
		return rules;
	}
	
	
	public static GWTRule convertRule(RuleItem ri) {
		// The service data type is mapped to the client value type by TSUtil.
		ValueType valueType = TSUtil.convertDataType(ri.getType());
		return new GWTRule(ri.getId(), ri.getName(), ri.getDescription(), ri.getHumanReadable(), valueType);
	}

	

	/**
	 * Output position i always matches rules position i. For rules [a, b] with only a cached,
	 * filters[0] is the cached filter of a and filters[1] comes from converting b.
	 */
	public static FilterCondition[] joinFilters(ArrayList<GWTRule> rules, Map<String, RuleItem> cachedRules) {
		FilterCondition[] filters = new FilterCondition[rules.size()];
		for (int i=0; i<filters.length; i++) {
			GWTRule rule = rules.get(i);
			RuleItem cachedRule = cachedRules.get(rule.getId());
			if (cachedRule==null)
				cachedRule = convertRule(rule);
			filters[i] = cachedRule.getFilter();
		}
		return filters;
	}

	/**
	 * Same lookup as joinFilters, but it returns whole RuleItems instead of just their filters.
	 */
	public static RuleItem[] joinRules(ArrayList<GWTRule> rules, Map<String, RuleItem> cachedRules) {
		RuleItem[] ruleItems = new RuleItem[rules.size()];
		for (int i=0; i<ruleItems.length; i++) {
			GWTRule rule = rules.get(i);
			RuleItem cachedRule = cachedRules.get(rule.getId());
			if (cachedRule==null)
				cachedRule = convertRule(rule);
			ruleItems[i] = cachedRule;
		}
		return ruleItems;
	}

	/**
	 * Converts every rule from client data, ignoring any cache.
	 */
	public static RuleItem[] convertRules(ArrayList<GWTRule> rules) {
		RuleItem[] ruleItems = new RuleItem[rules.size()];
		for (int i=0; i<ruleItems.length; i++)
			ruleItems[i] = convertRule(rules.get(i));
		return ruleItems;
	}
	
	/**
	 * Prints each rule to standard output, then converts its range condition group with the field
	 * name "FIELD" and its value type back to a service data type.
	 */
	public static RuleItem convertRule(GWTRule rule) {
		System.out.println("RULE: " + rule);
		DataType type = TSUtil.convertFieldType(rule.getValueType());
		FilterCondition filterCondition = PortletToServiceFilterConverter.convertRangeConditionGroup("FIELD", rule.getRangeConditionGroup());
		// Constructor arguments are positional: description, filter, formula, id, name, type.
		return new RuleItem(rule.getDescription(), filterCondition, rule.getFormula(), rule.getId(), rule.getName(), type);	
	}
}
