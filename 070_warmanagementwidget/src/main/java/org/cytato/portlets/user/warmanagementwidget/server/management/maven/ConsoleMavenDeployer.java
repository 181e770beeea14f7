/*
 * Copies a WAR into the scope's Maven repository, which it finds through ISUtil. It writes a
 * minimal pom next to the WAR, so the artifact sits where the Maven layout puts it.
 */
package org.cytato.portlets.user.warmanagementwidget.server.management.maven;

import java.io.File;
import java.net.URI;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import org.cytato.common.core.scope.CYTATOScope;
import org.cytato.portlets.user.warmanagementwidget.server.management.ISUtil;

/**
 * Deploys a WAR to the Maven repository of the scope (a file: repository): the artifact and a minimal pom in the
 * Maven layout.
 */
public class ConsoleMavenDeployer implements MavenDeployer {

	@Override
	public void deploy(CYTATOScope deployerScope, MavenCoordinates coordinates, File warFile) throws Exception {
		// new File(URI) accepts only an absolute, hierarchical file: URI, so any other endpoint
		// throws here.
		URI repository = URI.create(ISUtil.getMavenAccessPoint(deployerScope).getEndpoint());
		// Example: group org.example, artifact app and version 1.0 give the directory
		// <repository>/org/example/app/1.0, which will hold app-1.0.war and app-1.0.pom.
		File dir = new File(new File(new File(repository), coordinates.getGroupId().replace('.', '/')), coordinates.getArtifactId() + "/" + coordinates.getVersion());
		String name = coordinates.getArtifactId() + "-" + coordinates.getVersion();
		File war = new File(dir, name + ".war");
		// An existing directory is reused; a directory that cannot be created stops the deploy
		// before anything is written.
		if (!dir.isDirectory() && !dir.mkdirs())
			throw new Exception("Cannot create " + dir);
		// Redeploying the same coordinates overwrites the earlier WAR.
		Files.copy(warFile.toPath(), war.toPath(), StandardCopyOption.REPLACE_EXISTING);
		String pom = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<project xmlns=\"http://maven.apache.org/POM/4.0.0\">\n  <modelVersion>4.0.0</modelVersion>\n  <groupId>"
				+ coordinates.getGroupId() + "</groupId>\n  <artifactId>" + coordinates.getArtifactId() + "</artifactId>\n  <version>" + coordinates.getVersion()
				+ "</version>\n  <packaging>war</packaging>\n</project>\n";
		Files.write(new File(dir, name + ".pom").toPath(), pom.getBytes("UTF-8"));
	}
}
