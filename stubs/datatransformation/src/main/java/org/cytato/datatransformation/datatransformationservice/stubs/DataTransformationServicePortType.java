/* Stand-in for the port type of the Data Transformation Service stubs (not served). */
package org.cytato.datatransformation.datatransformationservice.stubs;

import java.rmi.Remote;
import java.rmi.RemoteException;

public interface DataTransformationServicePortType extends Remote {

	ArrayOfDataElementIDandContentType evaluateContentTypeByDataElementID(EvaluateContentTypeByDataElementID request) throws RemoteException;

	FindAvailableTargetContentTypesResponse findAvailableTargetContentTypes(FindAvailableTargetContentTypes request) throws RemoteException;

	TransformDataResponse transformData(TransformData request) throws RemoteException;
}
