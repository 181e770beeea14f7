/*
 * Declares the single operation for deploying a WAR file under Maven coordinates within a scope.
 */
package org.cytato.portlets.user.warmanagementwidget.server.management.maven;

import java.io.File;

import org.cytato.common.core.scope.CYTATOScope;

public interface MavenDeployer {
	
	public void deploy(CYTATOScope deployerScope,MavenCoordinates coordinates,File warFile) throws Exception;

}
