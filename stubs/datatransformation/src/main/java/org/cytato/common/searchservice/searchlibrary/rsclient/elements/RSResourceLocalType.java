/* Stand-in for the maker's result-set resource type "local" (read in this process). */
package org.cytato.common.searchservice.searchlibrary.rsclient.elements;

public class RSResourceLocalType {
}
