package org.cytato.portlets.user.codelistmanagement.server.curation;

import java.util.LinkedHashMap;
import java.util.Map;

import org.cytato.portlets.user.codelistinterface.codelist.CodeListServiceInterface;
import org.cytato.portlets.user.codelistinterface.curation.CurationServiceInterface;
import org.cytato.portlets.user.codelistmanagement.client.curation.CurationMode;
import org.cytato.portlets.user.codelistmanagement.client.curation.CurationStatus;
import org.cytato.portlets.user.codelistmanagement.client.datagrid.model.TSColumnConfig;

/**
 * The Class Curation.
 */
public class Curation {

	/** The id. */
	protected String id;
	
	/** The service call. */
	protected CurationServiceInterface serviceCall;
	
	/** The mode. */
	protected CurationMode mode;
	
	/** The config under edit. */
	protected TSColumnConfig configUnderEdit;
	
	/** The show only errors. */
	protected boolean showOnlyErrors = true;
	
	/** The code list service interfaces cache. */
	protected Map<String, CodeListServiceInterface> codeListServiceInterfacesCache;

	/**
	 * Instantiates a new curation.
	 *
	 * @param id the id
	 * @param serviceCall the service call
	 */
	public Curation(String id, CurationServiceInterface serviceCall) {
		this.id = id;
		this.serviceCall = serviceCall;
		// A new curation starts in NORMAL mode with no column under edit and showOnlyErrors true.
		this.mode = CurationMode.NORMAL;
		this.codeListServiceInterfacesCache = new LinkedHashMap<String, CodeListServiceInterface>();
	}

	/**
	 * Gets the id.
	 *
	 * @return the id
	 */
	public String getId() {
		return id;
	}

	/**
	 * Gets the service interface.
	 *
	 * @return the service interface
	 */
	public CurationServiceInterface getServiceInterface() {
		return serviceCall;
	}

	/**
	 * Gets the mode.
	 *
	 * @return the mode
	 */
	public CurationMode getMode() {
		return mode;
	}

	/**
	 * Gets the config under edit.
	 *
	 * @return the config under edit
	 */
	public TSColumnConfig getConfigUnderEdit() {
		return configUnderEdit;
	}

	
	/**
	 * Sets the under error edit mode.
	 *
	 * @param configUnderEdit the new under error edit mode
	 */
	public void setUnderErrorEditMode(TSColumnConfig configUnderEdit) {
		// Entering error edit leaves showOnlyErrors as it was; only setReadOnlyMode resets it.
		mode = CurationMode.ERROR_EDIT;
		this.configUnderEdit = configUnderEdit;
	}

	/**
	 * Sets the read only mode.
	 */
	public void setReadOnlyMode() {
		// Read-only maps to NORMAL mode. The column under edit is cleared and the error filter
		// turned off.
		mode = CurationMode.NORMAL;
		this.configUnderEdit = null;
		showOnlyErrors = false;
	}
	
	/**
	 * Gets the status.
	 *
	 * @return the status
	 */
	public CurationStatus getStatus(){
		
		// A new status is built on each call, so later mode changes do not alter one already
		// returned.
		return new CurationStatus(mode, configUnderEdit);
	}
	
	/**
	 * Checks if is show only errors.
	 *
	 * @return true, if is show only errors
	 */
	public boolean isShowOnlyErrors() {
		return showOnlyErrors;
	}

	/**
	 * Sets the show only errors.
	 *
	 * @param showOnlyErrors the new show only errors
	 */
	public void setShowOnlyErrors(boolean showOnlyErrors) {
		this.showOnlyErrors = showOnlyErrors;
	}

	/**
	 * Gets the code list service interfaces cache.
	 *
	 * @return the code list service interfaces cache
	 */
	public Map<String, CodeListServiceInterface> getCodeListServiceInterfacesCache() {
		// The live map is returned, not a copy, so callers fill the cache through it. It keeps
		// insertion order.
		return codeListServiceInterfacesCache;
	}
}
