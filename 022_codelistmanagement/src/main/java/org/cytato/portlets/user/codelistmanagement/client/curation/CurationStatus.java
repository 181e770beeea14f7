package org.cytato.portlets.user.codelistmanagement.client.curation;

import java.io.Serializable;

import org.cytato.portlets.user.codelistmanagement.client.datagrid.model.TSColumnConfig;

/**
 * The Class CurationStatus.
 *
 */
public class CurationStatus implements Serializable {

	private static final long serialVersionUID = -4576413760300623407L;
	
	/** The mode. */
	protected CurationMode mode;
	
	/** The config under edit. */
	protected TSColumnConfig configUnderEdit;

	/**
	 * Instantiates a new curation status.
	 */
	public CurationStatus() {
		// Defaults to normal mode with no column under edit.
		this.mode = CurationMode.NORMAL;
	}
	

	/**
	 * Instantiates a new curation status.
	 *
	 * @param mode the mode
	 * @param configUnderEdit the config under edit
	 */
	public CurationStatus(CurationMode mode, TSColumnConfig configUnderEdit) {
		this.mode = mode;
		this.configUnderEdit = configUnderEdit;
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
	 * Sets the error edit mode.
	 *
	 * @param columnConfig the new error edit mode
	 */
	public void setErrorEditMode(TSColumnConfig columnConfig) {
		// Use this method and setNormalMode to change the mode and the column together. setMode
		// and setConfigUnderEdit each change only one of them.
		this.mode = CurationMode.ERROR_EDIT;
		this.configUnderEdit = columnConfig;
	}
	
	
	/**
	 * Sets the normal mode.
	 */
	public void setNormalMode() {
		this.mode = CurationMode.NORMAL;
		// Normal mode always drops the column under edit.
		this.configUnderEdit = null;
		
	}
	
	/**
	 * Sets the mode.
	 *
	 * @param mode the new mode
	 */
	public void setMode(CurationMode mode) {
		this.mode = mode;
	}



	/**
	 * Sets the config under edit.
	 *
	 * @param configUnderEdit the new config under edit
	 */
	public void setConfigUnderEdit(TSColumnConfig configUnderEdit) {
		this.configUnderEdit = configUnderEdit;
	}

	/* (non-Javadoc)
	 * @see java.lang.Object#toString()
	 */
	@Override
	public String toString() {
		return "CurationStatus mode: "+mode+" configUnderEdit: "+configUnderEdit;
	}



	
	
	
	
}
