/*
 * GWT RPC servlet behind InformationExchanger, working on two kinds of registry entries. Generic
 * resources hold bodies that SourcePropsTools parses into DBProps, and are matched by resource
 * name plus the parsed source name; Database-category ServiceEndpoint resources are copied to and
 * from DBSourceP. Every registry call first builds a GenericResource or RuntimeResource helper
 * around the ASLSession for the caller's HTTP session, so it depends on the current request thread
 * and on a username attribute in that session. Failures mostly come back as null, false or a
 * message string rather than an exception.
 */
package org.cytato.portlets.admin.harvestersettingsmanager.server;

import com.google.gwt.user.server.rpc.RemoteServiceServlet;

import java.net.MalformedURLException;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.List;

import javax.servlet.ServletException;
import javax.servlet.http.HttpSession;
import javax.xml.transform.TransformerException;

import org.cytato.application.framework.core.genericresources.model.ISGenericResource;
import org.cytato.application.framework.core.session.ASLSession;
import org.cytato.application.framework.core.session.SessionManager;
import org.cytato.application.framework.core.util.GenericResource;
import org.cytato.application.framework.core.util.RuntimeResource;
import org.cytato.application.framework.harvesting.common.db.tools.DBConstants;
import org.cytato.application.framework.harvesting.common.db.tools.SourcePropsTools;
import org.cytato.application.framework.harvesting.common.dbXMLObjects.DBProps;
import org.cytato.common.database.is.ISDatabaseProvider;
import org.cytato.common.resources.gcore.ServiceEndpoint;
import org.cytato.common.scope.api.ScopeProvider;
import org.cytato.informationsystem.publisher.exception.RegistryNotFoundException;
import org.cytato.portlets.admin.harvestersettingsmanager.client.rpc.InformationExchanger;
import org.cytato.portlets.admin.harvestersettingsmanager.server.datasource.ElementGenerator;
import org.cytato.portlets.admin.harvestersettingsmanager.shared.DBSourceP;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class InformationExchangerImpl extends RemoteServiceServlet implements InformationExchanger {
	private static final long serialVersionUID = -8289746397108763902L;
	private static final Logger logger = LoggerFactory.getLogger(InformationExchangerImpl.class);

	@Override
	public void init() throws ServletException {
		super.init();
	}

	/**
	 * Rewrites the body of every resource of typeName whose name is genResName and whose parsed
	 * source name is dbName, writing each back by ID. Returns true even when nothing matched;
	 * false only on RemoteException, while other exceptions reach the client.
	 */
	@Override
	public boolean updateGenericOnIS(String genResName, String dbName, String typeName, String body) throws Exception{
		GenericResource genRes = new GenericResource(getASLsession());
		List<ISGenericResource> resources = null;
		try {
			resources = genRes.getGenericResourcesByType(typeName);
			for (ISGenericResource resource : resources) {
				// The body is parsed only for resources whose name matches, because this test
				// comes first.
				if (resource.getName().equals(genResName))
					if (SourcePropsTools.parseSourceProps(resource.getBody()).getSourceName().equals(dbName)) {
						resource.setBody(body);
						genRes.updateGenericResourceByID(resource);
					}
			}
		} catch (RemoteException e) {
			e.printStackTrace();
			return false;
		}
		return true;
	}

	/**
	 * Removes every resource passing the same two tests as updateGenericOnIS; true also when none
	 * matched.
	 */
	@Override
	public boolean removeGenericFromIS(String genResName, String dbName, String typeName) throws Exception {
		GenericResource genRes = new GenericResource(getASLsession());
		List<ISGenericResource> resources = null;
		try {
			resources = genRes.getGenericResourcesByType(typeName);
			for (ISGenericResource resource : resources) {
				if (resource.getName().equals(genResName))
					if (SourcePropsTools.parseSourceProps(resource.getBody()).getSourceName().equals(dbName)) {
						genRes.removeGenericResource(resource);
					} 
			}
		} catch (RemoteException e) {
			e.printStackTrace();
			return false;
		}
		return true;
	}

	@Override
	public String createGenericOnIS(String name, String typeName, String body) {
		// The ID argument is empty; the registry's assigned ID is returned, or null when it gives
		// none or throws RemoteException.
		ISGenericResource res = new ISGenericResource("", name, "Holds within body information used by ASL Harvesters", body, typeName);
		GenericResource genRes = new GenericResource(getASLsession());
		String resID;
		try {
			resID = genRes.createGenericResource(res);
			if (resID != null) {
				return resID;
			}
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Only the first resource with that name counts; null when there is none or the lookup fails.
	 */
	@Override
	public String getBodyByName(String name) {
		GenericResource genRes = new GenericResource(getASLsession());
		List<ISGenericResource> allRes;
		try {
			allRes = genRes.getGenericResourceByName(name);
			if (allRes.size() == 0)
				return null;
		} catch (RemoteException e) {
			return null;
		}
		return allRes.get(0).getBody();
	}

	/**
	 * Type matching ignores case, and only the first match's DOM body is serialised to XML; null
	 * when no type matches or the listing fails.
	 */
	@Override
	public String getBodyByType(String type) throws TransformerException {
		GenericResource genRes = new GenericResource(getASLsession());
		List<org.cytato.common.resources.gcore.GenericResource> allRes;

		try {
			allRes = genRes.getAllGenericResources();
		} catch (RemoteException e) {
			return null;
		}
		for (org.cytato.common.resources.gcore.GenericResource res : allRes) {
			if (res.profile().type().equalsIgnoreCase(type)) {
				System.out.println("Name: "+res.profile().name()+"\tType: "+res.profile().type());
				return ElementGenerator.domToXML(res.profile().body());
			}
		}
		return null;
	}

	/**
	 * Gets the names of the DBProps of type HarvesterProps available on IS
	 * whose source name matches the given one.
	 */
	@Override
	public String[] getPropsNames(String dbName) throws Exception {
		// Source names compare ignoring case here, unlike getDBPropsByName; no match gives an
		// empty array, and a registry failure is not caught but thrown to the client.
		ArrayList<String> output = new ArrayList<String>();
		GenericResource genRes = new GenericResource(getASLsession());
		List<ISGenericResource> allRes = genRes.getGenericResourcesByType("HarvesterProps");
		for (ISGenericResource resource : allRes) {
			DBProps props = SourcePropsTools.parseSourceProps(resource.getBody());
			if(props.getSourceName().equalsIgnoreCase(dbName))
				output.add(props.getPropsName());
		}
		return output.toArray(new String[0]);
	}

	@Override
	public String getDBPropsByName(String dbName,String propsName) throws Exception {
		GenericResource genRes = new GenericResource(getASLsession());
		List<ISGenericResource> allRes;
		try {
			allRes = genRes.getGenericResourcesByType("HarvesterProps");
		} catch (RemoteException e) {
			return null;
		}
		// Starting from an empty string, a miss returns "" rather than null, and when several
		// resources match the loop keeps the last body.
		String result = new String();
		for (ISGenericResource res : allRes) {
			// Parsed before the name test, so every HarvesterProps body is parsed and an exception
			// from any one of them ends the call.
			DBProps props = SourcePropsTools.parseSourceProps(res.getBody());
			if(res.getName().equals(propsName) && props.getSourceName().equals(dbName)) {
				System.out.println("propsName: " +res.getName() + "\tdbName: "+props.getSourceName());
				result = res.getBody();
			}
		}
		return result;
	}

	/**
	 * Keys the session by HTTP session ID and username; a missing username attribute makes
	 * toString throw NullPointerException, and getThreadLocalRequest ties this to the thread
	 * serving the RPC.
	 */
	private ASLSession getASLsession() {
		HttpSession httpSession = getThreadLocalRequest().getSession();
		String username = httpSession.getAttribute("username").toString();
		ASLSession session = SessionManager.getInstance().getASLSession(httpSession.getId(), username);
		return session;
	}

	@Override
	public String[] getDBTypes() {
		return DBConstants.getDBTypes();
	}

	/**
	 * Returns the DB endpoints registered on IS under category Database.
	 */
	@Override
	public DBSourceP[] getDBSourcesInfo() throws MalformedURLException {
		System.out.println("GETTING DBSOURCES INFO");
		RuntimeResource runResource = new RuntimeResource(getASLsession());
		ArrayList<DBSourceP> lst = new ArrayList<DBSourceP>();
		new ISDatabaseProvider();
		ScopeProvider.instance.set(getASLsession().getScope());
		for(ServiceEndpoint se: runResource.getRuntimeResourceByCategory("Database")) {
			System.out.println("Getting props of : " + se.profile().name());
			DBSourceP dbSource = new DBSourceP(); 
			dbSource.setSourceName(se.profile().name());
			// Platform name becomes the DB type, platform version and minor version fill the major
			// and minor fields; no credentials are copied into DBSourceP.
			dbSource.setDBType(se.profile().platform().name());
			dbSource.setHostName(se.profile().runtime().hostedOn());
			dbSource.setVersionMajor(se.profile().platform().version());
			dbSource.setVersionMinor(se.profile().platform().minorVersion().shortValue());
			lst.add(dbSource);
		}
		return lst.toArray(new DBSourceP[0]);
	}

	/**
	 * Builds a new endpoint profile with fixed values (category Database, version "1", ghnId "-",
	 * status READY, build and revision 0) plus one access point carrying the credentials. Only
	 * RegistryNotFoundException becomes the failure message; any other exception reaches the
	 * client.
	 */
	@Override
	public String createDBSourceInfo(DBSourceP dbSource) {
		ServiceEndpoint se = new ServiceEndpoint();
		se.newProfile();
		se.profile().name(dbSource.getSourceName());
		se.profile().category("Database");
		se.profile().description("For use by ASL harvesters");
		se.profile().version("1");
		se.profile().newRuntime();
		se.profile().runtime().hostedOn(dbSource.getHostName());
		se.profile().runtime().ghnId("-");
		se.profile().runtime().status("READY");
		se.profile().newPlatform();
		se.profile().platform().name(dbSource.getDBType());
		se.profile().platform().buildVersion(Short.parseShort("0"));
		se.profile().platform().revisionVersion(Short.parseShort("0"));
		// A plain cast, which throws nothing for a value outside the short range, unlike the
		// string round trip in updateDBSourceInfo.
		se.profile().platform().version((short)dbSource.getVersionMajor());
		se.profile().platform().minorVersion((short)dbSource.getVersionMinor());
		ServiceEndpoint.AccessPoint ap = new ServiceEndpoint.AccessPoint();
		ap.credentials(dbSource.getPassword(), dbSource.getUserName());
		se.profile().accessPoints().add(ap);
		RuntimeResource runResource = new RuntimeResource(getASLsession());
		try {
			runResource.createRuntimeResource(se);
		} catch (RegistryNotFoundException e) {
			return "Could not create the DB source info on IS. ";
		}
		return "Created resource on IS";
	}

	/**
	 * Edits every Database endpoint whose name equals the source name, so an endpoint cannot be
	 * renamed this way. The success message also comes back when nothing matched; the first
	 * RemoteException stops the loop, leaving later matches unchanged.
	 */
	@Override
	public String updateDBSourceInfo(DBSourceP dbInfo) {
		RuntimeResource runResource = new RuntimeResource(getASLsession());
		for(ServiceEndpoint se: runResource.getRuntimeResourceByCategory("Database")) {
			if(se.profile().name().equals(dbInfo.getSourceName())) {
				se.profile().name(dbInfo.getSourceName());
				se.profile().category("Database");
				se.profile().runtime().hostedOn(dbInfo.getHostName());
				se.profile().platform().name(dbInfo.getDBType());
				// Going through a string makes a value outside the short range, such as 40000,
				// throw NumberFormatException instead of being narrowed.
				se.profile().platform().version(Short.parseShort(String.valueOf(dbInfo.getVersionMajor())));
				se.profile().platform().minorVersion(Short.parseShort(String.valueOf(dbInfo.getVersionMinor())));
				boolean hasAccessPoint = false;
				// Every existing access point gets the same credentials; a new one is added only
				// when the profile has none.
				for (ServiceEndpoint.AccessPoint existing : se.profile().accessPoints()) {
					existing.credentials(dbInfo.getPassword(), dbInfo.getUserName());
					hasAccessPoint = true;
				}
				if (!hasAccessPoint) {
					ServiceEndpoint.AccessPoint ap = new ServiceEndpoint.AccessPoint();
					ap.credentials(dbInfo.getPassword(), dbInfo.getUserName());
					se.profile().accessPoints().add(ap);
				}
				try {
					runResource.updateRuntimeResource(se);
				} catch (RemoteException e) {
					return "Could not update the DB source info on IS";
				}
			}
		}
		return "Updated resource on IS";
	}

	/**
	 * Deletes each endpoint with that name; as in updateDBSourceInfo, success is reported when
	 * nothing matched, and the first RemoteException ends the loop.
	 */
	@Override
	public String deleteDBSourceInfo(DBSourceP dbInfo) {
		RuntimeResource runResource = new RuntimeResource(getASLsession());
		for(ServiceEndpoint se: runResource.getRuntimeResourceByCategory("Database")) {
			if(se.profile().name().equals(dbInfo.getSourceName())) {
				try {
					runResource.deleteRuntimeResource(se);
				} catch (RemoteException e) {
					return "Could not delete the DB source info from the IS";
				}
			}
		}
		return "Deleted resource from IS";
	}
}
