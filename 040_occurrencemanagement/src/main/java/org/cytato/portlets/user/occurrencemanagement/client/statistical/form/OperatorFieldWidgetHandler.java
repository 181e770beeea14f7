/*
 * Declares an empty marker type with no methods.
 */
package org.cytato.portlets.user.occurrencemanagement.client.statistical.form;

public interface OperatorFieldWidgetHandler {

}
