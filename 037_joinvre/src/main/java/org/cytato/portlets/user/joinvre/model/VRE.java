/*
 * Holds one VRE as the Join VRE pages list it. An instance is filled either by the all-fields
 * constructor or by the empty constructor plus setters. membershipType, publicPages and
 * friendlyURL have no setters, so only the constructor can set them. toString sums up name,
 * category, access, size and the user's standing.
 */
package org.cytato.portlets.user.joinvre.model;

/**
 * A VRE (a site of the portal) as the Join VRE pages list it.
 */
public class VRE {

	private long id;
	/**
	 * membershipType is free text, kept apart from the enum inside userBelonging.
	 */
	private String name, description, thumbnailURL, url, categoryName, membershipType, friendlyURL;
	private boolean isPublic, open, publicPages;
	private int membersCount;
	private UserBelonging userBelonging;

	/**
	 * Leaves every field at its default: null strings and userBelonging, false flags, zero counts.
	 */
	public VRE() {
	}

	public VRE(long id, String name, String description, String thumbnailURL, String url, boolean isPublic, boolean isOpen,
			int membersCount, String categoryName, UserBelonging userBelonging, String membershipType, boolean publicPages,
			String friendlyURL) {
		this.id = id;
		this.name = name;
		this.description = description;
		this.thumbnailURL = thumbnailURL;
		this.url = url;
		this.isPublic = isPublic;
		// The parameter isOpen is stored in the field open.
		this.open = isOpen;
		this.membersCount = membersCount;
		this.categoryName = categoryName;
		this.userBelonging = userBelonging;
		this.membershipType = membershipType;
		this.publicPages = publicPages;
		this.friendlyURL = friendlyURL;
	}

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getThumbnailURL() {
		return thumbnailURL;
	}

	public void setThumbnailURL(String thumbnailURL) {
		this.thumbnailURL = thumbnailURL;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public boolean isPublic() {
		return isPublic;
	}

	public void setPublic(boolean isPublic) {
		this.isPublic = isPublic;
	}

	public boolean isOpen() {
		return open;
	}

	public void setOpen(boolean open) {
		this.open = open;
	}

	public int getMembersCount() {
		return membersCount;
	}

	public void setMembersCount(int membersCount) {
		this.membersCount = membersCount;
	}

	public String getCategoryName() {
		return categoryName;
	}

	public void setCategoryName(String categoryName) {
		this.categoryName = categoryName;
	}

	public UserBelonging getUserBelonging() {
		return userBelonging;
	}

	public void setUserBelonging(UserBelonging userBelonging) {
		this.userBelonging = userBelonging;
	}

	public String getMembershipType() {
		return membershipType;
	}

	public boolean isPublicPages() {
		return publicPages;
	}

	public String getFriendlyURL() {
		return friendlyURL;
	}

	@Override
	public String toString() {
		// For example, name "Geo", category "Ocean", open, 3 members and no userBelonging give
		// "Geo [Ocean, open, 3 members]". A null category prints as "null".
		return name + " [" + categoryName + ", " + (open ? "open" : "restricted") + ", " + membersCount + " members"
				+ (userBelonging == null ? "" : ", " + userBelonging) + "]";
	}
}
