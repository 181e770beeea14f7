/*
 * Implements CurationManager against the time-series service, taking the username and scope for
 * every call from the D4ScienceSession given at construction. Each operation either calls a static
 * CodelistCurationCall method or builds a new CodelistCurationCall bound to one curation id,
 * always passing a one-element array holding the security manager from getSecurityManager. open
 * and startCuration wrap that call object in a D4ScienceCurationServiceInterface, while list and
 * get convert service items through CurationUtil.
 */
package org.cytato.portlets.user.codelistlibrary.curation;

import java.util.List;

import org.apache.log4j.Logger;
import org.cytato.common.core.scope.CYTATOScope;
import org.cytato.common.core.security.CYTATOSecurityManager;
import org.cytato.common.core.security.CYTATOSecurityManagerImpl;
import org.cytato.contentmanagement.timeseriesservice.calls.codelist.CodelistCurationCall;
import org.cytato.contentmanagement.timeseriesservice.calls.curation.CurationFactoryCall;
import org.cytato.contentmanagement.timeseriesservice.stubs.CLUnderCurationItem;
import org.cytato.portlets.user.codelistinterface.common.CodeListType;
import org.cytato.portlets.user.codelistinterface.curation.Curation;
import org.cytato.portlets.user.codelistinterface.curation.CurationManager;
import org.cytato.portlets.user.codelistinterface.curation.CurationServiceInterface;
import org.cytato.portlets.user.codelistlibrary.D4ScienceSession;
import org.cytato.portlets.user.codelistlibrary.common.CommonUtil;

public class D4ScienceCurationManager implements CurationManager {

	protected Logger logger = Logger.getLogger( D4ScienceCurationManager.class );
	
	/**
	 * Supplies the username and scope read on every service call, so it must be set before any
	 * method other than the constructor runs.
	 */
	protected D4ScienceSession session;
	
	
	public D4ScienceCurationManager(D4ScienceSession session) throws Exception { 
		this.session = session;
	}

	@Override
	public CurationServiceInterface open(final String curationId) throws Exception {
		
		CodelistCurationCall serviceInterface = new CodelistCurationCall(session.getUsername(), curationId, 
				session.getScope(),new CYTATOSecurityManager[]{getSecurityManager()} );
		
		return new D4ScienceCurationServiceInterface(serviceInterface, curationId);
	}

	/**
	 * Items in Error state are filtered out by convertCurations, and any failure is logged and
	 * rethrown wrapped in a new Exception.
	 */
	public List<Curation> list() throws Exception {
		try {
			
			List<CLUnderCurationItem> curationItems = CodelistCurationCall.getItems(
					session.getUsername(), 
					session.getScope(), 
					new CYTATOSecurityManager[]{getSecurityManager()});
			
			List<Curation> curations = CurationUtil.convertCurations(curationItems);
			return curations;
		} catch (Exception e) {
			logger.error("Error getting Curations", e);
			throw new Exception("Error getting Curations", e);
		}
	}
	
	/**
	 * Creates a factory call for the given scope with the shared security manager, logging any
	 * construction failure and rethrowing it wrapped.
	 */
	protected CurationFactoryCall getCurationFactory(CYTATOScope scope) throws Exception {
		CYTATOSecurityManager[] secMans = { getSecurityManager() };
		try {
			CurationFactoryCall curationFactoryCall = new CurationFactoryCall(scope, secMans);
			return curationFactoryCall;
		} catch (Exception e) {
			logger.error("Error creating CurationFactoryCall", e);
			throw new Exception("Error creating CurationFactoryCall", e);
		}
	}

	@Override
	public Curation get(String curationId) throws Exception {
		CLUnderCurationItem curationItem = CodelistCurationCall.getItem(
				curationId,
				session.getUsername(),
				session.getScope(), 
				new CYTATOSecurityManager[]{getSecurityManager()});
		
		Curation curation = CurationUtil.convertCuration(curationItem);
		return curation;
	}


	/**
	 * A fresh call object is bound to the id just for this removal.
	 */
	public void remove(String curationId) throws Exception {
		CodelistCurationCall serviceInterface = new CodelistCurationCall(session.getUsername(), curationId, 
				session.getScope(),new CYTATOSecurityManager[]{getSecurityManager()} );
		
		serviceInterface.remove();
	}
	
	/**
	 * Created on the first getSecurityManager call and reused afterwards for every call this
	 * manager makes.
	 */
	protected CYTATOSecurityManagerImpl securityManager = null;
	
	
	/**
	 * The anonymous subclass overrides isSecurityEnabled to return false, and the same instance is
	 * handed out on every later call.
	 */
	public CYTATOSecurityManagerImpl getSecurityManager() {		
		if ( securityManager == null )
			securityManager = new CYTATOSecurityManagerImpl() {
				
				public boolean isSecurityEnabled() {
					
					return false;
				}
			};
		return  securityManager;
	}


	@Override
	public CurationServiceInterface startCuration(String csvId, CodeListType codeListType) throws Exception {

		org.cytato.contentmanagement.timeseriesservice.stubs.codelist.types.CodeListType type = CommonUtil.convertCodeListType(codeListType);
		String curationId = CodelistCurationCall.startCurationMode(csvId, session.getUsername(), type, session.getScope(), 
				new CYTATOSecurityManager[]{getSecurityManager()});
		CodelistCurationCall serviceInterface = new CodelistCurationCall(session.getUsername(), curationId, 
				session.getScope(),new CYTATOSecurityManager[]{getSecurityManager()} );
		
		return new D4ScienceCurationServiceInterface(serviceInterface, curationId);
	}


	@Override
	public void update(String curationId, String name, String description,
			String agencyId, float version, boolean isFinal) throws Exception {
		CodelistCurationCall serviceInterface = new CodelistCurationCall(session.getUsername(), curationId, 
				session.getScope(),new CYTATOSecurityManager[]{getSecurityManager()} );
		
		serviceInterface.setProperties(agencyId, description, isFinal, name, version);
	}

	
	
}
