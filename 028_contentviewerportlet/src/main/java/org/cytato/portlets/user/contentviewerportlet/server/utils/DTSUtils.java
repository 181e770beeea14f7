package org.cytato.portlets.user.contentviewerportlet.server.utils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.apache.axis.message.addressing.EndpointReferenceType;
import org.cytato.common.core.contexts.CYTATORemotePortTypeContext;
import org.cytato.common.core.contexts.GHNContext;
import org.cytato.common.core.informationsystem.client.AtomicCondition;
import org.cytato.common.core.informationsystem.client.ISClient;
import org.cytato.common.core.informationsystem.client.queries.GCUBERIQuery;
import org.cytato.common.core.resources.CYTATORunningInstance;
import org.cytato.common.core.scope.CYTATOScope;
import org.cytato.common.core.security.CYTATOSecurityManager;
import org.cytato.common.core.utils.logging.CYTATOLog;
import org.cytato.common.searchservice.searchlibrary.rsclient.elements.RSLocator;
import org.cytato.common.searchservice.searchlibrary.rsclient.elements.RSResourceLocalType;
import org.cytato.common.searchservice.searchlibrary.rsreader.RSBLOBIterator;
import org.cytato.common.searchservice.searchlibrary.rsreader.RSBLOBReader;
import org.cytato.datatransformation.datatransformationservice.stubs.ArrayOfDataElementIDandContentType;
import org.cytato.datatransformation.datatransformationservice.stubs.DataElementIDandContentType;
import org.cytato.datatransformation.datatransformationservice.stubs.DataTransformationServicePortType;
import org.cytato.datatransformation.datatransformationservice.stubs.EvaluateContentTypeByDataElementID;
import org.cytato.datatransformation.datatransformationservice.stubs.FindAvailableTargetContentTypes;
import org.cytato.datatransformation.datatransformationservice.stubs.FindAvailableTargetContentTypesResponse;
import org.cytato.datatransformation.datatransformationservice.stubs.Input;
import org.cytato.datatransformation.datatransformationservice.stubs.Output;
import org.cytato.datatransformation.datatransformationservice.stubs.TransformData;
import org.cytato.datatransformation.datatransformationservice.stubs.service.DataTransformationServiceAddressingLocator;
import org.cytato.portlets.user.contentviewerportlet.shared.ContentType;
import org.cytato.portlets.user.contentviewerportlet.shared.Parameter;

/**
 * 
 * Contains helper methods for the remote communication with the
 * DataTransformation Service.
 * 
 * 
 */
public class DTSUtils {

	private static CYTATOLog log = new CYTATOLog(DTSUtils.class);

	/**
	 * Discovers the address of a running DataTransformation and gets its stub
	 * 
	 * @param secManager
	 *            the secManager current secManager
	 * @param scope
	 *            the current scope
	 * @return an instance of the the DataTransformation
	 * @throws Exception
	 */
	public static DataTransformationServicePortType getDTSPortType(
			CYTATOSecurityManager secManager, CYTATOScope scope)
			throws Exception {

		// Declared outside the try so the chosen instance can be read after it. Any failure inside
		// the try is rethrown, so past it the list is known to be non-empty.
		List<CYTATORunningInstance> result = null;
		try {
			ISClient client = GHNContext
					.getImplementation(ISClient.class);

			GCUBERIQuery query = client.getQuery(GCUBERIQuery.class);

			// add some conditions
			query.addAtomicConditions(new AtomicCondition[] {
					new AtomicCondition("//ServiceName",
							"DataTransformationService"),
					new AtomicCondition("//ServiceClass",
							"DataTransformation") });

			result = client.execute(query, scope);

			// This exception is caught just below and replaced by the generic message. "Found 0
			// RIs." only appears in the log, never in the caller's exception.
			if (result == null || result.size() == 0)
				throw new Exception("Found 0 RIs.");
			else log.info("Found " + result.size()
					+ " running instances of DTS");

		} catch (Exception e) {
			log.error("Failed to get address of the running instance of the Data Transformation Service", e);
			throw new Exception("Failed to retrieve address of the running instance of the Data Transformation Service");
		}

		// choose a random one
		EndpointReferenceType endpoint = result.get(
				new Random().nextInt(result.size())).getAccessPoint()
				.getEndpoint("cytato/datatransformation/DataTransformationService");
		log.debug("Got DTS Running instance: "
				+ endpoint.getAddress().toString());

		// get its portType
		DataTransformationServicePortType dts = null;
		try {
			DataTransformationServiceAddressingLocator dtslocator = new DataTransformationServiceAddressingLocator();
			dts = dtslocator.getDataTransformationServicePortTypePort(endpoint);
			
			// Replaces the plain locator stub with the proxy built from this scope and security
			// manager. Returning the stub from the locator would drop both of them from later
			// calls.
			dts =
					(DataTransformationServicePortType) CYTATORemotePortTypeContext.getProxy(dts,
							scope, secManager);
			

			return dts;

		} catch (Exception e) {
			log.error("Failed to retrieve the dts porttype from its EPR", e);
			throw new Exception("Failed to retrieve the dts porttype from its EPR"
					+ e.getMessage());
		}
	}

	/**
	 * Uses the DataTransformation Service to find a set of content types which
	 * can be transformed to the given content type
	 * 
	 * @param dts
	 *            a reference to the DataTransformation
	 * @param sourceContentType
	 *            source content type in which the object is currently
	 * @return an array of target content types
	 * @throws Exception
	 */
	public static ArrayList<ContentType> findAvailableTargetContentTypes(
			DataTransformationServicePortType dts,
			ContentType sourceContentType) throws Exception {

		// Created before the call so that a missing or empty response gives an empty list, never
		// null.
		ArrayList<ContentType> availableTargetContentTypes = new ArrayList<ContentType>();

		// prepare request
		FindAvailableTargetContentTypes request = new FindAvailableTargetContentTypes();
		// A null type or a null mimetype fails here, before any remote call is made.
		try {
			request.setSourceContentType(contentTypeToStub(sourceContentType));
		} catch (Exception e) {
			log.error("Could not set up source content type", e);
			throw new Exception("Could not set up source content type: "
					+ e.getMessage());
		}

		// execute
		FindAvailableTargetContentTypesResponse response;
		try {
			response = dts.findAvailableTargetContentTypes(request);
		} catch (Exception e) {
			log.error("Did not manage to check for any available target content types", e);
			throw new Exception("Did not manage to check for any available target content types: "
					+ e.getMessage());
		}

		// process response
		// (1) set up an array list with the array of content types
		if (response != null && response.getTargetContentTypes() != null
				&& response.getTargetContentTypes().getContentTypesArray() != null
				&& response.getTargetContentTypes().getContentTypesArray().length != 0) {
			org.cytato.datatransformation.datatransformationservice.stubs.ContentType[] arrayOfResponse = response.getTargetContentTypes()
					.getContentTypesArray();
			try {
				// One stub entry without a mimetype aborts the whole conversion. It is not
				// skipped.
				for (org.cytato.datatransformation.datatransformationservice.stubs.ContentType availableTargetCTStub : arrayOfResponse)
					availableTargetContentTypes.add(contentTypeFromStub(availableTargetCTStub));

			} catch (Exception e) {
				log.error("Did not manage to set up response", e);
				throw new Exception("Did not manage to set up response: "
						+ e.getMessage());
			}

		}

		return availableTargetContentTypes;
	}

	/**
	 * Transforms an object inside a cytaTo Content Management Subsystem (CMS)
	 * from its current form to the given target content type
	 * 
	 * @param dts
	 *            a reference to the cytato datatransformation service
	 * @param targetContentType
	 *            the target content type
	 * @param objectID
	 *            the object id inside the cms.
	 * @return a WS-* URL referencing a Result Set with the resulting object
	 *         payload
	 * @throws Exception
	 */
	public static String transformObject(
			DataTransformationServicePortType dts,
			ContentType targetContentType, String objectID) throws Exception {
		// prepare request
		TransformData request = new TransformData();
		// Catches Throwable, so errors as well as exceptions come back as a checked Exception. The
		// message carries the object id and target type.
		try {

			// setup input
			Input input = new Input();
			// "CObject" marks the value as an object id. The "RSBlob" output below makes the
			// returned string a result set locator, meant for getTransformedDataElementFromRS.
			input.setInputType("CObject");
			input.setInputValue(objectID);
			request.setInput(input);

			// no report needed
			request.setCreateReport(false);

			// Target Content Type
			request.setTargetContentType((contentTypeToStub(targetContentType)));

			//output type: rs blob
			Output output = new Output();
			output.setOutputType("RSBlob");
			request.setOutput(output);

			return dts.transformData(request).getOutput();

		} catch (Throwable e) {
			log.error("Did not manage to transform object with id " + objectID + " to " + targetContentType, e);
			throw new Exception("Did not manage to transform object with id "
					+ objectID + " to " + targetContentType + ": "
					+ e.getMessage());
		}

	}

	/**
	 * Persists up the parameters the object inside the remote result set
	 * 
	 * @param resultSetEPR
	 *            the current URL for the Result Set as a WS-* URL
	 * @return the local object referencing a local payload on the disk as
	 *         described in {@link LocalFileDataElement}
	 * @throws Exception
	 */
	public static LocalFileDataElement getTransformedDataElementFromRS(
			String resultSetEPR) throws Exception {
		try {
			// The result set is made local before it is iterated.
			RSBLOBIterator iterator = RSBLOBReader.getRSBLOBReader(
					new RSLocator(resultSetEPR)).makeLocal(
					new RSResourceLocalType()).getRSIterator();

			ContentType contentType;
			ResultSetDataElement blob;

			// Skips null elements and keeps only the first non-null one; any later elements are
			// ignored. An exhausted set throws, and the catch below rewraps that error.
			do {
				if (!iterator.hasNext()) {
					throw new Exception(
							"Did not manage to find any content in Result Set.");
				} else {
					blob = (ResultSetDataElement) iterator.next(ResultSetDataElement.class);
				}
			} while (blob == null);

			contentType = blob.getContentType();

			log.info("Got object from result set with id: " + blob.getOID()
					+ " and content type" + contentType);

			// save payload to disk and use it to display content
			String fileName = TempFileManager
					.generateTempFileName(null);
			log.info("The payload will be stored in " + fileName);
			FilesUtils.streamToFile(blob.getContentOfBLOB(), fileName);

			// Only file and contentType are filled; objectID, name and length stay null.
			LocalFileDataElement dataElement = new LocalFileDataElement();
			dataElement.file = new File(fileName);
			dataElement.contentType = contentType;

			return dataElement;
		} catch (Exception e) {
			log.error("Did not manage to persist RS into file", e);
			throw new Exception("Did not manage to persist RS into file: "
					+ e.getMessage());
		}

	}

	/**
	 * Asks the DataTransformation Service for the content type of the object
	 * with the given id
	 * 
	 * @param dts
	 *            a reference to the DataTransformation
	 * @param oid
	 *            the object id
	 * @return the content type of the object
	 * @throws Exception
	 */
	public static ContentType evaluateContentType(
			DataTransformationServicePortType dts, String oid)
			throws Exception {
		// The request takes a list of ids, so the single id is wrapped in a one-element array.
		String[] oids = new String[1];
		oids[0] = oid;

		log.debug("Going to get the content format of object " + oid);
		EvaluateContentTypeByDataElementID request = new EvaluateContentTypeByDataElementID();
		request.setEvaluatorType("CMS");
		request.setDataElementIDs(oids);
		ArrayOfDataElementIDandContentType array = dts.evaluateContentTypeByDataElementID(request);
		if (array == null) {
			log.error("Array is null");
			throw new Exception("Could not get the content format of object "
					+ oid);
		} else {
			DataElementIDandContentType[] objectIDandContentFormatList = array
					.getDataElementIDAndContentType();
			// The reply is accepted only if it has exactly one entry, for this same id, with a
			// non-null content type. Anything else throws.
			if (objectIDandContentFormatList == null
					|| objectIDandContentFormatList.length != 1
					|| objectIDandContentFormatList[0].getDataElementID() == null
					|| !(objectIDandContentFormatList[0].getDataElementID().equals(oid))
					|| objectIDandContentFormatList[0].getContentType() == null) {
				// Logs only the first check that failed, in the same order as the condition above.
				if (objectIDandContentFormatList == null)
					log.error("objectIDandContentFormatList==null");
				else if (objectIDandContentFormatList.length != 1)
					log.error("objectIDandContentFormatList.length!=1");
				else if (objectIDandContentFormatList[0].getDataElementID() == null)
					log.error("objectIDandContentFormatList[0].getObjectID()");
				else if (!objectIDandContentFormatList[0].getDataElementID()
						.equals(oid))
					log.error("!objectIDandContentFormatList[0].getObjectID().equals(oid)");
				else if (objectIDandContentFormatList[0].getContentType() == null)
					log.error("objectIDandContentFormatList[0].getContentFormat()==null");

				throw new Exception(
						"Could not get the content format of object " + oid);
			} else {
				ContentType mContentFormat;
				org.cytato.datatransformation.datatransformationservice.stubs.ContentType sContentFormat = objectIDandContentFormatList[0]
						.getContentType();
				mContentFormat = new ContentType();
				mContentFormat.setMimetype(sContentFormat.getMimeType());
				log.debug("Got mimetype " + sContentFormat.getMimeType());
				// When the service sends no parameters they stay unset here, whereas
				// contentTypeFromStub sets an empty list.
				if (sContentFormat.getParameters() != null
						&& sContentFormat.getParameters().length > 0) {
					ArrayList<Parameter> modelParams = new ArrayList<Parameter>();
					// ad hoc list translation
					for (org.cytato.datatransformation.datatransformationservice.stubs.Parameter fparam : sContentFormat
							.getParameters()) {
						Parameter paramModel = new Parameter();
						paramModel.setName(fparam.getName());
						paramModel.setValue(fparam.getValue());
						log.debug("Got formatparameter: " + fparam.getName()
								+ "=\"" + fparam.getValue() + "\"");
						modelParams.add(paramModel);
					}
					mContentFormat.setParameters(modelParams);
				}
				return mContentFormat;
			}
		}
	}	

	
	/**
	 * Translates content type as sent to the client to the server side
	 * @param contentType
	 * @return
	 * @throws Exception 
	 */
	public static org.cytato.datatransformation.datatransformationservice.stubs.ContentType contentTypeToStub(ContentType contentType) throws Exception{
		// A null content type or a null mimetype is rejected with an exception instead of building
		// a partial stub.
		if (contentType==null)
			throw new Exception("Content type is not set");
		if (contentType.getMimetype()==null)
			throw new Exception("Mimetype is not set");
		org.cytato.datatransformation.datatransformationservice.stubs.ContentType sContentFormat = new org.cytato.datatransformation.datatransformationservice.stubs.ContentType();
		sContentFormat.setMimeType(contentType.getMimetype());
		if (contentType.getParameters() == null
				|| contentType.getParameters().size() == 0) {
			// Sends an empty array rather than null when there are no parameters.
			sContentFormat
					.setParameters(new org.cytato.datatransformation.datatransformationservice.stubs.Parameter[0]);
		} else {
			ArrayList<org.cytato.datatransformation.datatransformationservice.stubs.Parameter> fparameterslist = new ArrayList<org.cytato.datatransformation.datatransformationservice.stubs.Parameter>();
			// ad hoc list translation
			for (Parameter fparam : contentType.getParameters()) {
				// Entries with a null name or value are dropped silently. For example, three
				// parameters with one null value become an array of two.
				if (fparam != null && fparam.getName() != null && fparam.getValue() != null) {
					org.cytato.datatransformation.datatransformationservice.stubs.Parameter newfparam = new org.cytato.datatransformation.datatransformationservice.stubs.Parameter();
					newfparam.setName(fparam.getName());
					newfparam.setValue(fparam.getValue());
					fparameterslist.add(newfparam);
				}
			}
			sContentFormat
					.setParameters(fparameterslist
							.toArray(new org.cytato.datatransformation.datatransformationservice.stubs.Parameter[fparameterslist
									.size()]));
		}
		return sContentFormat;
		
	}
	
	/**
	 * Translates content type as returned by the service stub to the client side
	 * @param contentType
	 * @return
	 * @throws Exception 
	 */
	public static ContentType contentTypeFromStub(org.cytato.datatransformation.datatransformationservice.stubs.ContentType contentType) throws Exception{
		if (contentType==null)
			throw new Exception("Content type is not set");
		if (contentType.getMimeType()==null)
			throw new Exception("Mimetype is not set");
		ContentType mContentFormat = new ContentType();
		mContentFormat.setMimetype(contentType.getMimeType());
		if (contentType.getParameters() == null
				|| contentType.getParameters().length == 0) {
			// Always leaves a list, possibly empty, never null.
			mContentFormat.setParameters(new ArrayList<Parameter>());
		} else {
			ArrayList<Parameter> fparameterslist = new ArrayList<Parameter>();
			// ad hoc list translation
			for (org.cytato.datatransformation.datatransformationservice.stubs.Parameter fparam : contentType.getParameters()) {
				// Same filtering as contentTypeToStub: entries with a null name or value are
				// dropped.
				if (fparam != null && fparam.getName() != null && fparam.getValue() != null) {
					Parameter newfparam = new Parameter();
					newfparam.setName(fparam.getName());
					newfparam.setValue(fparam.getValue());
					fparameterslist.add(newfparam);
				}
			}
			mContentFormat
					.setParameters(fparameterslist);
		}
		return mContentFormat;
		
	}
}
