package org.cytato.portlets.session.client;

/** An object of this class is created when a session of metadata editing is 
 * requested, in order to provide all the necessary information relevant to the
 * session that must be stored and accessed at any time for the session to 
 * continue
 * 
 *
 */
public class sessionAnnRequirements 
{
	String collectionId=null;
	String objectId=null;
	String objectTitle=null;
	String mimeType=null;
	/**
	 * Package-private, like the fields above, so classes in this package can read or change them
	 * without the accessors.
	 */
	boolean needsUpdate;
	
	public sessionAnnRequirements(String collectionId, String objectId, String objectTitle, String mimeType)
	{
		this.collectionId=collectionId;
		this.objectId=objectId;
		this.objectTitle=objectTitle;
		this.mimeType=mimeType;
		// A new request always starts as needing an update. Only setIfNeedsUpdate(false) clears
		// it.
		this.needsUpdate = true;
	}
	
	public void setCollectionId(String collectionId)
	{
		this.collectionId=collectionId;
	}
	
	public void setObjectId(String objectId)
	{
		this.objectId=objectId;
	}
	
	public void setObjectTitle(String objectTitle)
	{
		this.objectTitle=objectTitle;
	}
	
	public void setObjectMimeType(String mimeType)
	{
		this.mimeType=mimeType;
	}
	
	public void setIfNeedsUpdate(boolean needsUpdate)
	{
		this.needsUpdate=needsUpdate;
	}
	
	public String getCollectionId()
	{
		return this.collectionId;
	}
	
	public String getObjectId()
	{
		return this.objectId;
	}
	
	public String getObjectTitle()
	{
		return this.objectTitle;
	}
	
	public String getObjectMimeType()
	{
		return this.mimeType;
	}
	
	public boolean getIfNeedsUpdate()
	{
		return this.needsUpdate;
	}
}
