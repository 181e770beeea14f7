/*
 * Delivers a list of jobs together with the elaboration type it belongs to, so an
 * onLoadListOccurrences handler can tell whether it is for the IMPORTED or the COMPUTATION list.
 * The list reference is stored and returned as given, without a copy.
 */
package org.cytato.portlets.user.occurrencemanagement.client.event;

import com.google.gwt.event.shared.GwtEvent;

import java.util.List;

import org.cytato.portlets.user.occurrencemanagement.shared.ElaborationType;
import org.cytato.portlets.user.occurrencemanagement.shared.JobOccurrencesModel;

public class LoadListOccurrencesEvent extends GwtEvent<LoadListOccurrencesEventHandler> {

	public static final GwtEvent.Type<LoadListOccurrencesEventHandler> TYPE = new GwtEvent.Type<LoadListOccurrencesEventHandler>();

	private ElaborationType loadType;
	private List<JobOccurrencesModel> listData;

	public LoadListOccurrencesEvent(ElaborationType loadType, List<JobOccurrencesModel> listData) {
		this.loadType = loadType;
		this.listData = listData;
	}

	@Override
	public GwtEvent.Type<LoadListOccurrencesEventHandler> getAssociatedType() {
		return TYPE;
	}

	@Override
	protected void dispatch(LoadListOccurrencesEventHandler handler) {
		handler.onLoadListOccurrences(this);
	}

	public ElaborationType getLoadType() {
		return loadType;
	}

	public List<JobOccurrencesModel> getListData() {
		return listData;
	}
}
