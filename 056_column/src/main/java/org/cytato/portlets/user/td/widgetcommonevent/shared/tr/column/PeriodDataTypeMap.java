package org.cytato.portlets.user.td.widgetcommonevent.shared.tr.column;

/**
 * 
 * Maps a string representing a time unit with its {@link PeriodDataType}
 * enumerator 
 *
 */
public class PeriodDataTypeMap {
	/**
	 * Maps the input identification string with the PeriodDataType.
	 * Null if the input string is not valid
	 */
	public static PeriodDataType map(String id){
		
		// Matching is exact and case-sensitive against each constant's toString(); a null id
		// throws NullPointerException here.
		if(id.compareTo(PeriodDataType.DAY.toString())==0)
			return PeriodDataType.DAY;
		else
			if(id.compareTo(PeriodDataType.MONTH.toString())==0)
				return PeriodDataType.MONTH;
			else
				if(id.compareTo(PeriodDataType.QUARTER.toString())==0)
					return PeriodDataType.QUARTER;
				else
					if(id.compareTo(PeriodDataType.YEAR.toString())==0)
						return PeriodDataType.YEAR;
			
		
		// Any other string, including a differently cased name, ends here.
		return null;
	}
}
