/*
 * Checked, serializable exception declared by getValues, so GWT RPC can deliver it to the client.
 */
package org.cytato.portlets.widget.collectionsindexedwords.client.exceptions;

import java.io.Serializable;

public class DataException extends Exception implements Serializable{

	private static final long serialVersionUID = 1L;

	public DataException() {
		
	}
	
}
