/*
 * Keeps one application's name and the JCRRepository passed in at construction, and exposes the
 * name through the ApplicationDataArea contract. The constructor is the only place either of those
 * two values is set.
 */
package org.cytato.portlets.user.homelibrary.jcr.data.application;

import java.util.List;

import org.cytato.portlets.user.homelibrary.home.data.application.ApplicationData;
import org.cytato.portlets.user.homelibrary.home.data.application.ApplicationDataArea;
import org.cytato.portlets.user.homelibrary.home.data.application.ApplicationDataNotFoundException;
import org.cytato.portlets.user.homelibrary.home.data.application.ApplicationList;
import org.cytato.portlets.user.homelibrary.home.data.application.ApplicationMap;
import org.cytato.portlets.user.homelibrary.home.exceptions.InternalErrorException;
import org.cytato.portlets.user.homelibrary.jcr.repository.JCRRepository;

@SuppressWarnings("unused")
public class JCRApplicationDataArea implements ApplicationDataArea {

	/**
	 * Assigned once in the constructor and never changed afterwards, so getApplicationName returns
	 * exactly the argument given, null included.
	 */
	private String applicationName;
	private String workingDirectory;
	private JCRRepository persistenceManager;
	
	/**
	 * Stores both arguments as given, without null checks; the repository reference stays shared
	 * with the caller rather than being copied.
	 */
	public JCRApplicationDataArea(String applicationName, JCRRepository persistenceManager){

		this.applicationName = applicationName;
		this.persistenceManager = persistenceManager;

	}
	
	public String getApplicationName(){
		return applicationName;
	}
	

	public List<String> getDataNames() {
		return null;
	}

	public ApplicationData getData(String dataName) throws ApplicationDataNotFoundException, InternalErrorException {
		return null;
	}

	public boolean existsData(String dataName) {
		return false;
	}

	public <E> ApplicationList<E> createList(String dataName) throws InternalErrorException {
		return null;
	}

	public <E> ApplicationList<E> getList(String dataName) throws InternalErrorException {
		return null;
	}

	public <K, V> ApplicationMap<K, V> createMap(String dataName) throws InternalErrorException {
		return null;
	}

	public <K, V> ApplicationMap<K, V> getMap(String dataName) throws InternalErrorException {
		return null;
	}

	public ApplicationData deleteData(String dataName) throws InternalErrorException {
		return null;
	}

}
