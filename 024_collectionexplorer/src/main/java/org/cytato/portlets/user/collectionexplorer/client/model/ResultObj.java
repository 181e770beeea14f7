/*
 * Carries one collection item to the explorer over GWT RPC. It is built with the no-argument
 * constructor and filled through its setters. ItemsDisplayerPanel renders its HTML text and reads
 * its document info to add rows for the document's inner elements. Each getter returns its field
 * as set.
 */
package org.cytato.portlets.user.collectionexplorer.client.model;

import com.google.gwt.user.client.rpc.IsSerializable;
import org.cytato.portlets.session.client.ResultRecord;

/** One item of a collection as the explorer lists it. */
public class ResultObj implements IsSerializable {

	private String title;
	private String oid;
	/**
	 * Rendered as HTML markup by ItemsDisplayerPanel, as the item's visible title block.
	 */
	private String htmlText;
	private String currUserName;
	private String collectionID;
	private String collectionName;
	private String metadataCollectionID;
	private ResultRecord resultRec;
	/**
	 * When null, or when its id is null, no inner element rows are shown for the item.
	 */
	private Client_DigiObjectInfo digiObjInfo;

	/**
	 * GWT RPC needs this no-argument constructor; the fields stay null until set.
	 */
	public ResultObj() {
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getOid() {
		return oid;
	}

	public void setOid(String oid) {
		this.oid = oid;
	}

	public String getHtmlText() {
		return htmlText;
	}

	public void setHtmlText(String htmlText) {
		this.htmlText = htmlText;
	}

	public String getCurrUserName() {
		return currUserName;
	}

	public void setCurrUserName(String currUserName) {
		this.currUserName = currUserName;
	}

	public String getCollectionID() {
		return collectionID;
	}

	public void setCollectionID(String collectionID) {
		this.collectionID = collectionID;
	}

	public String getCollectionName() {
		return collectionName;
	}

	public void setCollectionName(String collectionName) {
		this.collectionName = collectionName;
	}

	public String getMetadataCollectionID() {
		return metadataCollectionID;
	}

	public void setMetadataCollectionID(String metadataCollectionID) {
		this.metadataCollectionID = metadataCollectionID;
	}

	public ResultRecord getResultRec() {
		return resultRec;
	}

	public void setResultRec(ResultRecord resultRec) {
		this.resultRec = resultRec;
	}

	public Client_DigiObjectInfo getDigiObjInfo() {
		return digiObjInfo;
	}

	public void setDigiObjInfo(Client_DigiObjectInfo digiObjInfo) {
		this.digiObjInfo = digiObjInfo;
	}
}
