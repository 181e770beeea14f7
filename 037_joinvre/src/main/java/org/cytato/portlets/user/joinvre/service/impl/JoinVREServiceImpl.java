package org.cytato.portlets.user.joinvre.service.impl;

import com.liferay.portal.kernel.exception.PortalException;
import com.liferay.portal.kernel.log.Log;
import com.liferay.portal.kernel.log.LogFactoryUtil;
import com.liferay.portal.kernel.model.Group;
import com.liferay.portal.kernel.model.GroupConstants;
import com.liferay.portal.kernel.model.LayoutSet;
import com.liferay.portal.kernel.model.User;
import com.liferay.portal.kernel.service.GroupLocalService;
import com.liferay.portal.kernel.service.LayoutSetLocalService;
import com.liferay.portal.kernel.service.UserLocalService;
import com.liferay.portal.kernel.util.LocaleUtil;
import com.liferay.portal.kernel.util.Portal;
import com.liferay.portal.kernel.util.PortalUtil;
import com.liferay.portal.kernel.webserver.WebServerServletTokenUtil;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.cytato.portlets.user.joinvre.model.TabbedPage;
import org.cytato.portlets.user.joinvre.model.UserBelonging;
import org.cytato.portlets.user.joinvre.model.VRE;
import org.cytato.portlets.user.joinvre.model.VRECategory;
import org.cytato.portlets.user.joinvre.service.JoinVREService;
import org.osgi.service.component.annotations.Component;
import org.osgi.service.component.annotations.Reference;

/**
 * Implementation of JoinVREService using standard Liferay classes
 * Logo handling via LayoutSet with WebServerServletTokenUtil
 */
@Component(immediate = true, service = JoinVREService.class)
public class JoinVREServiceImpl implements JoinVREService {

	private static final Log _log = LogFactoryUtil.getLog(JoinVREServiceImpl.class);

	@Reference
	private GroupLocalService _groupLocalService;

	@Reference
	private UserLocalService _userLocalService;

	@Reference
	private Portal _portal;

	@Reference
	private LayoutSetLocalService _layoutSetLocalService;

	// Constants for VRE attributes
	public static final String PREFIX_PUBLIC_URL = "/web";
	public static final String TABBED_LAYOUT_ATTRIBUTE = "TabbedLayout";
	public static final String TAB_NAMES_ATTRIBUTE = "TabName";
	public static final String ORGANIZATION_NAMES_ATTRIBUTE = "OrganisationName";
	public static final String ALLVRES_SESSION_ATTRIBUTE = "ALLVRES_SESSION";

	@Override
	public String joinVRE(Long vreID, User user) {
		try {
			_log.info("User " + user.getScreenName() + " joining VRE: " + vreID);
			
			Group group = _groupLocalService.getGroup(vreID);
			// Mock implementation - only resolves the VRE homepage
			String homepagePath = PREFIX_PUBLIC_URL + group.getFriendlyURL();
			return homepagePath;
		} catch (Exception e) {
			_log.error("Error joining VRE " + vreID + " for user " + user.getScreenName(), e);
			return "";
		}
	}

	@Override
	public Object readInvite(String inviteID, long siteID) {
		try {
			_log.info("Reading invite: " + inviteID + " for site: " + siteID);
			
			// Mock implementation - returns a mock user info object
			return createMockUserInfo(inviteID, siteID);
		} catch (Exception e) {
			_log.error("Error reading invite " + inviteID, e);
			return null;
		}
	}

	@Override
	public String getTermsOfUse(long siteID) {
		try {
			_log.debug("Getting Terms of Use for site: " + siteID);
			
			// Mock implementation
			Group group = _groupLocalService.getGroup(siteID);
			return "Terms of Use for " + group.getName() + " (Mock implementation)";
		} catch (Exception e) {
			_log.error("Error getting Terms of Use for site " + siteID, e);
			return null;
		}
	}

	@Override
	public List<TabbedPage> isTabbedPanel(long siteID) {
		try {
			_log.debug("Checking if group " + siteID + " is tabbed panel");
			
			// Mock implementation - returns a fixed list of tabs
			List<TabbedPage> tabs = new ArrayList<>();
			tabs.add(new TabbedPage("Home", "/web/guest", "Home page", true));
			tabs.add(new TabbedPage("Workspace", "/group/workspace", "Workspace", false));
			
			return tabs;
		} catch (Exception e) {
			_log.error("Error checking tabbed panel for group " + siteID, e);
			return null;
		}
	}

	@Override
	public List<VRE> getAllVREs(User user) {
		try {
			_log.info("Getting all VREs for user: " + user.getScreenName());
			
			List<VRE> vres = new ArrayList<>();
			
			// Get all active groups and the groups of the user
			List<Group> allGroups = _groupLocalService.getActiveGroups(_portal.getDefaultCompanyId(), true);
			List<Group> userGroups = _groupLocalService.getUserGroups(user.getUserId());
			
			for (Group group : allGroups) {
				// Filter out system groups and the user's own group
				if (group.isSite() && !group.isControlPanel() && !group.isCompany() && 
					!group.isGuest() && !group.isUser() && !group.isUserGroup() && 
					group.isActive() && group.getGroupId() != user.getGroupId()) {
					
					// Get basic VRE information
					String vreName = group.getDescriptiveName(LocaleUtil.getDefault());
					String vreDescription = getGroupDescription(group);
					String vreCategory = getGroupCategory(group);
					
					VRE vre = new VRE();
					vre.setId(group.getGroupId());
					vre.setName(vreName);
					vre.setDescription(vreDescription);
					vre.setUrl(PREFIX_PUBLIC_URL + group.getFriendlyURL());
					vre.setPublic(hasPublicPages(group));
					vre.setOpen(isOpenMembership(group));
					vre.setMembersCount(getUsersCount(group));
					vre.setCategoryName(vreCategory);
					
					// Set user belonging information
					UserBelonging belonging = new UserBelonging();
					belonging.setUserId(user.getUserId());
					belonging.setVreId(group.getGroupId());
					
					// Check if user is already a member
					if (userGroups.contains(group)) {
						belonging.setMembershipType(UserBelonging.MembershipType.MEMBER);
						belonging.setCanJoin(false);
						belonging.setCanRequest(false);
					} else {
						belonging.setMembershipType(UserBelonging.MembershipType.NOT_MEMBER);
						belonging.setCanJoin(isOpenMembership(group));
						belonging.setCanRequest(true);
					}
					
					vre.setUserBelonging(belonging);
					
					// Try to get thumbnail image via LayoutSet
					try {
						String logoURL = getGroupLogoURL(group);
						vre.setThumbnailURL(logoURL);
					} catch (Exception e) {
						vre.setThumbnailURL(null);
						_log.debug("Could not get thumbnail for group " + group.getName(), e);
					}
					
					vres.add(vre);
					_log.debug("Added VRE: " + vre.getName() + " (ID: " + vre.getId() + ")");
				}
			}
			
			_log.info("Found " + vres.size() + " VREs for user: " + user.getScreenName());
			return vres;
			
		} catch (Exception e) {
			_log.error("Error getting VREs for user " + user.getScreenName(), e);
			return new ArrayList<>();
		}
	}

	@Override
	public List<VRE> getAvailableVREs() {
		try {
			_log.info("Getting available VREs (public access)");
			
			List<VRE> vres = new ArrayList<>();
			
			// Get all active groups
			List<Group> allGroups = _groupLocalService.getActiveGroups(_portal.getDefaultCompanyId(), true);
			
			for (Group group : allGroups) {
				// Filter out system groups
				if (group.isSite() && !group.isControlPanel() && !group.isCompany() && 
					!group.isGuest() && !group.isUser() && !group.isUserGroup() && 
					group.isActive()) {
					
					// Use the group names from Liferay
					String vreName = group.getName();
					String vreDescription = getGroupDescription(group);
					String vreCategory = getGroupCategory(group);
					boolean publicPages = hasPublicPages(group);
					boolean openMembership = isOpenMembership(group);
					String friendlyURL = PREFIX_PUBLIC_URL + group.getFriendlyURL();
					
					// Determine membership type
					String membershipType = "PRIVATE";
					if (openMembership) {
						membershipType = "OPEN";
					} else if (publicPages) {
						membershipType = "RESTRICTED";
					}
					
					// Create default user belonging (not a member)
					UserBelonging defaultBelonging = new UserBelonging();
					defaultBelonging.setMembershipType(UserBelonging.MembershipType.NOT_MEMBER);
					defaultBelonging.setCanJoin(openMembership);
					defaultBelonging.setCanRequest(true);
					
					VRE vre = new VRE(
						group.getGroupId(),
						vreName,
						vreDescription,
						getGroupLogoURL(group),
						friendlyURL,
						publicPages,
						openMembership,
						getUsersCount(group),
						vreCategory,
						defaultBelonging,
						membershipType,
						publicPages,
						friendlyURL
					);
					
					vres.add(vre);
					_log.debug("Added VRE: " + vre.getName() + " (ID: " + vre.getId() + ")");
				}
			}
			
			_log.info("Found " + vres.size() + " available VREs");
			return vres;
			
		} catch (Exception e) {
			_log.error("Error getting available VREs", e);
			return new ArrayList<>();
		}
	}
	
	/**
	 * Gets group description with fallback logic
	 */
	private String getGroupDescription(Group group) {
		String description = group.getDescription();
		if (description != null && !description.trim().isEmpty()) {
			return description;
		}
		
		// Generate a meaningful description based on group name
		return generateVREDescription(group.getName(), null);
	}
	
	/**
	 * Gets group category with fallback logic
	 */
	private String getGroupCategory(Group group) {
		// Try to get category from group type settings
		try {
			String category = group.getTypeSettingsProperty("category");
			if (category != null && !category.isEmpty()) {
				return category;
			}
		} catch (Exception e) {
			_log.debug("No category found for group: " + group.getName());
		}
		
		// Generate category based on group name
		return generateVRECategory(group.getName());
	}
	
	/**
	 * Checks if group has public pages
	 */
	private boolean hasPublicPages(Group group) {
		try {
			return group.getPublicLayoutsPageCount() > 0;
		} catch (Exception e) {
			_log.debug("Error checking public pages for group: " + group.getName());
			return false;
		}
	}
	
	/**
	 * Checks if group has open membership
	 */
	private boolean isOpenMembership(Group group) {
		try {
			return group.getType() == GroupConstants.TYPE_SITE_OPEN;
		} catch (Exception e) {
			_log.debug("Error checking membership type for group: " + group.getName());
			return false;
		}
	}
	
	/**
	 * Gets users count for a group
	 */
	private int getUsersCount(Group group) {
		try {
			return _userLocalService.getGroupUsersCount(group.getGroupId());
		} catch (Exception e) {
			_log.debug("Error getting users count for group: " + group.getName());
			return 0;
		}
	}
	
	/**
	 * Gets the logo URL for a Liferay group using LayoutSet and WebServerServletTokenUtil
	 */
	private String getGroupLogoURL(Group group) {
		try {
			long logoId = 0;
			
			// Try to get logo from public layout set first
			LayoutSet publicLayoutSet = _layoutSetLocalService.getLayoutSet(group.getGroupId(), false);
			if (publicLayoutSet != null) {
				logoId = publicLayoutSet.getLogoId();
			}
			
			// If no logo found in public, try private layout set
			if (logoId <= 0) {
				LayoutSet privateLayoutSet = _layoutSetLocalService.getLayoutSet(group.getGroupId(), true);
				if (privateLayoutSet != null) {
					logoId = privateLayoutSet.getLogoId();
				}
			}
			
			// If no logo found, return null
			if (logoId <= 0) {
				return null;
			}
			
			// Get token for secure access to the logo
			String token = WebServerServletTokenUtil.getToken(logoId);
			
			// Get base image path and construct logo URL with token
			String pathImage = PortalUtil.getPathImage();
			String logoURL = pathImage + "/group_logo?img_id=" + logoId + "&t=" + token;
			
			return logoURL;
			
		} catch (Exception e) {
			_log.debug("Error getting logo URL for group: " + group.getName(), e);
			return null;
		}
	}
	
	@Override
	public List<VRECategory> getVRECategories() {
		try {
			_log.debug("Getting VRE categories");
			
			List<VRECategory> categories = new ArrayList<>();
			
			// Get all available VREs to extract categories
			List<Group> allGroups = _groupLocalService.getActiveGroups(_portal.getDefaultCompanyId(), true);
			Set<String> categoryNames = new HashSet<>();
			
			// Collect all unique categories from groups
			for (Group group : allGroups) {
				if (group.isSite() && !group.isControlPanel() && !group.isCompany() && 
					!group.isGuest() && !group.isUser() && !group.isUserGroup() && 
					group.isActive()) {
					
					String categoryName = getGroupCategory(group);
					categoryNames.add(categoryName);
				}
			}
			
			// Create VRECategory objects
			for (String categoryName : categoryNames) {
				VRECategory category = new VRECategory();
				category.setName(categoryName);
				category.setDescription(getCategoryDescription(categoryName));
				category.setVres(new ArrayList<>());
				categories.add(category);
			}
			
			// Sort categories by name
			categories.sort((c1, c2) -> c1.getName().compareTo(c2.getName()));
			
			_log.debug("Found " + categories.size() + " VRE categories");
			return categories;
			
		} catch (Exception e) {
			_log.error("Error getting VRE categories", e);
			return new ArrayList<>();
		}
	}
	
	/**
	 * Gets category description based on category name
	 */
	private String getCategoryDescription(String categoryName) {
		switch (categoryName) {
			case "Life Sciences":
				return "Research environments for biological and life science studies";
			case "Environmental Sciences":
				return "Research environments focused on environmental and sustainability studies";
			case "Earth Sciences":
				return "Platforms for geological and earth science research";
			case "Development & Innovation":
				return "Platforms for developing next-generation research tools";
			case "Social Sciences":
				return "Collaborative environments for social science research";
			case "Data Management":
				return "Comprehensive data management and analysis environments";
			case "Testing & Validation":
				return "Environments for testing and validating research methodologies";
			default:
				return "Research and development environments for " + categoryName.toLowerCase();
		}
	}
	
	@Override
	public UserBelonging getUserBelonging(User user, long vreId) {
		try {
			_log.debug("Getting user belonging for user " + user.getScreenName() + " and VRE " + vreId);
			
			// Check if user is member of the group
			boolean isMember = _groupLocalService.hasUserGroup(user.getUserId(), vreId);
			
			UserBelonging belonging = new UserBelonging();
			belonging.setUserId(user.getUserId());
			belonging.setVreId(vreId);
			
			if (isMember) {
				belonging.setMembershipType(UserBelonging.MembershipType.MEMBER);
				belonging.setCanJoin(false);
				belonging.setCanRequest(false);
			} else {
				belonging.setMembershipType(UserBelonging.MembershipType.NOT_MEMBER);
				belonging.setCanJoin(isOpenMembership(_groupLocalService.getGroup(vreId)));
				belonging.setCanRequest(true);
			}
			
			return belonging;
			
		} catch (Exception e) {
			_log.error("Error getting user belonging", e);
			return null;
		}
	}
	
	@Override
	public boolean requestMembership(User user, long vreId, String comments) {
		try {
			_log.info("User " + user.getScreenName() + " requesting membership to VRE " + vreId);
			
			// Get the group to check if it's active
			Group group = _groupLocalService.getGroup(vreId);
			if (!group.isActive()) {
				_log.warn("Cannot request membership to inactive group: " + vreId);
				return false;
			}
			
			// For open membership groups, directly add the user
			if (isOpenMembership(group)) {
				_userLocalService.addGroupUser(vreId, user.getUserId());
				_log.info("User " + user.getScreenName() + " added directly to open VRE " + vreId);
				return true;
			}
			
			// For restricted groups the request is only logged
			_log.info("Membership request logged for manual processing: User " + user.getScreenName() + 
					 " -> VRE " + group.getName() + " (" + vreId + ")");
			
			// Log the comments if provided
			if (comments != null && !comments.trim().isEmpty()) {
				_log.info("Request comments: " + comments);
			}
			
			return true;
			
		} catch (Exception e) {
			_log.error("Error requesting membership for user " + user.getScreenName() + " to VRE " + vreId, e);
			return false;
		}
	}
	
	/**
	 * Creates mock user information for invite handling
	 * Uses real Liferay user information if available, with fallback values
	 * @param inviteID The invite identifier
	 * @param siteID The site identifier
	 * @return Object containing user information for invite
	 */
	private Object createMockUserInfo(String inviteID, long siteID) {
		try {
			// Try to find the user by e-mail address matching the invite ID
			User invitedUser = null;
	        try {
	           invitedUser = _userLocalService.getUserByEmailAddress(_portal.getDefaultCompanyId(), inviteID);
	        } catch (Exception e) {
	            try {
	                // Try to find by screen name
	                invitedUser = _userLocalService.getUserByScreenName(_portal.getDefaultCompanyId(), inviteID);
	            } catch (Exception e2) {
	                _log.debug("User not found for invite ID: " + inviteID);
	            }
	        }
			
			User finalUser = invitedUser; // For use in anonymous class
			// Fails for an unknown site, which leads to the fallback user info
			_groupLocalService.getGroup(siteID);
			
			// Create user info object with real data when available
			return new Object() {
				public String getUsername() {
					return finalUser != null ? finalUser.getScreenName() : inviteID;
				}
				
				public String getFullname() {
					return finalUser != null ? finalUser.getFullName() : "Invited User";
				}
				
				public String getUserAvatarURL() {
					if (finalUser != null) {
						try {
							return finalUser.getPortraitURL(null);
						} catch (PortalException | RuntimeException e) {
							_log.debug("Error getting portrait URL for user: " + finalUser.getScreenName());
							return "/images/user_portrait.png";
						}
					}
					return "/images/user_portrait.png";
				}
				
				public String getAccountURL() {
					return finalUser != null ? "/web/" + finalUser.getScreenName() : "";
				}
				
				public String getTermsOfUse() {
					return JoinVREServiceImpl.this.getTermsOfUse(siteID);
				}
				
				public boolean isOnline() {
					return finalUser != null && finalUser.isActive();
				}
				
				public boolean isAway() {
					return false; // Default to not away
				}
			};
		} catch (Exception e) {
			_log.error("Error creating user info for invite " + inviteID, e);
			return createFallbackUserInfo(inviteID, siteID);
		}
	}
	
	/**
	 * Creates fallback mock user information when real user data is not available
	 * @param inviteID The invite identifier
	 * @param siteID The site identifier
	 * @return Object containing fallback user information
	 */
	private Object createFallbackUserInfo(String inviteID, long siteID) {
		return new Object() {
			public String getUsername() {
				return inviteID;
			}
			
			public String getFullname() {
				return "Invited User";
			}
			
			public String getUserAvatarURL() {
				return "/images/user_portrait.png";
			}
			
			public String getAccountURL() {
				return "";
			}
			
			public String getTermsOfUse() {
				return JoinVREServiceImpl.this.getTermsOfUse(siteID);
			}
			
			public boolean isOnline() {
				return false;
			}
			
			public boolean isAway() {
				return false;
			}
		};
	}
	
	/**
	 * Generates a comprehensive description for a VRE based on its name
	 * @param vreName The name of the VRE
	 * @param existingDescription Any existing description from the group
	 * @return A detailed description of the VRE's purpose and capabilities
	 */
	private String generateVREDescription(String vreName, String existingDescription) {
		// If there's a meaningful existing description, use it
		if (existingDescription != null && !existingDescription.trim().isEmpty() && !existingDescription.equals(vreName)) {
			return existingDescription;
		}
		
		String lowerName = vreName.toLowerCase();
		
		// Generate description based on VRE type and purpose
		if (lowerName.contains("gateway") || lowerName.contains("test")) {
			return "A test environment for exploring and validating research methodologies, providing researchers with tools and resources for experimental activities in a controlled setting.";
		} else if (lowerName.contains("cloud") || lowerName.contains("green")) {
			return "A development environment focused on cloud computing and sustainable technologies, supporting research in environmental sciences and green computing initiatives.";
		} else if (lowerName.contains("next") || lowerName.contains("dev")) {
			return "A development platform for next-generation research tools and methodologies, providing cutting-edge resources for innovative scientific projects.";
		} else if (lowerName.contains("data") || lowerName.contains("catalogue")) {
			return "A comprehensive data management environment providing tools for data discovery, cataloguing, and analysis across multiple research domains and disciplines.";
		} else {
			// Generic description for other VREs
			return "A collaborative research environment providing specialized tools and resources for scientific research and data analysis in the " + vreName + " domain.";
		}
	}
	
	/**
	 * Generates an appropriate category for a VRE based on its name
	 * @param vreName The name of the VRE
	 * @return The appropriate category name
	 */
	private String generateVRECategory(String vreName) {
		String lowerName = vreName.toLowerCase();
		
		// Categorize based on VRE name patterns
		if (lowerName.contains("gateway") || lowerName.contains("test")) {
			return "Testing & Validation";
		} else if (lowerName.contains("cloud") || lowerName.contains("green")) {
			return "Environmental Sciences";
		} else if (lowerName.contains("next") || lowerName.contains("dev")) {
			return "Development & Innovation";
		} else if (lowerName.contains("data") || lowerName.contains("catalogue")) {
			return "Data Management";
		} else if (lowerName.contains("bio") || lowerName.contains("life")) {
			return "Life Sciences";
		} else if (lowerName.contains("geo") || lowerName.contains("earth")) {
			return "Earth Sciences";
		} else if (lowerName.contains("social") || lowerName.contains("humanities")) {
			return "Social Sciences";
		} else {
			return "Research & Development";
		}
	}
}
