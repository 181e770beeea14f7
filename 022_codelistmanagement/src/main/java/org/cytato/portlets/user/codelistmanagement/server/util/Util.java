package org.cytato.portlets.user.codelistmanagement.server.util;

import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * Common utilities for the portlet
 */
public class Util 
{
	/**
	 * The no-argument constructor uses the default locale's short date and time pattern.
	 */
	protected static SimpleDateFormat sdf = new SimpleDateFormat();
	
	/**
	 * Returns a localized date as string or "n/a"
	 * @param calendar
	 * @return
	 */
	public static String convert(Calendar calendar)
	{
		if(calendar == null)
			return "n/a";
		else
			synchronized (sdf)
			{
				return sdf.format(calendar.getTime());
			}
	}
}
