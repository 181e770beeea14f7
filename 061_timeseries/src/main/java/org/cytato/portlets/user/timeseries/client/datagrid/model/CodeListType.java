/*
 * The two kinds of code list, flat and hierarchical.
 */
package org.cytato.portlets.user.timeseries.client.datagrid.model;

public enum CodeListType {CODE_LIST, HIERARCHICAL_CODE_LIST}
