/* Stand-in for the maker's resource model: a service endpoint (runtime resource) profile, kept as an IS entry. */
package org.cytato.common.resources.gcore;

import java.util.ArrayList;
import java.util.List;

public class ServiceEndpoint {

	private String id;
	private Profile profile;

	public String id() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public Profile newProfile() {
		return profile = new Profile();
	}

	public Profile profile() {
		return profile;
	}

	public static class Profile {
		private String name, category, description, version;
		private Runtime runtime;
		private Platform platform;
		private final List<AccessPoint> accessPoints = new ArrayList<AccessPoint>();

		public String name() {
			return name;
		}

		public Profile name(String name) {
			this.name = name;
			return this;
		}

		public String category() {
			return category;
		}

		public Profile category(String category) {
			this.category = category;
			return this;
		}

		public String description() {
			return description;
		}

		public Profile description(String description) {
			this.description = description;
			return this;
		}

		public String version() {
			return version;
		}

		public Profile version(String version) {
			this.version = version;
			return this;
		}

		public Runtime newRuntime() {
			return runtime = new Runtime();
		}

		public Runtime runtime() {
			return runtime;
		}

		public Platform newPlatform() {
			return platform = new Platform();
		}

		public Platform platform() {
			return platform;
		}

		public List<AccessPoint> accessPoints() {
			return accessPoints;
		}
	}

	public static class Runtime {
		private String hostedOn, ghnId, status;

		public String hostedOn() {
			return hostedOn;
		}

		public Runtime hostedOn(String hostedOn) {
			this.hostedOn = hostedOn;
			return this;
		}

		public String ghnId() {
			return ghnId;
		}

		public Runtime ghnId(String ghnId) {
			this.ghnId = ghnId;
			return this;
		}

		public String status() {
			return status;
		}

		public Runtime status(String status) {
			this.status = status;
			return this;
		}
	}

	public static class Platform {
		private String name;
		private short version, minorVersion, buildVersion, revisionVersion;

		public String name() {
			return name;
		}

		public Platform name(String name) {
			this.name = name;
			return this;
		}

		public short version() {
			return version;
		}

		public Platform version(short version) {
			this.version = version;
			return this;
		}

		public Short minorVersion() {
			return minorVersion;
		}

		public Platform minorVersion(short minorVersion) {
			this.minorVersion = minorVersion;
			return this;
		}

		public short buildVersion() {
			return buildVersion;
		}

		public Platform buildVersion(short buildVersion) {
			this.buildVersion = buildVersion;
			return this;
		}

		public short revisionVersion() {
			return revisionVersion;
		}

		public Platform revisionVersion(short revisionVersion) {
			this.revisionVersion = revisionVersion;
			return this;
		}
	}

	public static class AccessPoint {
		private String username, password;

		public AccessPoint credentials(String password, String username) {
			this.password = password;
			this.username = username;
			return this;
		}

		public String username() {
			return username;
		}

		public String password() {
			return password;
		}
	}
}
