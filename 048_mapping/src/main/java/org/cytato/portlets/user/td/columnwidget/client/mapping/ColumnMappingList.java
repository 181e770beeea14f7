/*
 * Wraps a list of DimensionRow entries in a Serializable holder that stores it as given and
 * returns it through the getter and setter.
 */
package org.cytato.portlets.user.td.columnwidget.client.mapping;

import java.io.Serializable;
import java.util.ArrayList;

import org.cytato.portlets.user.td.gwtservice.shared.tr.DimensionRow;

/**
 * 
 * Column Mapping List
 * 
 */
public class ColumnMappingList implements Serializable {

	private static final long serialVersionUID = 733237646914552402L;

	/**
	 * Stays null after the no-argument constructor until setMapping runs; the caller's list is
	 * stored by reference, so the caller's later edits show here.
	 */
	protected ArrayList<DimensionRow> mapping;

	public ColumnMappingList() {

	}

	/**
	 * @param mapping
	 */
	public ColumnMappingList(ArrayList<DimensionRow> mapping) {
		super();
		this.mapping = mapping;
	}

	/**
	 * @return the mapping
	 */
	public ArrayList<DimensionRow> getMapping() {
		return mapping;
	}

	/**
	 * @param mapping
	 *            the mapping to set
	 */
	public void setMapping(ArrayList<DimensionRow> mapping) {
		this.mapping = mapping;
	}

	@Override
	public String toString() {
		// Prints "mapping=null" when no list was set.
		return "ColumnMappingList [mapping=" + mapping + "]";
	}
}
