/*
 * Serializable form data for one WAR, used by the upload and profile calls: application and
 * category texts, a three-part version, a list of entry points and the file name. The version is
 * set only as a whole through setVersion. The entry point list is the live field, so callers add
 * to it directly, as in getEntryPoints().add(...).
 */
package org.cytato.portlets.user.warmanagementwidget.client.data;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * What the user enters for a WAR: application, category, version (major.minor.age), entry points and the file name.
 */
public class WarProfile implements Serializable {

	private static final long serialVersionUID = 1L;

	protected String applicationName, applicationDescription, categoryName, categoryDescription, warFileName;
	protected int majorVersion, minorVersion, ageVersion;
	/**
	 * Starts empty, not null, so entries can be added at once.
	 */
	protected ArrayList<String> entryPoints = new ArrayList<String>();

	public String getApplicationName() {
		return applicationName;
	}

	public void setApplicationName(String applicationName) {
		this.applicationName = applicationName;
	}

	public String getApplicationDescription() {
		return applicationDescription;
	}

	public void setApplicationDescription(String applicationDescription) {
		this.applicationDescription = applicationDescription;
	}

	public String getCategoryName() {
		return categoryName;
	}

	public void setCategoryName(String categoryName) {
		this.categoryName = categoryName;
	}

	public String getCategoryDescription() {
		return categoryDescription;
	}

	public void setCategoryDescription(String categoryDescription) {
		this.categoryDescription = categoryDescription;
	}

	public String getWarFileName() {
		return warFileName;
	}

	public void setWarFileName(String warFileName) {
		this.warFileName = warFileName;
	}

	public int getMajorVersion() {
		return majorVersion;
	}

	public int getMinorVersion() {
		return minorVersion;
	}

	public int getAgeVersion() {
		return ageVersion;
	}

	/**
	 * Sets all three parts together; for example, setVersion(1, 1, 0) gives 1.1.0.
	 */
	public void setVersion(int majorVersion, int minorVersion, int ageVersion) {
		this.majorVersion = majorVersion;
		this.minorVersion = minorVersion;
		this.ageVersion = ageVersion;
	}

	/**
	 * Returns the field itself, not a copy, so a change to the list changes the profile.
	 */
	public ArrayList<String> getEntryPoints() {
		return entryPoints;
	}
}
