/*
 * Holds the settings shared by one time-series grid column: id, header label, value type, column
 * kind, sortability, width and visibility. Each subclass fixes the column kind in its constructor.
 * Each builds copies by creating an empty instance through its protected no-argument constructor,
 * then calling setupClone to copy the shared fields, then adding its own.
 */
package org.cytato.portlets.user.timeseries.client.datagrid.model;

import java.io.Serializable;

public abstract class AbstractTSColumnConfig implements Serializable, TSColumnConfig {

	private static final long serialVersionUID = -7607730552196076121L;

	protected String id;
	protected String label;
	/**
	 * New columns are sortable, 30 wide and shown unless a caller changes them; width has no
	 * setter in this class.
	 */
	protected boolean isSortable = true;
	protected int width = 30;
	protected boolean show = true;
	protected ValueType type;
	protected TSColumnType columnType;

	/**
	 * Left empty for the subclasses' cloneConfig, which fills the fields afterwards through
	 * setupClone.
	 */
	protected AbstractTSColumnConfig() {

	}

	public AbstractTSColumnConfig(TSColumnType columnType, String id, String label, ValueType type) {
		this.columnType = columnType;
		this.id = id;
		this.label = label;
		this.type = type;
	}

	/**
	 * 
	 * @return the id
	 */
	public String getId() {
		return id;
	}


	public String getLabel() {
		return label;
	}

	/**
	 * @return the label shown on table header
	 */
	public String getShowLabel() {
		return getLabel();
	}

	public ValueType getType() {
		return type;
	}

	public boolean isSortable() {
		return isSortable;
	}

	public int getWidth() {
		return width;
	}

	public boolean isShow() {
		return show;
	}

	public void setShow(boolean show) {
		this.show = show;
	}

	public TSColumnType getColumnType() {
		return columnType;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public void setType(ValueType type) {
		this.type = type;
	}

	public void setSortable(boolean isSortable) {
		this.isSortable = isSortable;
	}

	public String toString() {
		return "id: " + id + " label: " + label + " type: " + type;
	}

	/**
	 * Copies the shared fields by reference into a freshly built instance; a subclass copies its
	 * own fields after this call.
	 */
	protected void setupClone(AbstractTSColumnConfig clone) {
		clone.id = id;
		clone.label = label;
		clone.type = type;
		clone.isSortable = isSortable;
		clone.width = width;
		clone.columnType = columnType;
	}

}
