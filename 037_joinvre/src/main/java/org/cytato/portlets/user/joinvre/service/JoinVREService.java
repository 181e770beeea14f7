package org.cytato.portlets.user.joinvre.service;

import com.liferay.portal.kernel.model.User;

import java.util.List;

import org.cytato.portlets.user.joinvre.model.TabbedPage;
import org.cytato.portlets.user.joinvre.model.UserBelonging;
import org.cytato.portlets.user.joinvre.model.VRE;
import org.cytato.portlets.user.joinvre.model.VRECategory;

/**
 * Service interface for JoinVRE operations
 */
public interface JoinVREService {

	public String joinVRE(Long vreID, User user);
	
	/**
	 * Reads the invite information for a specific invite ID
	 * @param inviteID The invite identifier
	 * @param siteID The site identifier
	 * @return Object containing invite information
	 */
	public Object readInvite(String inviteID, long siteID);
	
	/**
	 * Gets the Terms of Use for a specific site
	 * @param siteID The site identifier
	 * @return Terms of Use content as String
	 */
	public String getTermsOfUse(long siteID);
	
	public List<TabbedPage> isTabbedPanel(long siteID);
	
	/**
	 * Gets all available VREs (sites) for the user
	 * @param user The current user
	 * @return List of VRE objects
	 */
	public List<VRE> getAllVREs(User user);
	
	/**
	 * Gets all available VREs for public display
	 * @return List of available VREs
	 */
	public List<VRE> getAvailableVREs();
	
	/**
	 * Gets VRE categories for filtering
	 * @return List of categories
	 */
	public List<VRECategory> getVRECategories();
	
	/**
	 * Gets user's belonging status for a specific VRE
	 * @param user The current user
	 * @param vreId The VRE ID
	 * @return UserBelonging information
	 */
	public UserBelonging getUserBelonging(User user, long vreId);
	
	/**
	 * Submits a membership request for a VRE
	 * @param user The requesting user
	 * @param vreId The VRE ID
	 * @param comments Optional comments
	 * @return Success status
	 */
	public boolean requestMembership(User user, long vreId, String comments);
}
