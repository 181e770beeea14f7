package org.cytato.portlets.user.codelistmanagement.client.ts.unionwizard;

import java.io.Serializable;

import org.cytato.portlets.user.codelistmanagement.client.data.GWTCodeList;

/**
 * Wizard state shared by all cards. The first series is fixed at construction, the second is set
 * by the selection card, and the text fields are set by UnionInfoCard when it is left.
 */
public class UnionStatus implements Serializable{
	
	private static final long serialVersionUID = -5421779547966819072L;
	protected GWTCodeList firstTS;
	protected GWTCodeList secondTS;
	
	protected String unionTitle;
	protected String unionDescription;
	protected String unionSource;
	protected String unionRights;
	
	protected String createdTSId;
	
	/**
	 * @param firstTS 
	 */
	public UnionStatus(GWTCodeList firstTS){ 
		// secondTS stays null until a row is selected, so anything that reads it earlier gets
		// null.
		this.firstTS=firstTS;
	}

	/**
	 * @return the firstTS
	 */
	public GWTCodeList getFirstTS() {
		return firstTS;
	}

	/**
	 * @param firstTS the firstTS to set
	 */
	public void setFirstTS(GWTCodeList firstTS) {
		this.firstTS = firstTS;
	}

	/**
	 * @return the secondTS
	 */
	public GWTCodeList getSecondTS() {
		return secondTS;
	}

	/**
	 * @param secondTS the secondTS to set
	 */
	public void setSecondTS(GWTCodeList secondTS) {
		this.secondTS = secondTS;
	}

	/**
	 * @return the unionTitle
	 */
	public String getUnionTitle() {
		return unionTitle;
	}

	/**
	 * @param unionTitle the unionTitle to set
	 */
	public void setUnionTitle(String unionTitle) {
		this.unionTitle = unionTitle;
	}

	/**
	 * @return the unionDescription
	 */
	public String getUnionDescription() {
		return unionDescription;
	}

	/**
	 * @param unionDescription the unionDescription to set
	 */
	public void setUnionDescription(String unionDescription) {
		this.unionDescription = unionDescription;
	}

	/**
	 * @return the unionSource
	 */
	public String getUnionSource() {
		return unionSource;
	}

	/**
	 * @param unionSource the unionSource to set
	 */
	public void setUnionSource(String unionSource) {
		this.unionSource = unionSource;
	}

	/**
	 * @return the unionRights
	 */
	public String getUnionRights() {
		return unionRights;
	}

	/**
	 * @param unionRights the unionRights to set
	 */
	public void setUnionRights(String unionRights) {
		this.unionRights = unionRights;
	}

	/**
	 * @return the createdTSId
	 */
	public String getCreatedTSId() {
		return createdTSId;
	}

	/**
	 * @param createdTSId the createdTSId to set
	 */
	public void setCreatedTSId(String createdTSId) {
		this.createdTSId = createdTSId;
	}
	
}
