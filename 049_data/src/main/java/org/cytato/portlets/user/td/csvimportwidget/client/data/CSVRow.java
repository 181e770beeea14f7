package org.cytato.portlets.user.td.csvimportwidget.client.data;

import com.google.gwt.core.client.JavaScriptObject;

/**
 * Class used by CSV Parser
 */
public final class CSVRow extends JavaScriptObject
{
	/**
	 * Overlay type: instances come from JavaScript, never from new.
	 */
	protected CSVRow()
	{
	}
	
	public String getId()
	{
		return getField("Id");
	}
	
	/**
	 * Undefined or null fields yield null; any other value becomes a string.
	 */
	public native String getField(String name)
	/*-{
		return this['' + name] == undefined ? null : this['' + name] + ""; 
	}-*/;
}
