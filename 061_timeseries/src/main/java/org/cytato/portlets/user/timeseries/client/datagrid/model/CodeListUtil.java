package org.cytato.portlets.user.timeseries.client.datagrid.model;

import java.util.ArrayList;

public class CodeListUtil {
		
	/**
	 * 
	 * @param columns
	 * @return the code column id
	 */
	public static String getCodeColumnId(ArrayList<CodeListColumn> columns) {
		String codeColumnId = "id"; //TODO: find a common place to keep this constant
		// The last CODE column wins; with no CODE column or an empty list, "id" is returned.
		for ( CodeListColumn column : columns ) if ( column.getType() == ColumnType.CODE ) codeColumnId = column.getId(); 

		return codeColumnId;
	}
	
	
}
