/*
 * Lists the fixed set of contact kinds as enum constants.
 */
package org.cytato.portlets.user.contactinformation.shared;

public enum ContactType {
	
	/**
	 * Reordering these constants changes the ordinal value of each one.
	 */
	GOOGLE, TWITTER, IN, FB, EMAIL, AIM, SKYPE, PHONE, WEBSITE
}
