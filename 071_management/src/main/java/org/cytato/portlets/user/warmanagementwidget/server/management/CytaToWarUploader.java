/*
 * Packages a web application archive with a generated service profile and publishes both, as a
 * Runnable that records each stage in a shared OperationProgress. run calls the other methods in a
 * fixed order: Maven coordinates from the WarProfile, the XML profile built from those
 * coordinates, a temporary tar.gz Service Archive holding profile and war, two Maven deployments,
 * then registration of the profile text with the Software Gateway and parsing of its reply. The
 * first failing step marks the progress failed and ends the run.
 */
package org.cytato.portlets.user.warmanagementwidget.server.management;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.StringWriter;
import java.util.Collections;
import java.util.zip.GZIPOutputStream;

import org.apache.commons.io.IOUtils;
import org.apache.log4j.Logger;
import org.apache.tools.tar.TarEntry;
import org.apache.tools.tar.TarOutputStream;
import org.cytato.common.core.contexts.GHNContext;
import org.cytato.common.core.resources.CYTATOService;
import org.cytato.common.core.resources.common.PlatformDescription;
import org.cytato.common.core.resources.service.Package.GHNRequirement;
import org.cytato.common.core.resources.service.Package.GHNRequirement.Category;
import org.cytato.common.core.resources.service.Package.GHNRequirement.OpType;
import org.cytato.common.core.resources.service.Package.ScopeLevel;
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

public class CytaToWarUploader implements Runnable {
	/**
	 * Written as the svnpath.txt entry of each Service Archive; its length also sets that entry's
	 * size.
	 */
	protected final static String SVN_PATH_TXT = "https://svn.example/repository/trunk/";
	/**
	 * Service-level version and class set on the generated profile; the package version comes from
	 * the WarProfile instead.
	 */
	protected final static String SERVICE_VERSION = "1.0.0";
	protected final static String SERVICE_CLASS = "WebApp";
	/**
	 * Group id shared by every artifact this class deploys.
	 */
	protected final static String GROUP_ID = "org.cytato.webapp";
	protected final static boolean SNAPSHOT = false;
	protected Logger logger = Logger.getLogger(CytaToWarUploader.class);
	/**
	 * Shared with whoever started the upload; run moves its elaborated length through 0, 1 and 2
	 * and ends by setting it failed or COMPLETED.
	 */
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
	 * @param operationProgress - the object that keeps track of the progress.
	 */
	public CytaToWarUploader(OperationProgress operationProgress, String user, CYTATOScope scope, CYTATOSecurityManager securityManager, String sessionId, File warFile, WarProfile profile, String baseUrl){
		this.operationProgress = operationProgress;
		this.user = user;
		this.sessionId = sessionId;
		this.warFile = warFile;
		this.profile = profile;
		this.baseUrl = baseUrl;
		this.scope = scope;
		this.securityManager = securityManager;
	}
	
	/**
	 * Leaves every field unset; run and createServiceArchive read the fields, so they need the
	 * values the other constructor assigns.
	 */
	public CytaToWarUploader(){
		
	}
	
	/*
	 * (non-Javadoc)
	 * @see java.lang.Runnable#run()
	 */
	public void run() {
		// Stage 0 covers building coordinates, profile and archive.
		this.operationProgress.setElaboratedLenght(0);
		logger.trace("generating Maven Coordinates");
		MavenCoordinates mavenCoordinates = this.calculateMavenCoordinates(this.profile);
		logger.trace("mavenCoordinates: " + mavenCoordinates);
		logger.trace("generating the XML profile");
		String xmlProfile = null;
		try {
			xmlProfile = this.generateXMLProfile(this.profile, mavenCoordinates);
		} catch (Exception e) {
			logger.error("An error occured creating the XML profile", e);
			// On any failure run records a message plus detail and returns at once, so later
			// stages never start.
			this.operationProgress.setFailed("An error occured creating the XML profile", Util.exceptionDetailMessage(e));
			return;
		}
		logger.trace("creating SA");
		File saFile;
		try {
			// The archive also reads the application name and war file name from the profile
			// field, not only from its parameters.
			saFile = this.createServiceArchive(this.warFile, xmlProfile);
		} catch (Exception e) {
			logger.error("An error occured creating the SA", e);
			this.operationProgress.setFailed("An error occured creating the Service Archive", Util.exceptionDetailMessage(e));
			return;
		}
		logger.trace("Deploying Jar on Maven");
		this.operationProgress.setElaboratedLenght(1);
		try{
			MavenDeployer mavenDeployer = new ConsoleMavenDeployer();
			// Both artifacts go under the same coordinates and are told apart by packaging, "war"
			// versus "tar.gz", and by the "servicearchive" classifier on the second.
			mavenDeployer.deploy(this.scope, mavenCoordinates, this.warFile, "war", null, true);
			mavenDeployer.deploy(this.scope, mavenCoordinates, saFile, "tar.gz", "servicearchive", false);
		}catch (Exception e) {
			logger.error("Maven deploy failed", e);
			this.operationProgress.setFailed("Maven deploy failed",Util.exceptionDetailMessage(e));
			return;
		}finally{
			// The archive is only needed for the upload, so it is removed on success and failure
			// alike; if createServiceArchive had thrown, run would already have returned, so
			// saFile is assigned here.
			saFile.delete();
		}
		logger.trace("storing the Profile in the Software Gateway");
		// Stage 2 registers the same XML string that went into the archive.
		this.operationProgress.setElaboratedLenght(2);
		String storeResult;
		try {
			storeResult = RegisterProfileClient.registerProfile(this.scope, xmlProfile);
		} catch (Exception e) {
			logger.error("An error occured storing the profile in the Software Gateway", e);
			this.operationProgress.setFailed("An error occured storing the Software Gateway", Util.exceptionDetailMessage(e));
			return;
		}
		logger.trace("parsing the registry operation result: " + storeResult);
		SoftwareGatewayRegistrationResult result;
		try {
			result = parseSoftwareGatewayResult(storeResult);
			logger.trace("result: " + result);
		}catch (Exception e) {
			logger.error("An error occured parsing the SG result", e);
			// The raw reply is passed along so the failure detail shows what could not be parsed.
			this.operationProgress.setFailed("An error occured parsing the SG report result", Util.reportDetailMessage(e, storeResult));
			return;
		}
		// Both WARN and SUCCESS replies count as OK, so a warning still completes the upload.
		if(result.getStatus() == SoftwareGatewayRegistrationResult.RegistrationStatus.ERROR){ //if an error occured
			logger.error("Store failed. Report: " + result.getReport());
			this.operationProgress.setFailed("Store failed", Util.reportDetailMessage(storeResult));
			return;
		}else{
			this.operationProgress.setState(OperationState.COMPLETED);
			// Access is logged only after a successful registration.
			AccessLogUtil.logWarUpload(user, scope, profile);
			return;
		}
	}
	
	/**
	 * Parses the given <code>result</code> and returns a <code>SoftwareGatewayRegistrationResult</code>.
	 * @param result - the Software Gateway registration result text.
	 * @return The Software Gateway result
	 */
	public SoftwareGatewayRegistrationResult parseSoftwareGatewayResult(String result){
		// Matching is a case-insensitive substring test: a reply containing
		// "<Status>Warn</Status>" lowercases to "<status>warn</status>" and gives OK, while a
		// reply with neither marker, including an empty one, gives ERROR; the full text is kept as
		// the report either way.
		if(!result.toLowerCase().contains("<status>warn</status>") && !result.toLowerCase().contains("<status>success</status>")){
			return new SoftwareGatewayRegistrationResult(RegistrationStatus.ERROR, result);
		}else{
			return new SoftwareGatewayRegistrationResult(RegistrationStatus.OK, result);
		}
	}
	
	/**
	 * Given the WarProfile, this method generates the Maven Coordinates Object for the service.
	 * @param profile - the WarProfile to use.
	 * @return the Maven Coordinates.
	 */
	public MavenCoordinates calculateMavenCoordinates(WarProfile profile){
		// The artifactId is the application name. For example, an application "myapp" maps to
		// org.cytato.webapp:myapp:<Util.getVersion(profile)>.
		String groupId = GROUP_ID;
		String artifactId = profile.getApplicationName();
		// generateXMLProfile uses Util.getVersion too, so the coordinates and the package version
		// agree.
		String version = Util.getVersion(profile);
		return new MavenCoordinates(groupId, artifactId, version);
	}
	
	/**
	 * Generates a String representation of the XML profile that will be put in the registry.
	 * @param profile - the WarProfile to use.
	 * @param mavenCoordinates - the Maven Coordinates of the war.
	 */
	public String generateXMLProfile(WarProfile profile, MavenCoordinates mavenCoordinates) throws Exception {
		// The service name and description come from the profile's category, while the package
		// below takes the application name and description.
		CYTATOService cytatoService = (CYTATOService) GHNContext.getImplementation(CYTATOService.class);
		cytatoService.setServiceName(profile.getCategoryName());
		cytatoService.setDescription(profile.getCategoryDescription());
		
		cytatoService.setServiceClass(SERVICE_CLASS);
		cytatoService.setVersion(SERVICE_VERSION);

		Software warPackage = new Software();
		warPackage.setName(profile.getApplicationName());
		warPackage.setDescription(profile.getApplicationDescription());
		
		String version = Util.getVersion(profile);
		warPackage.setVersion(version);
		warPackage.setMavenCoordinates(mavenCoordinates.getGroupId(), mavenCoordinates.getArtifactId(), mavenCoordinates.getVersion(), new String[]{});
		
		PlatformDescription targetPlatform = new PlatformDescription();
		targetPlatform.setName("Tomcat");
		// Target platform is fixed to Tomcat 6.0 whatever the profile says.
		targetPlatform.setVersion((short)6);
		targetPlatform.setMinorVersion((short)0);
		warPackage.setTargetPlatform(targetPlatform);
		
		warPackage.setMultiVersion(true);
		warPackage.setMandatoryLevel(ScopeLevel.NONE);
		warPackage.setSharingLevel(ScopeLevel.NONE);
		// A single requirement, site location compared with GE against "java1.6", attached as an
		// immutable singleton list.
		GHNRequirement requirement = new GHNRequirement();
		requirement.setCategory(Category.SITE_LOCATION);
		requirement.setOperator(OpType.GE);
		requirement.setRequirement("string");
		requirement.setValue("java1.6");
		warPackage.setGHNRequirements(Collections. singletonList( requirement ));
		warPackage.setType(Type.webapplication);
		warPackage.getEntrypoints().addAll(profile.getEntryPoints());
		
		warPackage.getFiles().add(profile.getWarFileName());
		cytatoService.getPackages().add(warPackage);
		StringWriter xml = new StringWriter();
		// store serializes the whole service, packages included, into the writer; the resulting
		// string is both archived and registered.
		cytatoService.store(xml);
		logger.trace("generated profile: " + xml.toString());
		return xml.toString();
	}
	

	/**
	 * Creates a Service Archive in a temporary file and puts war and profile inside.
	 * @param warFile - the war file to add.
	 * @param xmlProfile - the XML profile to add.
	 */
	public File createServiceArchive(File warFile, String xmlProfile) throws Exception {
		logger.trace("generating the Service Archive");
		// The caller owns the returned temp file and must delete it, as run does after deployment.
		File saFile = File.createTempFile("serviceArchive", "tmp.tar.gz");
		logger.trace("saving SA in " + saFile.getAbsolutePath());
	    BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(saFile));
	    // complete stays false until tarOutput.close succeeds, so any earlier exception makes the
	    // finally close the file stream and delete the partial archive.
	    boolean complete = false;
	    try {
	    TarOutputStream tarOutput = new TarOutputStream(new GZIPOutputStream(bos));
	    // GNU long-file mode lets entry names longer than the classic 100-character tar limit be
	    // written.
	    tarOutput.setLongFileMode(TarOutputStream.LONGFILE_GNU);
	    //add profile
	    logger.trace("adding profile...");
	    TarEntry profileEntry = new TarEntry("profile.xml");
	    // Uses the platform default charset; the entry size comes from the same byte array, so
	    // header and content match.
	    byte[] profileBytes = xmlProfile.getBytes();
	    profileEntry.setSize(profileBytes.length);
	    tarOutput.putNextEntry(profileEntry);
	    tarOutput.write(profileBytes);
	    tarOutput.closeEntry();
	    //add WAR
	    logger.trace("adding war file...");
	    // For application "myapp" and war "myapp.war" the entries are profile.xml, myapp/,
	    // myapp/myapp.war and myapp/svnpath.txt.
	    String warDir = profile.getApplicationName() + "/";
	    TarEntry warFolderEntry = new TarEntry(warDir);
	    tarOutput.putNextEntry(warFolderEntry);
	    tarOutput.closeEntry();
	    TarEntry warEntry = new TarEntry(warDir + profile.getWarFileName());
	    // The size must be set before putNextEntry, and the copied bytes must total exactly this
	    // length.
	    warEntry.setSize(warFile.length());
	    tarOutput.putNextEntry(warEntry);
	    FileInputStream warInput = new FileInputStream(warFile);
	    try {
	    	IOUtils.copy(warInput, tarOutput);
	    } finally {
	    	// The war input is closed even if the copy fails; the outer finally then discards the
	    	// archive.
	    	warInput.close();
	    }
	    tarOutput.closeEntry();
	    //add svnpath.txt
	    TarEntry svnPathEntry = new TarEntry(warDir + "svnpath.txt");
	    svnPathEntry.setSize(SVN_PATH_TXT.length());
	    tarOutput.putNextEntry(svnPathEntry);
	    tarOutput.write(SVN_PATH_TXT.getBytes());
	    tarOutput.closeEntry();
	    //save SA
	    tarOutput.close();
	    complete = true;
	    } finally {
	    	if (!complete) {
	    		IOUtils.closeQuietly(bos);
	    		saFile.delete();
	    	}
	    }
	    logger.trace("SA complete");
	    return saFile;
	}
}
