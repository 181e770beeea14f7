/*
 * Holds the state one metadata editing session needs: collection and object ids, an optional
 * schema URI and name, and an initialized flag. Both constructors take the ids and leave
 * schemaName null and the flag false, so callers fill the rest through setters. Nothing is
 * validated, so any field may be null.
 */
package org.cytato.portlets.session.client;

/** 
 * A class modeling an ongoing session of metadata editing. It is supposed to
 * contain any elements that are essential for the continuation of the session
 * 
 * 
 *
 */
public class MetadataSession 
{
	private String metaColId = null;
	private String objectId = null;
	private String schemaURI = null;
	private String schemaName = null;
	/**
	 * Only setIsInitialized can set this true; read it through checkIsInitialized.
	 */
	private boolean isInitialized = false;
	
	public MetadataSession(String metadataCollectionId, String objectId)
	{
		this.metaColId = metadataCollectionId;
		this.objectId = objectId;
		this.schemaURI=null;
		this.schemaName=null;
		this.isInitialized = false;
	}
	
	public MetadataSession(String metadataCollectionId, String objectId, String schemaURI)
	{
		this.metaColId = metadataCollectionId;
		this.objectId = objectId;
		// Unlike the two-argument constructor, this one sets the schema URI, but the name still
		// waits for setSchemaName.
		this.schemaURI=schemaURI;
		this.schemaName=null;
		this.isInitialized = false;
	}
	
	public void setmetaColId(String metadataCollectionId)
	{
		this.metaColId=metadataCollectionId;
	}
	
	public String getmetaColId()
	{
		return this.metaColId;
	}
	
	public void setObjectId(String metadataObjectId)
	{
		this.objectId = metadataObjectId;
	}
	
	public String getObjectId()
	{
		return this.objectId;
	}
	
	public void setSchemaURI(String schemaURI)
	{
		this.schemaURI=schemaURI;
	}
	
	public String getSchemaURI()
	{
		return this.schemaURI;
	}
	
	public void setSchemaName(String name)
	{
		this.schemaName = name;
	}
	
	public String getSchemaName()
	{
		return this.schemaName;
	}
	
	public boolean checkIsInitialized()
	{
		return this.isInitialized;
	}
	
	public void setIsInitialized(boolean isInitialized)
	{
		this.isInitialized = isInitialized;
	}
}
