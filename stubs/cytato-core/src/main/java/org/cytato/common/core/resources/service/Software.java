/* Stand-in for the maker's resource model: a software package (Maven coordinates, platform, type, entry points, files). */
package org.cytato.common.core.resources.service;

import java.util.ArrayList;
import java.util.List;

import org.cytato.common.core.resources.common.PlatformDescription;

public class Software extends Package {

	public enum Type {
		library, application, webapplication, service, plugin
	}

	private String groupId = "", artifactId = "", mavenVersion = "";
	private PlatformDescription targetPlatform;
	private Type type;
	private final List<String> entrypoints = new ArrayList<String>();
	private final List<String> files = new ArrayList<String>();

	public void setMavenCoordinates(String groupId, String artifactId, String version, String[] extra) {
		this.groupId = groupId;
		this.artifactId = artifactId;
		this.mavenVersion = version;
	}

	public String getGroupId() {
		return groupId;
	}

	public String getArtifactId() {
		return artifactId;
	}

	public String getMavenVersion() {
		return mavenVersion;
	}

	public void setTargetPlatform(PlatformDescription targetPlatform) {
		this.targetPlatform = targetPlatform;
	}

	public Type getType() {
		return type;
	}

	public void setType(Type type) {
		this.type = type;
	}

	public List<String> getEntrypoints() {
		return entrypoints;
	}

	public List<String> getFiles() {
		return files;
	}

	@Override
	public String toXML() {
		StringBuilder more = new StringBuilder("<MavenCoordinates><groupId>" + esc(groupId) + "</groupId><artifactId>" + esc(artifactId)
				+ "</artifactId><version>" + esc(mavenVersion) + "</version></MavenCoordinates><Type>" + (type == null ? "" : type) + "</Type>");
		if (targetPlatform != null)
			more.append("<TargetPlatform><Name>" + esc(targetPlatform.getName()) + "</Name><Version>" + targetPlatform.getVersion()
					+ "</Version><MinorVersion>" + targetPlatform.getMinorVersion() + "</MinorVersion></TargetPlatform>");
		for (String e : entrypoints)
			more.append("<EntryPoint>" + esc(e) + "</EntryPoint>");
		for (String f : files)
			more.append("<File>" + esc(f) + "</File>");
		return xml("Software", more.toString());
	}
}
