/*
 * Roles a code-list column can take; CodeListUtil looks for CODE.
 */
package org.cytato.portlets.user.timeseries.client.datagrid.model;

public enum ColumnType {CODE, PARENT_CODE, ANNOTATION, DESCRIPTION, HL_CHILD_CODE, HL_PARENT_CODE, UNDEFINED}
