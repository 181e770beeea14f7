/*
 * Checked exception declared by every TaxonomyService method, with an optional message.
 */
package org.cytato.application.speciesmanagement.speciesdiscovery.shared;

@SuppressWarnings("serial")
public class SearchServiceException extends Exception {

  public SearchServiceException() {}

  public SearchServiceException(String e)
  {
    super(e);
  }
}
