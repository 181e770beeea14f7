package org.cytato.portlets.user.timeseries.client.ts.unionwizard;

import java.io.Serializable;

import org.cytato.portlets.user.timeseries.client.tstree.model.GWTTS;

/**
 * State shared by the cards of one union wizard. The first series is fixed when the wizard is
 * built. The second stays null until a row is selected on the selection card. The setters do no
 * checks, and every field except firstTS is null until set.
 */
public class UnionStatus implements Serializable{
	
	private static final long serialVersionUID = -5421779547966819072L;
	protected GWTTS firstTS;
	protected GWTTS secondTS;
	protected String unionTitle;
	protected String unionDescription;
	protected String unionSource;
	protected String unionRights;
	protected String createdTSId;

	/**
	 * The series the wizard was opened on becomes the first side of the union.
	 */
	public UnionStatus(GWTTS firstTS) {
		this.firstTS = firstTS;
	}

	/**
	 * @return the firstTS
	 */
	public GWTTS getFirstTS() {
		return firstTS;
	}

	/**
	 * @param firstTS the firstTS to set
	 */
	public void setFirstTS(GWTTS firstTS) {
		this.firstTS = firstTS;
	}

	/**
	 * @return the secondTS
	 */
	public GWTTS getSecondTS() {
		return secondTS;
	}

	/**
	 * @param secondTS the secondTS to set
	 */
	public void setSecondTS(GWTTS secondTS) {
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
