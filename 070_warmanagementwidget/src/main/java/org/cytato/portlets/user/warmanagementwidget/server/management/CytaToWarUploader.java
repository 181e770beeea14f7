/*
 * Deploys an uploaded WAR to a Maven repository and registers a matching service profile in the
 * Software Gateway, reporting each step through an OperationProgress. run works strictly in order:
 * it derives Maven coordinates from the profile, deploys the file, builds the XML profile from
 * those same coordinates, registers it and checks the returned report. Any failure marks the
 * progress failed and stops at once. Only a run that passes every step sets COMPLETED and writes
 * an access log entry.
 */
package org.cytato.portlets.user.warmanagementwidget.server.management;

import java.io.File;
import java.io.StringWriter;
import java.util.Collections;

import org.apache.log4j.ConsoleAppender;
import org.apache.log4j.Level;
import org.apache.log4j.Logger;
import org.apache.log4j.SimpleLayout;
import org.cytato.common.core.contexts.GHNContext;
import org.cytato.common.core.resources.CYTATOService;
import org.cytato.common.core.resources.common.PlatformDescription;
import org.cytato.common.core.resources.service.Package;
import org.cytato.common.core.resources.service.Package.GHNRequirement;
import org.cytato.common.core.resources.service.Package.GHNRequirement.Category;
import org.cytato.common.core.resources.service.Package.GHNRequirement.OpType;
import org.cytato.common.core.resources.service.Software;
import org.cytato.common.core.resources.service.Software.Type;
import org.cytato.common.core.scope.CYTATOScope;
import org.cytato.common.core.security.CYTATOSecurityManager;
import org.cytato.portlets.user.warmanagementwidget.client.data.WarProfile;
import org.cytato.portlets.user.warmanagementwidget.client.progress.OperationProgress;
import org.cytato.portlets.user.warmanagementwidget.client.progress.OperationState;
import org.cytato.portlets.user.warmanagementwidget.server.accesslog.AccessLogUtil;
import org.cytato.portlets.user.warmanagementwidget.server.management.SoftwareGatewayRegistrationResult.RegistrationStatus;
import org.cytato.portlets.user.warmanagementwidget.server.management.maven.ConsoleMavenDeployer;
import org.cytato.portlets.user.warmanagementwidget.server.management.maven.MavenCoordinates;
import org.cytato.portlets.user.warmanagementwidget.server.management.maven.MavenDeployer;
import org.cytato.portlets.user.warmanagementwidget.server.util.Util;
import org.cytato.vremanagement.softwaregateway.client.RegisterProfileClient;

/**
 * The core. Business logic.
 *
 */
public class CytaToWarUploader implements Runnable {

	protected static final String SVN_PATH_TXT = "https://svn.project.example/repo/trunk/";

	protected static final String SERVICE_VERSION = "1.0.0";
	protected static final String SERVICE_CLASS = "WebApp";
	protected static final String GROUP_ID = "org.cytato.webapp";
	protected static final boolean SNAPSHOT = false;

	protected Logger logger = Logger.getLogger(CytaToWarUploader.class);

	/**
	 * Shared by every instance so the console appender is attached only once; log4j returns the
	 * same logger for this class name, so a second appender would print each line twice.
	 */
	private static boolean consoleAppenderAdded = false;

	protected OperationProgress operationProgress;

	protected String user;
	protected String sessionId;
	protected File warFile;
	protected WarProfile profile;
	protected String baseUrl;

	protected CYTATOScope scope;
	protected CYTATOSecurityManager securityManager;

	/**
	 * Constructor.
	 * 
	 * @param operationProgress			the progress listener
	 * @param user						the user
	 * @param scope						the scope
	 * @param securityManager			the security manager
	 * @param sessionId					the sessionId
	 * @param warFile					the war file
	 * @param profile					the profile
	 * @param baseUrl					the base url
	 */
	public CytaToWarUploader(OperationProgress operationProgress, String user, CYTATOScope scope, CYTATOSecurityManager securityManager, String sessionId, File warFile, WarProfile profile, String baseUrl) {
		this.operationProgress = operationProgress;
		this.user = user;
		this.sessionId = sessionId;
		this.warFile = warFile;
		this.profile = profile;
		this.baseUrl = baseUrl;

		this.scope = scope;
		this.securityManager = securityManager;

		// initializing the logger
		synchronized (CytaToWarUploader.class) {
			if (!consoleAppenderAdded) {
				ConsoleAppender ca = new ConsoleAppender(new SimpleLayout());
				ca.setThreshold(Level.ALL);
				ca.activateOptions();
				logger.addAppender(ca);
				consoleAppenderAdded = true;
			}
		}
		// The level is set on the shared logger at every construction, so trace output stays on
		// for all uploaders.
		logger.setLevel(Level.ALL);
	}

	/**
	 * Leaves every field null; run needs the inputs that the full constructor sets.
	 */
	public CytaToWarUploader() {}

	// upload task
	@Override
	public void run() {

		// Step numbers 0, 1 and 2 are the same values CreateProgressBarUpdater switches on, where
		// they move its bar to a quarter, a half and three quarters.
		operationProgress.setElaboratedLenght(0L);

		logger.trace("generating Maven Coordinates");
		MavenCoordinates mavenCoordinates = calculateMavenCoordinates(profile);
		logger.trace("mavenCoordinates: " + mavenCoordinates);

		logger.trace("Deploying Jar on Maven");

		// Step 1 covers both the Maven deploy and the building of the XML profile; step 2 is set
		// only just before registration.
		operationProgress.setElaboratedLenght(1L);
		try {
			MavenDeployer mavenDeployer = new ConsoleMavenDeployer();
			mavenDeployer.deploy(scope, mavenCoordinates, warFile);
		} catch (Exception e) {
			logger.error("Maven deploy failed", e);
			// Each failure branch returns right after setFailed, so later steps never run and
			// COMPLETED is never set.
			operationProgress.setFailed("Maven deploy failed", Util.exceptionDetailMessage(e));
			return;
		}

		logger.trace("generating the XML profile");
		String xmlProfile = null;
		try {
			xmlProfile = generateXMLProfile(profile, mavenCoordinates);
		} catch (Exception e) {
			logger.error("An error occured creating the XML profile", e);
			operationProgress.setFailed("An error occured creating the XML profile", Util.exceptionDetailMessage(e));
			return;
		}

		logger.trace("storing the Profile in the Software Gateway");
		operationProgress.setElaboratedLenght(2L);
		String storeResult;
		try {
			storeResult = RegisterProfileClient.registerProfile(scope, xmlProfile);
		} catch (Exception e) {
			logger.error("An error occured storing the profile in the Software Gateway", e);
			operationProgress.setFailed("An error occured storing the Software Gateway", Util.exceptionDetailMessage(e));
			return;
		}

		logger.trace("parsing the registry operation result: " + storeResult);
		SoftwareGatewayRegistrationResult result;
		try {
			// A null store result throws inside parsing and is caught here, then reported together
			// with the raw result.
			result = parseSoftwareGatewayResult(storeResult);
			logger.trace("result: " + result);
		} catch (Exception e) {
			logger.error("An error occured parsing the SG result", e);
			operationProgress.setFailed("An error occured parsing the SG report result", Util.reportDetailMessage(e, storeResult));
			return;
		}

		// A report with a WARN status was already parsed as OK, so only reports with neither a
		// success nor a warn status stop the upload.
		if (result.getStatus() == SoftwareGatewayRegistrationResult.RegistrationStatus.ERROR)  {
			logger.error("Store failed. Report: " + result.getReport());
			operationProgress.setFailed("Store failed", Util.reportDetailMessage(storeResult));
			return;
		}

		// The access log entry is written after COMPLETED, so only uploads that passed every step
		// are logged.
		operationProgress.setState(OperationState.COMPLETED);
		
		AccessLogUtil.logWarUpload(user, scope, profile);
	}



	// report sniffing
	public SoftwareGatewayRegistrationResult parseSoftwareGatewayResult(String result) {
		// The report is lowercased and searched for the exact status tags, so
		// <Status>WARN</Status> yields OK, while an empty report or one with spaces inside the tag
		// yields ERROR. Nothing else in the report is read.
		if (result.toLowerCase().contains("<status>warn</status>") || result.toLowerCase().contains("<status>success</status>")) {
			return new SoftwareGatewayRegistrationResult(RegistrationStatus.OK, result);
		}
		else {
			return new SoftwareGatewayRegistrationResult(RegistrationStatus.ERROR, result);
		}
	}

	/**
	 * Generate the maven coordinates.
	 * 
	 * @param profile		the profile to use
	 * @return				the maven coordinates of the mentioned profile
	 */
	public MavenCoordinates calculateMavenCoordinates(WarProfile profile) {
		// Example: application name "myapp" gives
		// org.cytato.webapp:myapp:<Util.getVersion(profile)>. The group is fixed, so two profiles
		// with the same application name and version get the same coordinates.
		String groupId = GROUP_ID;
		String artifactId = profile.getApplicationName();
		String version = Util.getVersion(profile);

		return new MavenCoordinates(groupId, artifactId, version);
	}

	/**
	 * Generates the XML service profile.
	 * 
	 * @param profile						the profile used
	 * @param mavenCoordinates				the coordinates generated for the profile
	 * @return								the XML of the generated profile
	 * @throws Exception					on error
	 */
	public String generateXMLProfile(WarProfile profile, MavenCoordinates mavenCoordinates) throws Exception {
		// A fresh service object from the GHN context collects the profile; the category supplies
		// the service name and description, while the service class and version are fixed
		// constants.
		CYTATOService cytatoService = GHNContext.getImplementation(CYTATOService.class);

		cytatoService.setServiceName(profile.getCategoryName());
		cytatoService.setDescription(profile.getCategoryDescription());

		cytatoService.setServiceClass(SERVICE_CLASS);
		cytatoService.setVersion(SERVICE_VERSION);

		Software warPackage = new Software();
		warPackage.setName(profile.getApplicationName());
		warPackage.setDescription(profile.getApplicationDescription());

		// The package version comes from Util.getVersion(profile), the same source as the Maven
		// coordinates, so the package and its Maven artifact carry the same version.
		warPackage.setVersion(Util.getVersion(profile));

		warPackage.setMavenCoordinates(mavenCoordinates.getGroupId(), mavenCoordinates.getArtifactId(), mavenCoordinates.getVersion(), new String[0]);

		// The target platform is fixed at Tomcat 6.0, multi-version is enabled, and neither
		// mandatory nor sharing scope level is set.
		PlatformDescription targetPlatform = new PlatformDescription();
		targetPlatform.setName("Tomcat");
		targetPlatform.setVersion((short) 6);
		targetPlatform.setMinorVersion((short) 0);

		warPackage.setTargetPlatform(targetPlatform);
		warPackage.setMultiVersion(true);
		warPackage.setMandatoryLevel(Package.ScopeLevel.NONE);
		warPackage.setSharingLevel(Package.ScopeLevel.NONE);

		// A single GHN requirement of category SITE_LOCATION with operator GE and value java1.6 is
		// built; it becomes the package's only requirement.
		GHNRequirement requirement = new GHNRequirement();
		requirement.setCategory(Category.SITE_LOCATION);
		requirement.setOperator(OpType.GE);
		requirement.setRequirement("string");
		requirement.setValue("java1.6");

		warPackage.setGHNRequirements(Collections.singletonList(requirement));

		warPackage.setType(Type.webapplication);
		// Entry points and the WAR file name are copied from the profile into the package's own
		// lists.
		warPackage.getEntrypoints().addAll(profile.getEntryPoints());
		warPackage.getFiles().add(profile.getWarFileName());

		cytatoService.getPackages().add(warPackage);

		StringWriter xml = new StringWriter();
		// store serialises the whole service, including its single package, into the in-memory
		// writer whose text is returned.
		cytatoService.store(xml);

		logger.trace("generated profile: " + xml.toString());

		return xml.toString();
	}

}
