/*
 * Holds the settings shared by every column model kind: id, label, value type and column type. It
 * adds sortable, width and visibility settings, which default to true, 30 and true. Subclasses
 * call the four-argument constructor. In cloneConfig they create an empty instance and pass it to
 * setupClone before copying their own fields.
 */
package org.cytato.portlets.user.codelistmanagement.client.datagrid.model;

import java.io.Serializable;

public abstract class AbstractTSColumnConfig implements Serializable, TSColumnConfig{

	private static final long serialVersionUID = -7607730552196076121L;
	protected String id;
	protected String label;
	protected boolean isSortable = true;
	protected int width = 30;
	protected boolean show = true;
	protected TSValueType valueType;
	protected TSColumnType columnType;

	/**
	 * Leaves every field at its default; the subclasses' clone paths fill them in afterwards.
	 */
	protected AbstractTSColumnConfig() {}
	
	public AbstractTSColumnConfig(TSColumnType columnType, String id, String label, TSValueType type) {
		super();
		this.columnType = columnType;
		this.id = id;
		this.label = label;
		valueType = type; 
	}

	@Override
	public String getId() {
		return id;
	}
	
	@Override
	public String getLabel() {
		return label;
	}
	
	@Override
	public String getShowLabel() {
		return getLabel();
	}

	@Override
	public TSValueType getValueType() {
		return valueType;
	}
	
	@Override
	public boolean isSortable() {
		return isSortable;
	}
	
	@Override
	public int getWidth() {
		return width;
	}
	
	@Override
	public boolean isShow() {
		return show;
	}
	
	@Override
	public void setShow(boolean show){
		this.show = show;
	}

	@Override
	public TSColumnType getColumnType() {
		return columnType;
	}

	@Override
	public void setLabel(String label) {
		this.label = label;
	}

	@Override
	public void setValueType(TSValueType valueType){
		this.valueType = valueType;
	}

	@Override
	public void setSortable(boolean isSortable){
		this.isSortable = isSortable;
	}

	@Override
	public String toString() {
		return "id: "+id+" label: "+label+" columnType: "+columnType+" valueType: "+valueType;
	}

	/**
	 * Copies id, label, value type, sortable, width and column type by direct assignment, so the
	 * clone shares the same String and enum references.
	 */
	protected void setupClone(AbstractTSColumnConfig clone) {
		clone.id = id;
		clone.label = label;
		clone.valueType = valueType;
		clone.isSortable = isSortable;
		clone.width = width;
		clone.columnType = columnType;
	}

}
