/* Stand-in for the SimpleDatePicker date utilities: reads d/m/yyyy text. */
package com.thapar.gwt.user.ui.client.util;

import java.util.Date;

public class DateUtil {

	/** The date that TEXT (d/m/yyyy) names, or null for empty or bad text. */
	@SuppressWarnings("deprecation")
	public static Date convertString2Date(String text) {
		if (text == null || !text.trim().matches("\\d{1,2}/\\d{1,2}/\\d{4}"))
			return null;
		String[] f = text.trim().split("/");
		int day = Integer.parseInt(f[0]), month = Integer.parseInt(f[1]), year = Integer.parseInt(f[2]);
		Date date = new Date(year - 1900, month - 1, day);
		return date.getDate() == day && date.getMonth() == month - 1 ? date : null;
	}
}
