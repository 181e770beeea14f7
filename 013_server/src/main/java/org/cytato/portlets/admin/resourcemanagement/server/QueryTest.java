/*
 * Runs one XQuery through the information system client and prints the query text and each result.
 * A client implementation comes from GHNContext and supplies a generic query object, which gets
 * the expression and is executed against a named scope. The returned XMLResult list is printed one
 * element at a time.
 */
package org.cytato.portlets.admin.resourcemanagement.server;

import java.util.List;

import org.cytato.common.core.contexts.GHNContext;
import org.cytato.common.core.informationsystem.client.ISClient;
import org.cytato.common.core.informationsystem.client.XMLResult;
import org.cytato.common.core.informationsystem.client.queries.CYTATOGenericQuery;
import org.cytato.common.core.scope.CYTATOScope;

public class QueryTest {
	public static void main(String[] args) throws Exception {
		List<XMLResult> results = null;

		ISClient client = GHNContext
				.getImplementation(ISClient.class);
		CYTATOGenericQuery isQuery = null;

		isQuery = client
				.getQuery(CYTATOGenericQuery.class);
		// Selects Properties documents whose Data has service class ContentManagement, service
		// name ViewManager and at least one View element, and turns each match into a Resource
		// element carrying ID, source, times, RI and scopes.
		String query = "declare namespace gc = 'http://cytato-system.org/namespaces/common/core/porttypes/CYTATOProvider';  declare namespace wmns= 'http://cytato-system.org/namespaces/contentmanagement/viewmanager';  for $outer in collection(\"/db/Properties\")//Document, $res in  $outer/Data  where $res/gc:ServiceClass/string() eq 'ContentManagement' and count($res//wmns:View)>0  and $res/gc:ServiceName/string() eq 'ViewManager'return  <Resource>  {$outer//Document/ID}  {$outer//Document/Source}  {$outer//Document/SourceKey}  <ServiceClass>{$outer//Document/Data/child::*[local-name()='ServiceClass']/text()}</ServiceClass>   <ServiceName>{$outer//Document/Data/child::*[local-name()='ServiceName']/text()}</ServiceName>   <SubType>{$outer//Document/Data/child::*[local-name()='ServiceClass']/text()}</SubType>   {$outer//Document/TerminationTimeHuman}   {$outer//Document/LastUpdateHuman}  <RI>{$outer//Document/Data/child::*[local-name()='RI']/text()}</RI>   <Type>WSResource</Type>   <scopes>{$outer//Document/Data/child::*[local-name()='Scope']/text()}</scopes>    </Resource>";
		System.out.println(query);

		// The expression is set before execute is called, because execute receives the query
		// object that holds it.
		isQuery.setExpression(query);

		// Results come only from the /cytato/devNext scope.
		results = client.execute(isQuery,
				CYTATOScope.getScope("/cytato/devNext"));

		for (XMLResult elem : results) {
			try {
				System.out.println(elem.toString());
			} catch (IndexOutOfBoundsException e) {
				// results that cannot be rendered are skipped
			}
		}

	}
}
