/*
 * Kinds of grid column; each concrete column config fixes one.
 */
package org.cytato.portlets.user.timeseries.client.datagrid.model;

import java.io.Serializable;

public enum TSColumnType implements Serializable {DIMENSION, ATTRIBUTE, VALUE, UNDEFINED }
