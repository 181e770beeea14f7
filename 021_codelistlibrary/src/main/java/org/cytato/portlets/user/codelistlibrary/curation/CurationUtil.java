/*
 * Converts curation records and column definitions returned by the time-series service stubs into
 * the portlet interface's Curation and CurationColumn objects, leaving code list type, column type
 * and data type translation to CommonUtil. Each list converter loops over its input and calls the
 * matching single-item converter, so a field mapping changes in one place only.
 * D4ScienceCurationManager and D4ScienceCurationServiceInterface call these static methods.
 */
package org.cytato.portlets.user.codelistlibrary.curation;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.apache.log4j.Logger;
import org.cytato.contentmanagement.timeseriesservice.stubs.CLUnderCurationItem;
import org.cytato.contentmanagement.timeseriesservice.stubs.codelist.types.CodelistColumnDefinition;
import org.cytato.contentmanagement.timeseriesservice.stubs.codelist.types.CodelistColumnType;
import org.cytato.contentmanagement.timeseriesservice.stubs.types.Status;
import org.cytato.portlets.user.codelistinterface.common.CodeListType;
import org.cytato.portlets.user.codelistinterface.common.ColumnType;
import org.cytato.portlets.user.codelistinterface.common.ValueType;
import org.cytato.portlets.user.codelistinterface.curation.Curation;
import org.cytato.portlets.user.codelistinterface.curation.CurationColumn;
import org.cytato.portlets.user.codelistlibrary.common.CommonUtil;

public class CurationUtil {

	protected static Logger logger = Logger.getLogger(CurationUtil.class);
	
	/**
	 * Items whose status equals Error are dropped and every other item is converted, so three
	 * items with one in Error give a list of two. An empty input gives an empty list, and each
	 * item must have a non-null status because equals is called on it.
	 */
	public static List<Curation> convertCurations ( List<CLUnderCurationItem> cis) {
		List<Curation> curations = new ArrayList<Curation>();
		
		for (CLUnderCurationItem cr: cis) {			
			Status state = cr.getStatus();
			if ( !state.equals(Status.Error) )
				curations.add( convertCuration(cr) );
		}
		
		return curations;
	}
	
	
	/**
	 * Fields are passed to the Curation constructor by position, so the argument order here must
	 * match that constructor's parameter order.
	 */
	public static Curation convertCuration ( CLUnderCurationItem ci ) {
		CodeListType type = CommonUtil.convertCodeListType(ci.getCodelistType());
		return new Curation( ci.getId(), type, ci.getName(),
				ci.getDescription(), ci.getOwner(), ci.getCreationDate(), ci.getLastModifyDate(),
				ci.getAgencyId(), ci.getVersion(), ci.is_final(), ci.getSize());
	}
	
	
	
	/**
	 * Output keeps the input order, one column per definition.
	 */
	public static List<CurationColumn> convertColumnDefinition  (  List<CodelistColumnDefinition>  codeListColumns ) {
		List<CurationColumn> columns = new LinkedList<CurationColumn>();
		for ( CodelistColumnDefinition column: codeListColumns) {
			columns.add( convertColumnDefinition(column) );
		}
		return columns;
	}
	
	
	/**
	 * The related codelist id is copied unchanged, so it stays null when the service sends none.
	 */
	public static CurationColumn convertColumnDefinition  (  CodelistColumnDefinition  column ) {
		String id = column.getId();
		String label = column.getLabel();
		
		CodelistColumnType codeListColumnType = column.getColumnType();
		ColumnType columnType = CommonUtil.convertColumnType( codeListColumnType );
		
		ValueType valueType = CommonUtil.convertDataType( column.getDataType() );
		
		String referencedCodeListId = column.getRelatedCodelistId();
		
		return new CurationColumn(id, label, columnType, valueType, referencedCodeListId);
	}
	
}
