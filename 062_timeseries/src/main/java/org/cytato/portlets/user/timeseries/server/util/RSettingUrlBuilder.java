/*
 * Collects a user's table selection and database connection settings through setters and
 * serialises them as a query string appended to a base URL. getUrl writes eight parameters in a
 * fixed order, URL-encoding every value as UTF-8, and encrypts the database password with
 * StringEncrypter before encoding it. setTimeSeriesAccessInformation fills the four database
 * fields at once from a lookup result. Every field must be set before getUrl is called, because
 * each value is handed straight to the encoder or to the StringBuilder.
 */
package org.cytato.portlets.user.timeseries.server.util;

import java.net.URLEncoder;
import java.util.List;

import org.cytato.common.utils.encryption.StringEncrypter;

/**
 * Helper class used to build an URL carrying the time series selection and database access parameters
 */
public class RSettingUrlBuilder {

	/**
	 * Appended unconditionally before the first parameter, so baseUrl is expected to carry no
	 * query part of its own.
	 */
	protected static char PATH_PARAMETER_SEPARATOR='?';
	protected static char PARAMETER_SEPARATOR='&';
	protected static char PARAMETER_VALUE_SEPARATOR='=';
	
	// URL parameter names
	protected static final String USERNAME="username";
	protected static final String TABLE_NAME="tableName";
	protected static final String USER_TABLE_NAME="userTableName";
	protected static final String FIELDS="fields";	
	protected static final String DATABASE_ADDRESS="databaseAddress";
	protected static final String DATABASE_NAME="databaseName";
	protected static final String DATABASE_USERNAME="databaseUsername";
	protected static final String DATABASE_PASSWORD="databasePassword";
	
	/**
	 * Copied verbatim into the result; unlike the parameter values it is not encoded.
	 */
	protected String baseUrl;
	protected String username;
	protected String tableName;
	protected String userTableName;
	/**
	 * Joined with ';' in the fields parameter, each name encoded separately.
	 */
	protected List<String> fields;
	protected String databaseAddress;
	protected String databaseName;
	protected String databaseUsername;
	protected String databasePassword;
	
	public RSettingUrlBuilder() {

	}
	
	/**
	 * Return the url as a string
	 * @return
	 * @throws Exception 
	 */
	public String getUrl() throws Exception {
		
		// Starting from baseUrl means it must be non-null, as the StringBuilder constructor
		// rejects null.
		StringBuilder builder=new StringBuilder(baseUrl);
		
		// append first parameter - username
		builder.append(PATH_PARAMETER_SEPARATOR);
		builder.append(USERNAME);
		builder.append(PARAMETER_VALUE_SEPARATOR);
		// URLEncoder turns spaces into '+' and reserved characters into %XX escapes, so 'my user'
		// becomes 'my+user'.
		builder.append(URLEncoder.encode(username, "UTF-8"));
		
		// append second parameter = tableName
		builder.append(PARAMETER_SEPARATOR);
		builder.append(TABLE_NAME);
		builder.append(PARAMETER_VALUE_SEPARATOR);
		builder.append(URLEncoder.encode(tableName, "UTF-8"));
		
		// append third parameter = userTableName
		builder.append(PARAMETER_SEPARATOR);
		builder.append(USER_TABLE_NAME);
		builder.append(PARAMETER_VALUE_SEPARATOR);
		builder.append(URLEncoder.encode(userTableName, "UTF-8"));
		
		// append fourth parameter = fields
		builder.append(PARAMETER_SEPARATOR);
		builder.append(FIELDS);
		builder.append(PARAMETER_VALUE_SEPARATOR);
		// Every field gets a trailing ';', including the last: fields a and b give 'fields=a;b;',
		// and an empty list gives 'fields=' with nothing after it.
		for(String field : fields){
			builder.append(URLEncoder.encode(field, "UTF-8"));
			builder.append(';');
		}
		
		// append fifth parameter = databaseAddress
		builder.append(PARAMETER_SEPARATOR);
		builder.append(DATABASE_ADDRESS);
		builder.append(PARAMETER_VALUE_SEPARATOR);
		builder.append(URLEncoder.encode(databaseAddress, "UTF-8"));
		
		// append sixth parameter = databaseName
		builder.append(PARAMETER_SEPARATOR);
		builder.append(DATABASE_NAME);
		builder.append(PARAMETER_VALUE_SEPARATOR);
		builder.append(URLEncoder.encode(databaseName, "UTF-8"));
		
		// append seventh parameter = databaseUsername
		builder.append(PARAMETER_SEPARATOR);
		builder.append(DATABASE_USERNAME);
		builder.append(PARAMETER_VALUE_SEPARATOR);
		builder.append(URLEncoder.encode(databaseUsername, "UTF-8"));
		
		// append eighth parameter = databasePassword
		builder.append(PARAMETER_SEPARATOR);
		builder.append(DATABASE_PASSWORD);
		builder.append(PARAMETER_VALUE_SEPARATOR);
		// The password is encrypted first and the ciphertext then URL-encoded like the other
		// values, so any reserved characters it contains survive the query string.
		String encryptedDatabasePassword = StringEncrypter.getEncrypter().encrypt(databasePassword);
		builder.append(URLEncoder.encode(encryptedDatabasePassword, "UTF-8"));
		
		return builder.toString();
	}

	public String getBaseUrl() {
		return baseUrl;
	}

	public void setBaseUrl(String baseUrl) {
		this.baseUrl = baseUrl;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getTableName() {
		return tableName;
	}

	public void setTableName(String tableName) {
		this.tableName = tableName;
	}

	public String getUserTableName() {
		return userTableName;
	}

	public void setUserTableName(String userTableName) {
		this.userTableName = userTableName;
	}

	public List<String> getFields() {
		return fields;
	}

	public void setFields(List<String> fields) {
		this.fields = fields;
	}

	/**
	 * Overwrites all four database fields, including any set earlier through the individual
	 * setters.
	 */
	public void setTimeSeriesAccessInformation(TimeSeriesAccessInformation accessInformation) {
		this.databaseAddress=accessInformation.getDatabaseAddress();
		this.databaseName=accessInformation.getDatabaseName();
		this.databaseUsername=accessInformation.getDatabaseUserName();
		this.databasePassword=accessInformation.getDatabasePassword();
	}

	public String getDatabaseAddress() {
		return databaseAddress;
	}

	public void setDatabaseAddress(String databaseAddress) {
		this.databaseAddress = databaseAddress;
	}

	public String getDatabaseName() {
		return databaseName;
	}

	public void setDatabaseName(String databaseName) {
		this.databaseName = databaseName;
	}

	public String getDatabaseUsername() {
		return databaseUsername;
	}

	public void setDatabaseUsername(String databaseUsername) {
		this.databaseUsername = databaseUsername;
	}

	public String getDatabasePassword() {
		return databasePassword;
	}

	/**
	 * Stored as given; encryption happens only when getUrl builds the URL.
	 */
	public void setDatabasePassword(String databasePassword) {
		this.databasePassword = databasePassword;
	}
	
}
