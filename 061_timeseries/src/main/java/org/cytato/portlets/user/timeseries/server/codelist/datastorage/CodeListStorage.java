package org.cytato.portlets.user.timeseries.server.codelist.datastorage;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.cytato.portlets.user.timeseries.client.datagrid.model.CodeList;
import org.cytato.portlets.user.timeseries.client.datagrid.model.CodeListColumn;
import org.cytato.portlets.user.timeseries.server.codelist.DataOrder;
import org.cytato.portlets.user.timeseries.server.codelist.datastorage.db.model.HLCodeList;

/**
 * Interface with different implementation for storing data operations.
 */
public interface CodeListStorage {

	/**
	 * Closes the storage.
	 * 
	 * @throws Exception
	 */
	void shutdown() throws Exception;

	/**
	 * Code list definition for already stored information.
	 */
	List<CodeList> listStoredCodeList() throws Exception;

	/**
	 * @return
	 * @throws Exception
	 */
	List<HLCodeList> listStoredHCodeList() throws Exception;

	/**
	 * Stores the code list metadata and data file
	 * 
	 * @param codeList
	 * @param codeListFile
	 *            , csv codelist file
	 * @throws Exception
	 */
	void storeCodeList(CodeList codeList, File codeListFile) throws Exception;

	/**
	 * Updates metadata and datafile
	 * 
	 * @param codeList
	 * @param codeListFileupdated
	 * @throws Exception
	 */
	void updateCodeList(CodeList codeList, File codeListFileupdated)
			throws Exception;

	/**
	 * Removes the code list with the given id.
	 * 
	 * @param id
	 * @throws Exception
	 */
	void removeCodeList(String id) throws Exception;

	/**
	 * Gets the physical data of a code list referenced by the given id.
	 * 
	 * @param id
	 * @param startIndex
	 * @param limit
	 * @param orderByColumnId
	 * @param order
	 * @return
	 * @throws Exception
	 */
	String getCodeListDataAsJson(String id, int startIndex, int limit,
			String orderByColumnId, DataOrder order) throws Exception;

	/**
	 * Gets the physical data of the code list filtered by the column filter.
	 * 
	 * @param id
	 *            , the codeListId
	 * @param startIndex
	 * @param limit
	 * @param orderByColumnId
	 * @param order
	 * @param filterColumn
	 *            , the label column filter
	 * @param filterValues
	 *            , the selected values
	 * @return
	 * @throws Exception
	 */
	String getCodeListDataAsJson(String id, int startIndex, int limit,
			String orderByColumnId, DataOrder order, String filterColumn,
			String[] filterValues) throws Exception;

	/**
	 * Gets the physical data of child-CodeList of the given id, filtering by
	 * parent code.
	 * 
	 * @param childCodeListId
	 *            , the id of the child-CodeList whose data must be returned
	 * @param parentCodeListId
	 * @param parentCode
	 * @param startIndex
	 * @param limit
	 * @param orderByColumnId
	 * @param order
	 * @return
	 * @throws Exception
	 */
	String getCodeListDataAsJsonFromParentCode(String childCodeListId,
			String parentCodeListId, String parentCode, int startIndex,
			int limit, String orderByColumnId, DataOrder order) throws Exception;

	/**
	 * Gets the list of columns for the given id.
	 * 
	 * @param id
	 * @return
	 * @throws Exception
	 */
	ArrayList<CodeListColumn> getCodeListColumns(String id) throws Exception;

	/**
	 * Gets the list of parent code lists for the given id.
	 * 
	 * @param id
	 * @return
	 * @throws Exception
	 */
	ArrayList<CodeList> getParentCodeList(String id) throws Exception;

	/**
	 * Add a row selection for the given id. Returns true if the insertion was
	 * successfull.
	 * 
	 * @param id
	 * @param userSelectionId
	 * @param key
	 * @return
	 * @throws Exception
	 */
	boolean addUserSelection(String id, String userSelectionId, String key)
			throws Exception;

	/**
	 * Add a row selection for the given id. Returns true if the insertion was
	 * successfull.
	 * 
	 * @param codeListId
	 * @param userSelectionId
	 * @param keys
	 * @return
	 * @throws Exception
	 */
	boolean addUserSelections(String codeListId, String userSelectionId,
			List<String> keys) throws Exception;

	/**
	 * Add all the keys belonging to the given parent code to the given
	 * userSelectionDb.
	 * 
	 * @param codeListId
	 * @param userSelectionId
	 * @param parentCodeListId
	 * @param parentCode
	 * @return
	 * @throws Exception
	 */
	boolean addAllParentValuesToUserSelection(String codeListId,
			String userSelectionId, String parentCodeListId, String parentCode)
			throws Exception;

	/**
	 * Add all the keys available in the code list to the given
	 * userSelectionDb.
	 * 
	 * @param codeListId
	 * @param userSelectionId
	 * @return
	 * @throws Exception
	 */
	boolean addAllValuesToUserSelection(String codeListId,
			String userSelectionId) throws Exception;

	/**
	 * Removes all the user selection data of the given userSelectionDb.
	 * 
	 * @param userSelectionId
	 * @throws Exception
	 */
	void removeUserSelectionData(String userSelectionId) throws Exception;

	/**
	 * 
	 * @param id
	 * @param userSelectionId
	 * @param key
	 * @return
	 * @throws Exception
	 */
	boolean removeUserSelection(String id, String userSelectionId, String key)
			throws Exception;

	/**
	 * 
	 * @param codeListId
	 * @param userSelectionId
	 * @param keys
	 * @return
	 * @throws Exception
	 */
	boolean removeUserSelections(String codeListId, String userSelectionId,
			List<String> keys) throws Exception;

	/**
	 * Remove all the values available in the user selection for the given
	 * code list.
	 */
	boolean removeAllUserSelections(String codeListId, String userSelectionId)
			throws Exception;

	/**
	 * 
	 * @param userSelectionId
	 * @param codeListId
	 * @param offset
	 * @param limit
	 * @param orderByColumnId
	 * @param order
	 * @return
	 * @throws Exception
	 */
	String getUserSelectedDataAsJSon(String userSelectionId,
			String codeListId, int offset, int limit, String orderByColumnId,
			DataOrder order) throws Exception;

	/**
	 * 
	 * @param userSelectionId
	 * @param codeListId
	 * @return
	 * @throws Exception
	 */
	List<String> getUserSelectedDataAsList(String userSelectionId,
			String codeListId) throws Exception;

}
