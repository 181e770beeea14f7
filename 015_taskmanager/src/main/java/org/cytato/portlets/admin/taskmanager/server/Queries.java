/*
 * Carries out the server side of the task manager against the information system and the executor
 * service, always within the scope name passed in. getEngines and queryForTasks query the
 * information system for resource documents and turn each into an Engines or Tasks model. stopTask
 * and launchTask build a WS-Addressing endpoint reference from an address string and call the
 * remote task or engine through the executor stubs. The class holds no fields, so a fresh instance
 * per call behaves the same as a shared one.
 */
package org.cytato.portlets.admin.taskmanager.server;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.xml.namespace.QName;

import org.apache.axis.message.addressing.AttributedURI;
import org.apache.axis.message.addressing.EndpointReferenceType;
import org.apache.axis.message.addressing.ReferencePropertiesType;
import org.apache.axis.types.URI;
import org.codehaus.jackson.JsonParseException;
import org.codehaus.jackson.map.JsonMappingException;
import org.codehaus.jackson.map.ObjectMapper;
import org.codehaus.jackson.type.TypeReference;
import org.cytato.common.core.contexts.GHNContext;
import org.cytato.common.core.faults.CYTATOException;
import org.cytato.common.core.informationsystem.ISException;
import org.cytato.common.core.informationsystem.client.AtomicCondition;
import org.cytato.common.core.informationsystem.client.ISClient;
import org.cytato.common.core.informationsystem.client.RPDocument;
import org.cytato.common.core.informationsystem.client.queries.WSResourceQuery;
import org.cytato.common.core.scope.CYTATOScope;
import org.cytato.portlets.admin.taskmanager.client.model.Engines;
import org.cytato.portlets.admin.taskmanager.client.model.Tasks;
import org.cytato.portlets.admin.taskmanager.client.model.faults.ExecutorPortletException;
import org.cytato.portlets.admin.taskmanager.client.model.faults.MalformedResultException;
import org.cytato.portlets.admin.taskmanager.client.model.faults.QueryException;
import org.cytato.portlets.admin.taskmanager.client.model.faults.UnrecoverableException;
import org.cytato.vremanagement.executor.stubs.ExecutorCall;
import org.cytato.vremanagement.executor.stubs.TaskCall;
import org.globus.wsrf.encoding.ObjectSerializer;
import org.globus.wsrf.encoding.SerializationException;
import org.globus.wsrf.impl.SimpleResourceKey;

public class Queries {

	/**
	 * Lists executor engines in the scope. The query selects every resource whose service name is
	 * Executor, and only those whose endpoint path ends with the engine suffix are kept, each as
	 * address, RIID, host:port and the document's string form. Any exception is printed and the
	 * list built so far is returned, so a failed query yields an empty or partial list rather than
	 * an error.
	 */
	public List<Engines> getEngines(String scope)
	{
		List<Engines> engines = new ArrayList<Engines>();
		
		try {
			ISClient client = GHNContext.getImplementation(ISClient.class);
			WSResourceQuery wsquery = client.getQuery(WSResourceQuery.class);
			wsquery.addAtomicConditions(new AtomicCondition[]{ new AtomicCondition("//gc:ServiceName", "Executor")});

			for (RPDocument d : client.execute(wsquery, org.cytato.common.core.scope.CYTATOScope.getScope(scope))) {	

				if(d.getEndpoint().getAddress().getPath().endsWith("cytato/vremanagement/executor/engine"))					
					engines.add(new Engines(d.getEndpoint().getAddress().toString(),d.getRIID(), d.getEndpoint().getAddress().getHost()+":"+d.getEndpoint().getAddress().getPort(),d.toString()));
			}
		}catch (Exception e) {
			e.printStackTrace();
		}
		return engines;
	}


	/**
	 * Lists executor task resources in the scope, narrowed to the given resource keys when any are
	 * passed; an empty ids array means all tasks. Failure to obtain the client surfaces as
	 * UnrecoverableException and a failed query as QueryException.
	 */
	public List<Tasks> queryForTasks(String scope, String [] ids)  throws UnrecoverableException, QueryException, MalformedResultException{
		
		List<Tasks> tasks = new ArrayList<Tasks>();

		ISClient client = null;
		WSResourceQuery wsquery = null;
		
		try {
			client = GHNContext.getImplementation(ISClient.class);			
			wsquery = client.getQuery(WSResourceQuery.class);
		} catch (Exception e) {
			throw new UnrecoverableException("back-end installation is corrupt");
		}
		
		// collect tasks
		wsquery.addGenericCondition("ends-with($outer/Source,'cytato/vremanagement/executor/task')");	

		// restrict to the given ids, if any
		if (ids.length > 0) {
			// Example: ids {"a", "b'c"} yield the condition $outer/SourceKey eq 'a' or
			// $outer/SourceKey eq 'b''c'; a null id is formatted as the text null.
			String idConditionFormat = "$outer/SourceKey eq '%1$s'";
			StringBuilder builder = new StringBuilder(); 
			for (String id : ids) {
				// quotes are doubled to keep the id inside the string literal
				String idCondition = String.format(idConditionFormat, id == null ? null : id.replace("'", "''"));
				// The first condition goes in bare and each later one is joined with or, so a
				// record matches when its key equals any of the ids.
				builder.append(builder.length() == 0 ? idCondition : " or "+idCondition);
			}
			if (builder.length() > 0) wsquery.addGenericCondition(builder.toString());	
		}
		
		List<RPDocument> results = null;
		
		try {
			results = client.execute(wsquery, org.cytato.common.core.scope.CYTATOScope.getScope(scope));					
		} catch (ISException e) {
			throw new QueryException(e.getMessage());
		}
		
		// Each document must yield a start time and a state. get(0) throws when a path matches
		// nothing, and that record is then dropped, unless exactly one id was asked for, in which
		// case the whole call fails with MalformedResultException.
		for (RPDocument d : results) {
			
			try {
				String creationTime = d.evaluate("/"+org.cytato.vremanagement.executor.stubs.Utils.TASK_STARTED_RP.getLocalPart()+"/text()").get(0);
				String state =d.evaluate("/"+org.cytato.vremanagement.executor.stubs.Utils.TASK_STATE_RP.getLocalPart()+"/text()").get(0);

				java.io.StringWriter writer = new java.io.StringWriter();
				ObjectSerializer.serialize(writer, d.getEndpoint(), new QName("http://cytato-system.org/namespaces/vremanagement/executor", "task"));
				writer.toString();

				tasks.add(new Tasks(0,null,d.getKey().getValue(),d.getEndpoint().getAddress().toString(), creationTime, state,d.getEndpoint().getAddress().getHost()+":"+d.getEndpoint().getAddress().getPort(),d.getRIID(),d.toString()));
			} catch (Exception e) {
				// if it fails and is asking for one record only, we have to throw a gwt exception
				if (ids.length == 1) throw new MalformedResultException("could not extract required information from "+d.toString());
			}
		}
		return tasks;
	}
	
	
	/**
	 * Stops one task. The endpoint reference combines the task address with a ResourceKey
	 * reference property in the executor namespace holding resKey, so the call targets that single
	 * task resource among those at the address. Every failure, from a malformed address to the
	 * remote stop, is rethrown as ExecutorPortletException with a message naming the step.
	 */
	public void stopTask(String epr,String resKey, String scope) throws ExecutorPortletException {
		
		TaskCall tcall = null;
		EndpointReferenceType endpoint = new EndpointReferenceType();
		try {
			endpoint.setAddress(new AttributedURI(epr));
		} catch (URI.MalformedURIException e1) {
			throw new ExecutorPortletException("invalid task endpoint: " + e1.getMessage());
		}
		ReferencePropertiesType props = new ReferencePropertiesType();
		SimpleResourceKey key = new SimpleResourceKey(new QName("http://cytato-system.org/namespaces/vremanagement/executor", "ResourceKey"), resKey);
		try {
			props.add(key.toSOAPElement());
		} catch (SerializationException e1) {
			throw new ExecutorPortletException("task key could not be serialized: " + e1.getMessage());
		}
		endpoint.setProperties(props);
		
		System.out.println("endpoint: "+endpoint);
		
		try {
			tcall = new TaskCall(endpoint, org.cytato.common.core.scope.CYTATOScope.getScope(scope));
		} catch(CYTATOScope.MalformedScopeExpressionException e) {
			throw new ExecutorPortletException("invalid scope while creating a call to the task: " + e.getMessage());
		} catch (Exception e) {
			throw new ExecutorPortletException("call to the task failed: " + e.getMessage());
		}
		
		try {
			tcall.stop();
		} catch (CYTATOException e) {
			throw new ExecutorPortletException("task could not be stopped: " + e.getMessage());
		} catch (Exception e) {
			throw new ExecutorPortletException("task could not be stopped: " + e.getMessage());
		}
		
	}
	

	/**
	 * Launches the named task on the engine at epr. The input is read as a JSON object; for
	 * example {"parameter1":"hello"} becomes a map from parameter1 to hello, which is passed to
	 * the launch as the task parameters. A bad address or scope gives IllegalArgumentException,
	 * and a failed call creation or launch gives IllegalStateException.
	 */
	@SuppressWarnings("unchecked")
	public void launchTask(String taskName, String epr,String input, String scope){
		EndpointReferenceType endpoint = new EndpointReferenceType();
		try {
			endpoint.setAddress(new AttributedURI(epr));
		} catch (URI.MalformedURIException e2) {
			throw new IllegalArgumentException("invalid engine endpoint: " + e2.getMessage(), e2);
		}

		ExecutorCall call = null;
		try {
			call = new ExecutorCall(taskName, org.cytato.common.core.scope.CYTATOScope.getScope(scope));
			System.out.println("exec call created");
		} catch (CYTATOScope.MalformedScopeExpressionException e1) {
			throw new IllegalArgumentException("invalid scope while creating a call to the executor: " + e1.getMessage(), e1);
		} catch (Exception e1) {
			throw new IllegalStateException("call to the executor could not be created: " + e1.getMessage(), e1);
		}

		call.setEndpointReference(endpoint);
		System.out.println("endpoint set");
		ObjectMapper mapper = new ObjectMapper();
		Map<String,Object> m = null;
		try {
			m = mapper.readValue(input, new TypeReference<Map<String,Object>>() {});
			System.out.println("map created");
		 
		} catch (JsonParseException e) {
			e.printStackTrace();
		} catch (JsonMappingException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	
		 try {
			call.launch(m);
			System.out.println("task launched");
		} catch (CYTATOException e) {
			throw new IllegalStateException("task could not be launched: " + e.getMessage(), e);
		} catch (Exception e) {
			throw new IllegalStateException("task could not be launched: " + e.getMessage(), e);
		}		
	}
}
