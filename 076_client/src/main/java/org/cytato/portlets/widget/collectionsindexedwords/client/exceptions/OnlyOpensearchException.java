/*
 * Checked, serializable exception that getValues declares, letting GWT RPC pass this failure back
 * to the browser.
 */
package org.cytato.portlets.widget.collectionsindexedwords.client.exceptions;

import java.io.Serializable;

public class OnlyOpensearchException extends Exception implements Serializable{

	private static final long serialVersionUID = 1L;
	
	public OnlyOpensearchException(){
		
	}
	
}
