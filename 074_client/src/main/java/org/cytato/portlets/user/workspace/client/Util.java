/*
 * Formats byte counts, kilobyte counts, decimals and dates as display strings using static
 * constants and GWT formatters; every size conversion truncates by integer division.
 */
package org.cytato.portlets.user.workspace.client;

import com.google.gwt.i18n.client.DateTimeFormat;
import com.google.gwt.i18n.client.NumberFormat;

import java.util.Date;

public class Util {

	final static int KB = 1024;
	final static int MB = KB * KB;
	
	final static int KB_GB = KB * KB;
	
	final static NumberFormat formatter = NumberFormat.getFormat("#0.000");
	
	/**
	 * Use this to constraint date format
	 */
	public static final DateTimeFormat DATE_FORMATTER = DateTimeFormat.getFormat("dd/MM/yyyy HH.mm");


	public static String toMegaBytes(long bytes) {

		long mb = bytes / MB;

		return mb + " mb";

	}
	
	public static String kiloBytesToGigaBytes(long kbytes) {

		long gb = kbytes / MB;

		return gb + " gb";

	}

	/**
	 * Picks the largest unit with a nonzero whole count: 2048 bytes gives 0 mb, then 2 kb, so "2
	 * kb"; 500 bytes falls through to "500 bytes".
	 */
	public static String toAutoMetric(long bytes) {

		long mb = bytes / MB;

		if (mb > 0) {

			return mb + " mb";
		}

		long kb = bytes / KB;

		if (kb > 0) {

			return kb + " kb";
		}

		return bytes + " bytes";

	}
	
	public static String toDecimal(double number) {
		return formatter.format(number);
	    
		
	}
	
	public static String dateFormat(Date date){

		// A null date yields the text "null" rather than an exception.
		if(date == null)
			return String.valueOf(date);
		
		return DATE_FORMATTER.format(date);

	}
}
