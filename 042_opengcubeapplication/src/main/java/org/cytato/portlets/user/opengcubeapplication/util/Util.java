package org.cytato.portlets.user.opengcubeapplication.util;

public class Util {
	
	/**
	 * Gets the cytato generic query string.
	 *
	 * @param secondaryType the secondary type
	 * @param appId the application id matched against the AppId in the profile body
	 * @return the cytato generic query string
	 */
	public static String getCytatoGenericQueryString(String secondaryType, String appId){
		StringBuilder builder = new StringBuilder();
		builder.append("for $profile in collection('/db/Profiles/GenericResource')//Resource where $profile/Profile/SecondaryType/string() eq '");
		builder.append(escapeQueryLiteral(secondaryType));
		builder.append("' and  $profile/Profile/Body/AppId/string() ");
		builder.append(" eq '");
		builder.append(escapeQueryLiteral(appId));
		builder.append("'");
		builder.append("return $profile");
		return builder.toString();
	}
	
	/**
	 * Escapes single quotes so the value stays inside an XQuery string literal.
	 */
	private static String escapeQueryLiteral(String value){
		// Null passes through, and the builder then writes the text null between the quotes.
		if (value == null)
			return null;
		// XQuery doubles an apostrophe inside a quoted literal: O'Brien becomes O''Brien.
		return value.replace("'", "''");
	}

}
