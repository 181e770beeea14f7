/*
 * Serializable value object that pairs a list of GenericDatasetBean entries with the
 * ConcessioniFormCardTitle they belong to, so both can be passed and serialized as one unit.
 */
package org.cytato.portlets.user.geoportaldataentry.shared;

import java.io.Serializable;
import java.util.List;

import org.cytato.portlets.user.geoportaldataentry.client.ConcessioniFormCardTitle;
import org.cytato.portlets.widgets.mpformbuilder.shared.GenericDatasetBean;

public class GeoNaFormDataObject implements Serializable {

	/**
	 * Keeping this id fixed keeps serialized forms compatible while the fields stay the same.
	 */
	private static final long serialVersionUID = 3620244260086172039L;

	private List<GenericDatasetBean> listGDB;
	private ConcessioniFormCardTitle theType;

	/**
	 * Leaves both fields null until the setters fill them.
	 */
	public GeoNaFormDataObject() {
	}

	public GeoNaFormDataObject(List<GenericDatasetBean> listGDB,
			ConcessioniFormCardTitle theType) {
		super();
		// The list reference is stored as given, not copied, so the caller's later changes show
		// through here.
		this.listGDB = listGDB;
		this.theType = theType;
	}


	public List<GenericDatasetBean> getListGDB() {
		return listGDB;
	}



	public void setListGDB(List<GenericDatasetBean> listGDB) {
		this.listGDB = listGDB;
	}



	public ConcessioniFormCardTitle getTheType() {
		return theType;
	}



	public void setTheType(ConcessioniFormCardTitle theType) {
		this.theType = theType;
	}



	@Override
	public String toString() {
		// Null fields print as null.
		return "GeoNaFormDataObject [listGDB=" + listGDB + ", theType="
				+ theType + "]";
	}

	
	
}
