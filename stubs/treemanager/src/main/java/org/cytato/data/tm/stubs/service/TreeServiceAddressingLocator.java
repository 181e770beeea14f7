/* Stand-in for the Axis locators of the Tree Manager's reader and writer: hand back the in-process port types of the endpoint's source. */
package org.cytato.data.tm.stubs.service;

import javax.xml.rpc.ServiceException;

import org.apache.axis.message.addressing.EndpointReferenceType;
import org.cytato.data.tm.stubs.TReaderPortType;
import org.cytato.data.tm.stubs.TWriterPortType;

import stubs.trees.TreeService;

public class TreeServiceAddressingLocator {

	private static String source(EndpointReferenceType epr, String path) throws ServiceException {
		if (!String.valueOf(epr.getAddress()).endsWith(path) || epr.getProperties() == null || epr.getProperties().get_any().length == 0)
			throw new ServiceException("No tree " + path + " at " + epr);
		return epr.getProperties().get_any()[0].getValue();
	}

	public TReaderPortType getTReaderPortTypePort(EndpointReferenceType epr) throws ServiceException {
		return new TreeService(source(epr, "cytato/data/tm/reader"));
	}

	public TWriterPortType getTWriterPortTypePort(EndpointReferenceType epr) throws ServiceException {
		return new TreeService(source(epr, "cytato/data/tm/writer"));
	}
}
