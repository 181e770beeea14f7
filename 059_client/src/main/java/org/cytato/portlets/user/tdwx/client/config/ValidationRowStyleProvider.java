/*
 * A row style provider that returns null for every row given.
 */
package org.cytato.portlets.user.tdwx.client.config;

public class ValidationRowStyleProvider implements RowStyleProvider {

    @Override
    public String getRowStyle(Row t) {
        return null;
        
        
    }
}
