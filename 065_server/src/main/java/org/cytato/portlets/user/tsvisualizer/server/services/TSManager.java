/*
 * Holds, as one shared instance, the server's link to the remote time-series service. Service
 * stubs are opened per user and table on first use and cached in a map, so later chart and
 * distinct-value requests for the same pair reuse them. The user name and scope come from the
 * session found through ScopeManager. Chart data is returned as the service's raw string, and
 * failures are wrapped in RuntimeException naming the table. Fixed sample tables and value lists
 * are also provided.
 */
package org.cytato.portlets.user.tsvisualizer.server.services;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import javax.servlet.http.HttpSession;

import org.cytato.application.framework.core.session.ASLSession;
import org.cytato.common.core.security.CYTATOSecurityManager;
import org.cytato.common.core.security.CYTATOSecurityManagerImpl;
import org.cytato.common.core.utils.logging.CYTATOLog;
import org.cytato.contentmanagement.timeseriesservice.calls.timeseries.TimeSeriesFactoryCall;
import org.cytato.contentmanagement.timeseriesservice.calls.timeseries.TimeSeriesServiceCall;
import org.cytato.contentmanagement.timeseriesservice.stubs.types.Limit;
import org.cytato.portlets.user.timeseries.charts.support.tablemodel.FieldDescr;
import org.cytato.portlets.user.timeseries.charts.support.tablemodel.FieldType;
import org.cytato.portlets.user.timeseries.charts.support.tablemodel.TableDescr;

public class TSManager {
	
	private static final TSManager INSTANCE = new TSManager();
	
	/**
	 * user_tableID -> service call
	 * */
	private final Map<String, TimeSeriesServiceCall> eprs = new HashMap<String,TimeSeriesServiceCall>();
	
	private static CYTATOLog _log = new CYTATOLog(TSManager.class);

	public static final TSManager getInstance()
	{
		return INSTANCE;
	}
	
	/**
	 * Synchronized because every request shares the one cache map; the key joins the session's
	 * username to the table ID, so user u1 and table t9 give u1_t9, and different users never
	 * share a stub for the same table. A missing username still yields a key, starting with null_.
	 */
	private synchronized TimeSeriesServiceCall getStubEpr(HttpSession httpSession, String tableID) throws Exception
	{
		
		
		ASLSession session = ScopeManager.getASLSession(httpSession);
		String user = (String)session.getAttribute("username");
		
		String tableKey = user + "_" + tableID;

		if(eprs.containsKey(tableKey))
			return eprs.get(tableKey);
		
		// Both the factory and the service call get a security manager whose isSecurityEnabled
		// returns false.
		TimeSeriesFactoryCall tsFactory = new TimeSeriesFactoryCall(ScopeManager.getASLSession(httpSession).getScope(),
				new CYTATOSecurityManager[]{new CYTATOSecurityManagerImpl(){
					
					@Override
					public boolean isSecurityEnabled() {
						return false;
					}
			
		}});

	
		tsFactory.open(tableID, user);
		
		TimeSeriesServiceCall service = new TimeSeriesServiceCall(user, tsFactory.open(tableID, user),
				ScopeManager.getASLSession(httpSession).getScope(),
				new CYTATOSecurityManagerImpl(){
					
					@Override
					public boolean isSecurityEnabled() {
						return false;
					}
			
		});
		
		
		// Stored only after the stub is built, so an exception while opening leaves nothing cached
		// and the next call tries again.
		eprs.put(tableKey, service);
		
		return service;
		
	}
	
	/**
	 * Returns a fixed five-field table description, or null if building it throws.
	 */
	public final TableDescr getFakeTable()
	{
		try{
		TableDescr retval = new TableDescr("ts_7f1e5fb0_249c_11e0_8a70_9f5e5e6c8c89","DemoTS");
		
		retval.addFields(new FieldDescr[]{
				new FieldDescr("Years","field4",FieldType.DATE),
				new FieldDescr("Quantity","field6",FieldType.QUANTITY),
				new FieldDescr("Areas","field3"),
				new FieldDescr("Species","field2"),
				new FieldDescr("ID","field1")});
		
				
		return retval;
		}catch(Exception e){e.printStackTrace();return null;}
	}
	
	/**
	 * Always returns the 100 strings Entry0 to Entry99.
	 */
	public final List<String> getFakeDistincts()
	{
		List<String> retval = new Vector<String>();
		
		for(int i=0;i<100;i++)
			retval.add("Entry"+i);
		
		return retval;
	}
	
	public String getGraphForTS(HttpSession httpSession,int maxDimension, String table, String xDimension,
			String yDimension, String groupDimension,
			String speciesColumn, String[] filters, String[] areas)
	{
		
		
		_log.info("TSMANAGER calling Service forr table: " + table);
		
		String retval = null;
		
		try{
		TimeSeriesServiceCall service = getStubEpr(httpSession,table);
		
		_log.info("TSMANAGER GotStubEpr, calling getChartData(....)");
		// A null areas array is replaced by an empty one before the remote call; the other
		// arguments pass through unchanged.
		retval = service.getChartData(maxDimension, xDimension, yDimension, groupDimension, speciesColumn, filters, areas!=null?areas:new String[]{});
		
		
		return retval;
		
		}catch(Exception e){e.printStackTrace();
			// Any failure, including stub creation, is printed and rethrown unchecked with the
			// table name and the original cause.
			throw new RuntimeException("Unable to retrieve chart data for table " + table, e);}
	}
	
	
	public final TableDescr getTSTable(HttpSession httpSession)
	{
		TableDescr retval = null;
		try{		
		// Reads a description stored earlier on the session under TS_TABLE_DESCRIPTION; any
		// exception, such as a failed cast, is printed and null is returned.
		retval =(TableDescr)ScopeManager.getASLSession(httpSession).getAttribute("TS_TABLE_DESCRIPTION");
		
		return retval;}catch(Exception e){e.printStackTrace();}
		
		return null;
	}
	

	public final List<String> getDistinctValuesFor(HttpSession httpSession, TableDescr table, FieldDescr field)
	{
		List<String> retval = null;
		
		try{
		// The table's name serves as the table ID for the stub cache, so this shares a stub with
		// chart requests on the same table.
		TimeSeriesServiceCall service = getStubEpr(httpSession,table.getName());
		
		// An empty Limit array is passed, and the result is a fixed-size list backed by the
		// returned array.
		retval = Arrays.asList(service.getDistinctValues(field.getRawName(), new Limit[]{}));
		
		
		return retval;}catch(Exception e){e.printStackTrace();
			throw new RuntimeException("Unable to retrieve distinct values for table " + table.getName(), e);}
	}
	
	
}
