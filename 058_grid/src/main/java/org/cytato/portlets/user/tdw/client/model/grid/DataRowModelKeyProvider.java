package org.cytato.portlets.user.tdw.client.model.grid;

import com.sencha.gxt.data.shared.ModelKeyProvider;

import org.cytato.portlets.user.tdw.shared.model.ColumnKey;
import org.cytato.portlets.user.tdw.shared.model.DataRow;

public class DataRowModelKeyProvider implements ModelKeyProvider<DataRow>
{
	protected ColumnKey key;
	
	public DataRowModelKeyProvider(ColumnKey key)
	{
		super();
		this.key = key;
	}
	
	@Override
	public String getKey(DataRow item) 
	{
		// The cell under key gives the row its key, whatever its type.
		return String.valueOf(item.get(key));
	}
}
