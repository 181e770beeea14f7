/*
 * Contract for a grid column's model: identity, label, types, sort and show flags, and width. It
 * also declares cloneConfig, which each implementation answers with a new instance of its own
 * class carrying the copied settings.
 */
package org.cytato.portlets.user.codelistmanagement.client.datagrid.model;

public abstract interface TSColumnConfig {
	public abstract TSColumnType getColumnType();

	public abstract String getId();

	public abstract TSValueType getValueType();

	public abstract void setValueType(TSValueType valueType);

	public abstract boolean isSortable();
	
	public abstract boolean isShow();

	public abstract void setShow(boolean show);

	public abstract int getWidth();
	
	public abstract String getShowLabel();

	public abstract String getLabel();

	public abstract void setLabel(String label);

	public abstract void setSortable(boolean isSortable);

	public abstract String toString();

	public abstract TSColumnConfig cloneConfig();


}
