/*
 * Holds the four values needed to connect to the time-series database: the host address, the
 * database name and the read-only username and password. ISUtil builds it from an
 * information-system lookup and RSettingUrlBuilder copies its values into its own fields. The
 * values are set only by the constructor, as the class has no setters.
 */
package org.cytato.portlets.user.timeseries.server.util;

/**
 * The time series access information
 */
public class TimeSeriesAccessInformation {

	/**
	 * Host the time-series runtime resource is hosted on.
	 */
	protected String databaseAddress;
	
	// dbname property
	protected String databaseName;
	
	// Readonly username and password
	protected String databaseUserName;
	protected String databasePassword;
	
	public TimeSeriesAccessInformation(String databaseAddress,
			String databaseName, String databaseUserName, String databasePassword) {
		super();
		this.databaseAddress = databaseAddress;
		this.databaseName = databaseName;
		this.databaseUserName = databaseUserName;
		this.databasePassword = databasePassword;
	}

	public String getDatabaseAddress() {
		return databaseAddress;
	}

	public String getDatabaseName() {
		return databaseName;
	}

	public String getDatabaseUserName() {
		return databaseUserName;
	}

	public String getDatabasePassword() {
		return databasePassword;
	}

	@Override
	public String toString() {
		// Lists all four fields in declaration order, each with its name.
		StringBuilder builder = new StringBuilder();
		builder.append("TimeSeriesAccessInformation [databaseAddress=");
		builder.append(databaseAddress);
		builder.append(", databaseName=");
		builder.append(databaseName);
		builder.append(", databaseUserName=");
		builder.append(databaseUserName);
		builder.append(", databasePassword=");
		builder.append(databasePassword);
		builder.append("]");
		return builder.toString();
	}

	
}
