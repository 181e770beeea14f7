/*
 * Contract the grid uses for any time-series column config, whatever its kind; in the shown
 * classes cloneConfig returns a new object of the same concrete class.
 */
package org.cytato.portlets.user.timeseries.client.datagrid.model;

public interface TSColumnConfig {
	
	public TSColumnType getColumnType();
	public String getId();
	public ValueType getType();
	public void setType(ValueType type);
	public boolean isSortable();
	public boolean isShow();
	public void setShow(boolean show);
	public int getWidth();
	public String getShowLabel();
	public String getLabel();
	public void setLabel(String label);
	public void setSortable(boolean sortable);
	public String toString();
	public TSColumnConfig cloneConfig();

}
