/*
 * Declares a Panel subclass with no members, behaving exactly as Panel.
 */
package org.cytato.portlets.user.timeseries.client.rule;

import com.gwtext.client.widgets.Panel;

public class CustomRulePanel extends Panel {

}
