/* Stand-in for a message type of the Ontology Management Service stubs (not served). */
package org.cytato.ontologymanagement.ontologymanagementservice.stubs;

public class ExportTaxonomy {

}
