/* Stand-in for the maker's resource model: a package of a service (name, description, version, levels, requirements). */
package org.cytato.common.core.resources.service;

import java.util.ArrayList;
import java.util.List;

public class Package {

	public enum ScopeLevel {
		NONE, GHN, VO, VRE
	}

	/** A requirement on the node that hosts the package. */
	public static class GHNRequirement {
		public enum Category {
			SITE_LOCATION, SITE_DOMAIN, SITE_COUNTRY, MEM_RAM_AVAILABLE, DISK_SPACE, OS, HOST
		}

		public enum OpType {
			EQ, NE, LT, LE, GT, GE, CONTAINS
		}

		private Category category;
		private OpType operator;
		private String requirement, value;

		public void setCategory(Category category) {
			this.category = category;
		}

		public void setOperator(OpType operator) {
			this.operator = operator;
		}

		public void setRequirement(String requirement) {
			this.requirement = requirement;
		}

		public void setValue(String value) {
			this.value = value;
		}

		@Override
		public String toString() {
			return category + " " + requirement + " " + operator + " " + value;
		}
	}

	private String name = "", description = "", version = "";
	private ScopeLevel mandatoryLevel = ScopeLevel.NONE, sharingLevel = ScopeLevel.NONE;
	private boolean multiVersion;
	private List<GHNRequirement> requirements = new ArrayList<GHNRequirement>();

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public void setMandatoryLevel(ScopeLevel level) {
		mandatoryLevel = level;
	}

	public void setSharingLevel(ScopeLevel level) {
		sharingLevel = level;
	}

	public void setMultiVersion(boolean multiVersion) {
		this.multiVersion = multiVersion;
	}

	public void setGHNRequirements(List<GHNRequirement> requirements) {
		this.requirements = requirements;
	}

	/** The package as profile XML (the elements the in-process IS keeps). */
	protected String xml(String tag, String more) {
		return "<" + tag + "><Name>" + esc(name) + "</Name><Description>" + esc(description) + "</Description><Version>" + esc(version)
				+ "</Version><MandatoryLevel>" + mandatoryLevel + "</MandatoryLevel><SharingLevel>" + sharingLevel + "</SharingLevel><MultiVersion>"
				+ multiVersion + "</MultiVersion><GHNRequirements>" + esc(requirements.toString()) + "</GHNRequirements>" + more + "</" + tag + ">";
	}

	public String toXML() {
		return xml("Package", "");
	}

	public static String esc(String s) {
		return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}
}
