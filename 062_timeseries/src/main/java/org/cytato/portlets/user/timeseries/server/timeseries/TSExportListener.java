/*
 * Runs as a background task that fetches an exported time series by its locator and zips it under
 * a cleaned entry name. It then stores the zip as a new time-series item in a workspace folder.
 * Progress is reported through the shared status object: 50 of 100 after the fetch, and 100 with
 * COMPLETED after saving. Any exception instead sets a failure message and ends the task.
 */
package org.cytato.portlets.user.timeseries.server.timeseries;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.net.URI;
import java.util.List;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;
import org.cytato.common.homelibrary.home.workspace.WorkspaceFolder;
import org.cytato.common.homelibrary.util.FileSystemNameUtil;
import org.cytato.common.homelibrary.util.WorkspaceUtil;
import org.cytato.common.homelibrary.util.zip.ZipUtil;
import org.cytato.contentmanagement.timeseriesservice.calls.RSWrapper;
import org.cytato.portlets.user.timeseries.client.progress.OperationStatus;
import org.cytato.portlets.user.timeseries.client.progress.OperationStatusInfo;
import org.cytato.portlets.user.timeseries.client.tstree.model.GWTTS;

public class TSExportListener implements Runnable {
	protected static Logger logger=Logger.getLogger(TSExportListener.class);
	static{
		// Forces the level to ALL so that every trace step of an export is logged, whatever the
		// configured level.
		logger.setLevel(Level.ALL);
	}

	protected OperationStatusInfo status;
	protected String locator;
	protected WorkspaceFolder destinationFolder;
	protected String itemName;
	protected GWTTS ts;
	
	/**
	 * Column labels, handed unchanged to the created time-series item.
	 */
	protected List<String> headerLabels;
	
	public TSExportListener(OperationStatusInfo status, String locator, String itemName, WorkspaceFolder destinationFolder, GWTTS ts, List<String> headerLabels){
		this.status=status;
		this.locator=locator;
		this.destinationFolder=destinationFolder;
		this.itemName=itemName;
		this.ts=ts;
		this.headerLabels=headerLabels;
	}
	
	
	@Override
	public void run() {
		logger.trace("Starting export");
		logger.trace("locator: "+locator);
		// Progress is counted out of 100, and each of the two stages adds 50.
		status.setTotalLenght(100);
		File exportedFile=null;
		
		try{
			// A malformed locator also ends up in this catch, through URISyntaxException, so the
			// task stops before anything is saved.
			exportedFile=RSWrapper.getStreamFromLocator(new URI(locator));
			logger.trace("IS from locator retrieved");
			status.setElaboratedLenght(50);
		}catch(Exception e){
			logger.error("Error getting the stream",e);
			status.setFailed("Error in TimeSeries service");
			return;
		}
		
		logger.trace("Saving on basket");
		//saving on the basket
		File tmp=null;
		try{
			tmp=File.createTempFile("zip", "tmp");			
			String entryName=FileSystemNameUtil.cleanFileName(itemName);
			
			ZipUtil.zip(exportedFile, tmp,entryName);
			// Once zipped, the fetched file is no longer needed; from here on only the temporary
			// zip is read.
			exportedFile.delete();
			InputStream is=new FileInputStream(tmp);
			try{
				String uniqueName=WorkspaceUtil.getUniqueName(itemName, destinationFolder);
				logger.trace("unique name: "+uniqueName);
				destinationFolder.createTimeSeries(uniqueName,"Saved Time Series", ts.getId(), ts.getTitle(), ts.getCreator(), ts.getDescription(), ts.getCreationDate(), ts.getPublisher(), ts.getSourceId(), ts.getSourceName(), ts.getRights(), ts.getDimension(), headerLabels, is);
			}finally{
				// Closing here, before tmp.delete() below, means the zip is not held open while it
				// is removed.
				is.close();
			}
			status.setElaboratedLenght(100);
			status.setState(OperationStatus.COMPLETED);
			logger.trace("export completed");
			tmp.delete();
		}catch(Exception e){
			logger.error("Error saving the stream",e);
			status.setFailed("Error saving the file");
			// Either file may still be null if the failure came early, and deleting an already
			// removed exportedFile just returns false.
			if (tmp!=null) tmp.delete();
			if (exportedFile!=null) exportedFile.delete();
			return;
		}
	}
	
	
}
