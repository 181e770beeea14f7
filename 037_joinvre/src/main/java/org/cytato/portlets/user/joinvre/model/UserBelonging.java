/*
 * Records a user's standing in one VRE, set field by field through setters. toString sums it up in
 * one short line.
 */
package org.cytato.portlets.user.joinvre.model;

/**
 * A user's standing in one VRE: member or not, and whether the user can join it or ask to.
 */
public class UserBelonging {

	/**
	 * Only two kinds of standing exist.
	 */
	public enum MembershipType {
		MEMBER, NOT_MEMBER
	}

	private long userId, vreId;
	private MembershipType membershipType;
	/**
	 * Both flags are false until a setter changes them.
	 */
	private boolean canJoin, canRequest;

	public long getUserId() {
		return userId;
	}

	public void setUserId(long userId) {
		this.userId = userId;
	}

	public long getVreId() {
		return vreId;
	}

	public void setVreId(long vreId) {
		this.vreId = vreId;
	}

	public MembershipType getMembershipType() {
		return membershipType;
	}

	public void setMembershipType(MembershipType membershipType) {
		this.membershipType = membershipType;
	}

	public boolean isCanJoin() {
		return canJoin;
	}

	public void setCanJoin(boolean canJoin) {
		this.canJoin = canJoin;
	}

	public boolean isCanRequest() {
		return canRequest;
	}

	public void setCanRequest(boolean canRequest) {
		this.canRequest = canRequest;
	}

	@Override
	public String toString() {
		// For example, MEMBER with only canJoin set prints "MEMBER, can join"; a type never set
		// prints "null".
		return membershipType + (canJoin ? ", can join" : "") + (canRequest ? ", can request" : "");
	}
}
