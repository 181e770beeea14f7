/*
 * Handle on one curation for reading rows and codes as paged, sorted JSON, relabelling, retyping
 * or removing columns, counting errors and editing entries. Retyping can go through an edit
 * session: an openEditSession variant starts it, getEditSessionOpeningState and isEditSessionOpen
 * report its progress, getColumnUnderEdit and getErrorCount describe it, and closeEditSession or
 * cancelEditSession ends it.
 */
package org.cytato.portlets.user.codelistinterface.curation;

import java.util.List;

import org.cytato.portlets.user.codelistinterface.common.ColumnType;
import org.cytato.portlets.user.codelistinterface.common.Order;
import org.cytato.portlets.user.codelistinterface.common.ValueType;

public interface CurationServiceInterface {
	
	public String getId();

	public long getSize() throws Exception;
	
	public List<CurationColumn> getColumns() throws Exception;
	
	public String getDataAsJson(int start, int limit, String sortbyColumnId, Order order) throws Exception;
	
	public String getCodeAsJson(int start, int limit, String sortByColumnId, Order order) throws Exception;
	
	public CurationCreationState getCreationState() throws Exception;
	
	public void removeColumn(String columnId) throws Exception;
	
	public void setColumnLabel(String columnId, String label) throws Exception;
	
	/**
	 * One overload checks against a ValueType, the other against a ColumnType plus a code list id,
	 * matching the setColumnType and openEditSession forms.
	 */
	public int countErrors(String columnId, ValueType valueType) throws Exception;
	
	public int countErrors(String columnId, ColumnType columnType, String codelistId) throws Exception;
	
	public void setColumnType(String columnId, ColumnType columnType) throws Exception;
	
	public void setColumnType(String columnId, ColumnType columnType, String codelistId) throws Exception;
	
	public void openEditSession(String columnId, ColumnType newType, ValueType newValueType) throws Exception;
	
	public void openEditSession(String columnId, ColumnType newType) throws Exception;
	
	public void openEditSession(String columnId, ColumnType newType, String referencedCodeListId) throws Exception;
	
	public EditSessionOpeningState getEditSessionOpeningState() throws Exception;
	
	public boolean isEditSessionOpen() throws Exception;
	
	public CurationColumn getColumnUnderEdit() throws Exception;
	
	public long getErrorCount() throws Exception;
	
	public void removeAllErrors() throws Exception;
	
	public void closeEditSession() throws Exception;
	
	public void cancelEditSession() throws Exception;
	
	public void modifyEntryValue(int entryId, String columnId, String newValue) throws Exception;

	public void modifyEntryId(long oldEntryId, String columnId, long newEntryId) throws Exception;
	
}
