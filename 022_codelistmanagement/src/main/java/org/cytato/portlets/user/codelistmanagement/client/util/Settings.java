package org.cytato.portlets.user.codelistmanagement.client.util;

import com.google.gwt.i18n.client.DateTimeFormat;

/**
 * Singleton class for general settings.
 *
 */
public class Settings {

	/** the instance. */
	protected static Settings instance = null;
	
	/** the max number of CSV rows errors to show */
	protected int csvErrorsLimit = 50;

	/** the max length for the title */
	protected int maxTitleLenght;

	/** the max length for the source */
	protected int maxSourceLenght;

	/** the maximum integer allowed */
	protected int maxInt = Integer.MAX_VALUE;

	/** the minimum integer allowed */
	protected int minInt = Integer.MIN_VALUE;

	/** the number of decimals for the Number columns */
	protected int decimals = 10;

	/** the decimal separator for the Number columns */
	protected String decimalSeparator = ".";

	/** the date pattern for the date columns */
	protected String datePattern = "Y-m-d";

	/** the time pattern for the time columns */
	protected String timePattern = "G:i:s";

	/** the timestamp pattern for the timestamp column */
	protected String timeStampPattern = "Y-m-d G:i:s";

	/** the buffer size of the datagrid */
	protected int datagridBufferSize;

	/** a number near to the buffer size - it should be just before the
	 * limit position in order to enable the pre-loading of the
	 * automatic loading. */
	protected int datagridNearLimit;

	/** The delay (ms) for polling the progress status for curation, time series, etc
	 */
	protected int generalProgressPollingDelay;

	/** The delay (ms) for polling the progress status regarding the
	 * CSV file public link creation.
	 * The progress bar of the CSV file creation needs a lower delay
	 * in order to appear more smooth.
	 * Also, reduce the time for polling is crucial since the time that is taken to finish
	 * this service is usually fast.
	 */
	protected int csvCreationProgressPollingDelay;

	/** The delay (ms) for polling the progress status regarding the
	 * CSV file upload.
	 * The progress bar of the CSV file upload needs a lower delay
	 * in order to appear more smooth.
	 */
	protected int csvUploadProgressPollingDelay;

	/** The delay (ms) for polling the progress status regarding the
	 * CSV file upload on workspace service.
	 * The progress bar of the CSV file upload needs a lower delay
	 * in order to appear more smooth.
	 */
	protected int csvUploadWorkspaceProgressPollingDelay;

	/** The delay (ms) for polling the progress status regarding the
	 * Curation Creation.
	 * The progress bar of the Curation Creation needs a lower delay
	 * in order to appear more smooth.
	 * Also, reduce the time for polling is crucial since the time that is taken to finish
	 * this service is usually fast.
	 */
	protected int curationCreationProgressPollingDelay;

	/** The buffer size of the codelist grid */
	protected int columnComboBoxGridBufferSize;

	/** a number near to the buffer size - it should be just before the
	 * limit position in order to enable the pre-loading of the
	 * automatic loading. */
	protected int columnComboBoxGridNearLimit;

	/** Generic polling delay for updating the status
	 * of the dataset that requires more than few seconds
	 * to be performed */
	protected int tsGenericStatusPollingDelay;

	/** The delay (ms) for polling the status of the denormalization */
	protected int tsDenormalizationStatusPollingDelay;

	/** The delay (ms) for polling the status of the normalization */
	protected int tsNormalizationStatusPollingDelay;

	/** The delay (ms) for polling the status of the time series aggregation */
	protected int tsAggregationStatusPollingDelay;

	/** The delay (ms) for polling the status of the time series grouping */
	protected int tsGroupingStatusPollingDelay;

	/** The delay (ms) for polling the status of the time series filtering */
	protected int tsFilteringStatusPollingDelay;

	/** The delay (ms) for polling the status of the time series union */
	protected int tsUnionStatusPollingDelay;

	/** the delay (ms) it will be used for polling the creation
	 * state (union, grouping, normalization, filtering etc)
	 * for the time series */
	protected int tsCreationStatePollingDelay;

	/** the date format for show the time series history informations */
	protected DateTimeFormat tsHistoryDateFormat;

	/**
	 * Gets the single instance, creating it if needed.
	 *
	 * @return the instance
	 */
	public static Settings getInstance() {
		// The instance is created lazily without locking. GWT client code runs on the single
		// browser thread.
		if (instance == null) {
			instance = new Settings();
		}
		return instance;
	}

	/**
	 * Instantiates a new settings.
	 */
	protected Settings() {
		// Titles longer than 40 characters are cut by Util.cleanFilename.
		maxTitleLenght = 40;
		maxSourceLenght = 40;
		datagridBufferSize = 200;
		// The near limit must lie before the end of the buffer: 100 of 200 rows.
		datagridNearLimit = 100;
		// Delays are in milliseconds: 2000 polls every two seconds, and 500 polls twice a second.
		generalProgressPollingDelay = 2000;
		csvUploadProgressPollingDelay = 500;
		csvUploadWorkspaceProgressPollingDelay = 500;
		csvCreationProgressPollingDelay = 500;
		curationCreationProgressPollingDelay = 500;
		columnComboBoxGridBufferSize = 50;
		columnComboBoxGridNearLimit = 25;

		// time series settings
		tsGenericStatusPollingDelay = 2000;
		// These fields copy the generic value at construction time. Changing
		// tsGenericStatusPollingDelay afterwards does not change them.
		tsDenormalizationStatusPollingDelay = tsGenericStatusPollingDelay;
		tsNormalizationStatusPollingDelay = tsGenericStatusPollingDelay;
		tsAggregationStatusPollingDelay = tsGenericStatusPollingDelay;
		tsGroupingStatusPollingDelay = tsGenericStatusPollingDelay;
		tsFilteringStatusPollingDelay = 50;
		tsUnionStatusPollingDelay = tsGenericStatusPollingDelay;
		tsCreationStatePollingDelay = 500;

		//format for show the history date for time series datasets
		tsHistoryDateFormat = 
			DateTimeFormat.getFormat(DateTimeFormat.PredefinedFormat.DATE_TIME_SHORT);
	}

	/**
	 * Gets the maximum number of csv rows error, to show
	 * on the report window.
	 * 
	 * @return the csv errors limit
	 */
	public int getCsvErrorsLimit() {
		return csvErrorsLimit;
	}

	/**
	 * Gets the max int.
	 *
	 * @return the max int
	 */
	public int getMaxInt() {
		return maxInt;
	}

	/**
	 * Gets the min int.
	 *
	 * @return the min int
	 */
	public int getMinInt() {
		return minInt;
	}

	/**
	 * Gets the decimals.
	 *
	 * @return the decimals
	 */
	public int getDecimals() {
		return decimals;
	}

	/**
	 * Gets the decimal separator.
	 *
	 * @return the decimal separator
	 */
	public String getDecimalSeparator() {
		return decimalSeparator;
	}

	/**
	 * Gets the date pattern.
	 *
	 * @return the date pattern
	 */
	public String getDatePattern() {
		// The date, time and timestamp patterns use Ext date letters (Y, m, d, G, i, s), not
		// DateTimeFormat pattern letters.
		return datePattern;
	}

	/**
	 * Gets the time pattern.
	 *
	 * @return the time pattern
	 */
	public String getTimePattern() {
		return timePattern;
	}

	/**
	 * Gets the time stamp pattern.
	 *
	 * @return the time stamp pattern
	 */
	public String getTimeStampPattern() {
		return timeStampPattern;
	}

	/**
	 * Gets the max title lenght.
	 *
	 * @return the max title lenght
	 */
	public int getMaxTitleLenght() {
		return maxTitleLenght;
	}

	/**
	 * Gets the max source lenght.
	 *
	 * @return the max source lenght
	 */
	public int getMaxSourceLenght() {
		return maxSourceLenght;
	}

	/**
	 * Gets the datagrid buffer size.
	 *
	 * @return the datagrid buffer size
	 */
	public int getDatagridBufferSize() {
		return datagridBufferSize;
	}

	/**
	 * Gets the datagrid near limit.
	 *
	 * @return the datagrid near limit
	 */
	public int getDatagridNearLimit() {
		return datagridNearLimit;
	}

	/**
	 * Gets the general progress polling delay.
	 *
	 * @return the general progress polling delay
	 */
	public int getGeneralProgressPollingDelay() {
		return generalProgressPollingDelay;
	}
	/**
	 * Gets the csv creation progress polling delay.
	 *
	 * @return the csv creation progress polling delay
	 */
	public int getCsvCreationProgressPollingDelay() {
		return csvCreationProgressPollingDelay;
	}

	/**
	 * Gets the csv upload progress polling delay.
	 *
	 * @return the csv upload progress polling delay
	 */
	public int getCsvUploadProgressPollingDelay() {
		return csvUploadProgressPollingDelay;
	}

	/**
	 * Gets the csv upload on workspace progress polling delay.
	 *
	 * @return the csv upload on workspace progress polling delay
	 */
	public int getCsvUploadWorkspaceProgressPollingDelay() {
		return csvUploadWorkspaceProgressPollingDelay;
	}

	/**
	 * Gets the curation creation progress polling delay.
	 *
	 * @return the curation creation progress polling delay
	 */
	public int getCurationCreationProgressPollingDelay() {
		return curationCreationProgressPollingDelay;
	}

	/**
	 * Gets the codelist column buffer size.
	 *
	 * @return the column combo box datagrid buffer size
	 */
	public int getColumnComboBoxGridBufferSize() {
		return columnComboBoxGridBufferSize;
	}

	/**
	 * Gets the code list column near limit.
	 *
	 * @return the column combo box grid near limit
	 */
	public int getColumnComboBoxGridNearLimit() {
		return columnComboBoxGridNearLimit;
	}

	/**
	 * Gets the generic status polling delay for updating the status
	 * of the dataset that requires more than few seconds
	 * to be performed.
	 *
	 * @return the generic status polling delay
	 */
	public int getTsGenericStatusPollingDelay() {
		return tsGenericStatusPollingDelay;
	}
	/**
	 * Gets the ts denormalization status polling delay.
	 *
	 * @return the ts denormalization status polling delay
	 */
	public int getTsDenormalizationStatusPollingDelay() {
		return tsDenormalizationStatusPollingDelay;
	}

	/**
	 * Gets the ts normalization status polling delay.
	 *
	 * @return the ts normalization status polling delay
	 */
	public int getTsNormalizationStatusPollingDelay() {
		return tsNormalizationStatusPollingDelay;
	}

	/**
	 * Gets the ts aggregation status polling delay.
	 *
	 * @return the ts aggregation status polling delay
	 */
	public int getTsAggregationStatusPollingDelay() {
		return tsAggregationStatusPollingDelay;
	}

	/**
	 * Gets the ts grouping status polling delay.
	 *
	 * @return the ts grouping status polling delay
	 */
	public int getTsGroupingStatusPollingDelay() {
		return tsGroupingStatusPollingDelay;
	}

	/**
	 * Gets the ts filtering status polling delay.
	 *
	 * @return the ts filtering status polling delay
	 */
	public int getTsFilteringStatusPollingDelay() {
		return tsFilteringStatusPollingDelay;
	}

	/**
	 * Gets the ts union status polling delay.
	 *
	 * @return the ts union status polling delay
	 */
	public int getTsUnionStatusPollingDelay() {
		return tsUnionStatusPollingDelay;
	}

	/**
	 * Gets the creation state polling delay it will be used for polling the creation state
	 * (union, grouping, normalization, filtering etc) for the time series.
	 *
	 * @return the creation state polling delay it will be used for polling the creation state
	 * (union, grouping, normalization, filtering etc) for the time series
	 */
	public int getTsCreationStatePollingDelay() {
		return tsCreationStatePollingDelay;
	}

	/**
	 * Gets the time series history date format.
	 *
	 * @return the ts history date format
	 */
	public DateTimeFormat getTsHistoryDateFormat() {
		return tsHistoryDateFormat;
	}
}
