/*
 * Declares an enum with no constants, so null is its only possible value.
 */
package org.cytato.portlets.user.codelistmanagement.client.data;

public enum CurationState {

}
