/*
 * Holds fixed client-side settings: CSV import limits, text length limits, number and date
 * patterns, accepted boolean spellings, grid paging sizes and polling delays. All values are set
 * by field initializers and exposed only through getters, so changing a setting means editing its
 * initializer. One shared instance is created lazily by getInstance and reused afterwards.
 */
package org.cytato.portlets.user.timeseries.client.util;

import com.google.gwt.i18n.client.DateTimeFormat;
import com.google.gwt.i18n.client.NumberFormat;

/**
 * 
 * Settings for timeseries-client portlet
 *
 */
public class Settings {
	
	/**
	 * Shared instance; it stays null until the first getInstance call.
	 */
	protected static Settings instance = null;
	
	public static Settings getInstance() {
		// A subclass could assign instance before the first call, and getInstance would then
		// return that object instead of creating one.
		if (instance == null)
			instance = new Settings();
		return instance;
	}
	
	//csv import limits
	protected int csvErrorsLimit = 50;
	/**
	 * Line cap for CSV imports; the errors cap above is a separate count of rejected rows.
	 */
	protected int csvLinesLimit = 850000;
	
	//title and source length limits
	protected int maxTitleLenght = 150;
	protected int maxSourceLenght = 255;
	
	//number and date formats
	protected int maxInt = Integer.MAX_VALUE;
	/**
	 * These are just the Java int bounds, so any int value passes a range check against them.
	 */
	protected int minInt = Integer.MIN_VALUE;
	protected int decimals = 10;
	protected String decimalSeparator = ".";
	/**
	 * These patterns are kept as plain strings; no formatter is built from them in this class.
	 */
	protected String datePattern = "Y-m-d";
	protected String timePattern = "G:i:s";
	protected String timeStampPattern = "Y-m-d G:i:s";
	
	//list of valid boolean values
	protected String[] validBooleanValues = new String[]{"true","t","1","false","f","0"};
	
	//data grid
	protected int datagridBufferSize = 200;
	/**
	 * The near limit (100) is half the buffer size (200).
	 */
	protected int datagridNearLimit = 100;

	//polling frequency (milli seconds)
	protected int generalProgressPollingDelay = 800;
	protected int csvUploadProgressPollingDelay = 1000;
	protected int csvUploadWorkspaceProgressPollingDelay = 500;
	protected int csvCreationProgressPollingDelay = 500;
	protected int curationCreationProgressPollingDelay = 500;
	
	//column combo box filtering
	protected int columnComboBoxGridBufferSize = 50;
	/**
	 * Combo-box grids use 50 for both the buffer size and the near limit.
	 */
	protected int columnComboBoxGridNearLimit = 50;
	
	//timeseries polling
	protected int tsGenericStatusPollingDelay = generalProgressPollingDelay;
	/**
	 * These copy tsGenericStatusPollingDelay, which copies generalProgressPollingDelay, so each
	 * holds 800 ms. Initializers run once in declaration order, so a later change to the source
	 * field does not reach these copies.
	 */
	protected int tsDenormalizationStatusPollingDelay = tsGenericStatusPollingDelay;
	protected int tsNormalizationStatusPollingDelay = tsGenericStatusPollingDelay;
	protected int tsAggregationStatusPollingDelay = tsGenericStatusPollingDelay;
	protected int tsGroupingStatusPollingDelay = tsGenericStatusPollingDelay;
	/**
	 * Filtering and creation polling use a fixed 500 ms rather than the generic delay.
	 */
	protected int tsFilteringStatusPollingDelay = 500;
	protected int tsUnionStatusPollingDelay = tsGenericStatusPollingDelay;
	protected int tsCreationStatePollingDelay = 500;
	
	//timeseries edit history record date format
	protected DateTimeFormat tsHistoryDateFormat = DateTimeFormat.getFormat(DateTimeFormat.PredefinedFormat.DATE_TIME_SHORT);
	
	//float formatter
	protected NumberFormat floatFormat = NumberFormat.getFormat("##.##");

	public int getCsvErrorsLimit() {
		return csvErrorsLimit;
	}
	
	public int getCsvLinesLimit() {
		return csvLinesLimit;
	}


	public int getMaxInt() {
		return maxInt;
	}
	
	public int getMinInt() {
		return minInt;
	}
	
	public int getDecimals() {
		return decimals;
	}
	
	public String getDecimalSeparator() {
		return decimalSeparator;
	}

	public String getDatePattern() {
		return datePattern;
	}
	
	public String getTimePattern() {
		return timePattern;
	}
	
	public String getTimeStampPattern() {
		return timeStampPattern;
	}
	
	/**
	 * The "##.##" pattern allows at most two fraction digits, so 3.14159 formats as "3.14".
	 */
	public NumberFormat getFloatFormat(){
		return this.floatFormat;
	}

	public int getMaxTitleLenght() {
		return maxTitleLenght;
	}
	
	public int getMaxSourceLenght(){
		return maxSourceLenght;
	}
	
	public int getDatagridBufferSize() {
		return datagridBufferSize;
	}

	public int getDatagridNearLimit() {
		return datagridNearLimit;
	}
	
	public int getGeneralProgressPollingDelay(){
		return generalProgressPollingDelay;
	}
	
	public int getCsvCreationProgressPollingDelay(){
		return csvCreationProgressPollingDelay;
	}
	
	public int getCsvUploadProgressPollingDelay(){
		return csvUploadProgressPollingDelay;
	}
	
	public int getCsvUploadWorkspaceProgressPollingDelay(){
		return csvUploadWorkspaceProgressPollingDelay;
	}
	
	public int getCurationCreationProgressPollingDelay(){
		return curationCreationProgressPollingDelay;
	}

	public int getColumnComboBoxGridBufferSize() {
		return columnComboBoxGridBufferSize;
	}

	public int getColumnComboBoxGridNearLimit() {
		return columnComboBoxGridNearLimit;
	}
	
	public int getTsGenericStatusPollingDelay(){
		return tsGenericStatusPollingDelay;
	}
	
	public int getTsDenormalizationStatusPollingDelay(){
		return tsDenormalizationStatusPollingDelay;
	}
	
	public int getTsNormalizationStatusPollingDelay(){
		return tsNormalizationStatusPollingDelay;
	}
	
	public int getTsAggregationStatusPollingDelay(){
		return tsAggregationStatusPollingDelay;
	}
	
	public int getTsGroupingStatusPollingDelay(){
		return tsGroupingStatusPollingDelay;
	}
	
	public int getTsFilteringStatusPollingDelay(){
		return tsFilteringStatusPollingDelay;
	}
	
	public int getTsUnionStatusPollingDelay(){
		return tsUnionStatusPollingDelay;
	}
	
	public int getTsCreationStatePollingDelay(){
		return tsCreationStatePollingDelay;
	}
	
	/**
	 * DATE_TIME_SHORT follows the short date-time style of the client's locale.
	 */
	public DateTimeFormat getTsHistoryDateFormat(){
		return tsHistoryDateFormat;
	}
	
	/**
	 * Being protected, the constructor forces code outside the package or subclasses to obtain the
	 * object through getInstance.
	 */
	protected Settings() {
		;
	}
	
	/**
	 * Returns the internal array, not a copy, so writing into it changes what isValidBooleanValue
	 * accepts.
	 */
	public String[] getValidBooleanValues(){
		return validBooleanValues;
	}
	
	/**
	 * Case-insensitive match against the list, so "TRUE" and "F" pass and "yes" fails. A null
	 * value fails because equalsIgnoreCase(null) returns false.
	 */
	public boolean isValidBooleanValue(String value){
		for (String validValue:validBooleanValues)
			if (validValue.equalsIgnoreCase(value))
				return true;
		
		// No entry matched.
		return false;
	}
}
