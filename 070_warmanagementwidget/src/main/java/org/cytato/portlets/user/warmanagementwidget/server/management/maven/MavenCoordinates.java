/*
 * An immutable group, artifact and version of a Maven artifact.
 */
package org.cytato.portlets.user.warmanagementwidget.server.management.maven;

/**
 * The Maven coordinates of an artifact.
 */
public class MavenCoordinates {

	protected final String groupId, artifactId, version;

	public MavenCoordinates(String groupId, String artifactId, String version) {
		this.groupId = groupId;
		this.artifactId = artifactId;
		this.version = version;
	}

	public String getGroupId() {
		return groupId;
	}

	public String getArtifactId() {
		return artifactId;
	}

	public String getVersion() {
		return version;
	}

	@Override
	public String toString() {
		// Prints in the group:artifact:version form, for example org.example:app:1.0.
		return groupId + ":" + artifactId + ":" + version;
	}
}
