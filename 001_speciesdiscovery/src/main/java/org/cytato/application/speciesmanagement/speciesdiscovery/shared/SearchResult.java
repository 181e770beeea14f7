/*
 * Serializable batch of result rows, plus a flag saying whether the result stream has ended.
 */
package org.cytato.application.speciesmanagement.speciesdiscovery.shared;

import java.io.Serializable;
import java.util.ArrayList;

public class SearchResult implements Serializable 
{
	private static final long serialVersionUID = -8014025568421065573L;

	protected ArrayList<ResultRow> results;
	/**
	 * Defaults to false, so a batch reports that more rows follow until setResultEOF(true) is
	 * called.
	 */
	protected boolean resultEOF = false;

	/**
	 * Leaves results null, so getResults returns null.
	 */
	public SearchResult()
	{

	}

	public SearchResult(ArrayList<ResultRow> results)
	{
		this.results = results;
	}

	public ArrayList<ResultRow> getResults()
	{
		return results;
	}
	
	public boolean isResultEOF()
	{
		return resultEOF;
	}
	
	public void setResultEOF(boolean resultEOF)
	{
		this.resultEOF = resultEOF;
	}
	
	@Override
	public String toString()
	{
		StringBuilder sb = new StringBuilder();
		sb.append("SearchResult [results=");
		sb.append(results);
		sb.append(", resultEOF=");
		sb.append(resultEOF);
		sb.append("]");
		return sb.toString();
	}
}
