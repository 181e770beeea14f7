/* Stand-in for the Axis locator of the Data Transformation Service: hands back the in-process service. */
package org.cytato.datatransformation.datatransformationservice.stubs.service;

import javax.xml.rpc.ServiceException;

import org.apache.axis.message.addressing.EndpointReferenceType;
import org.cytato.datatransformation.datatransformationservice.stubs.DataTransformationServicePortType;

public class DataTransformationServiceAddressingLocator {

	public DataTransformationServicePortType getDataTransformationServicePortTypePort(EndpointReferenceType epr) throws ServiceException {
		if (!DataTransformationService.ADDRESS.equals(String.valueOf(epr.getAddress())))
			throw new ServiceException("No data transformation service at " + epr);
		return new DataTransformationService();
	}
}
