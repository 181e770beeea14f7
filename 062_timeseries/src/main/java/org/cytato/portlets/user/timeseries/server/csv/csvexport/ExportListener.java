package org.cytato.portlets.user.timeseries.server.csv.csvexport;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URI;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;
import org.cytato.common.homelibrary.home.workspace.WorkspaceFolder;
import org.cytato.common.homelibrary.util.FileSystemNameUtil;
import org.cytato.common.homelibrary.util.WorkspaceUtil;
import org.cytato.contentmanagement.timeseriesservice.calls.RSWrapper;
import org.cytato.portlets.user.timeseries.client.progress.OperationStatus;
import org.cytato.portlets.user.timeseries.client.progress.OperationStatusInfo;
import org.cytato.portlets.user.timeseries.server.util.SessionUtil;

/**
 * The class that wait the service return to a export request and save the result on the workspace
 */
public class ExportListener implements Runnable {
	
	protected static Logger logger = Logger.getLogger(ExportListener.class);
	static {
		logger.setLevel(Level.ALL);
	}
	
	//the progress state of the export
	protected OperationStatusInfo status;
	//the locator that identified the resource on the service
	protected String locator;
	//the folder where the resource will be saved
	protected WorkspaceFolder destinationFolder;
	//the name of the resource
	protected String itemName;
	//if the item must be unzipped or not
	protected boolean unzip;
	
	public ExportListener(OperationStatusInfo status, String locator, boolean unzip, String itemName, WorkspaceFolder destinationFolder) {
		this.status = status;
		this.locator = locator;
		this.destinationFolder = destinationFolder;
		this.itemName = itemName;
		this.unzip = unzip;
	}
	
	
	@Override
	public void run() {
		logger.trace("Starting export");
		// Progress is counted out of 100. It reaches 50 once the service file is open and 100 once
		// the workspace item is created.
		status.setTotalLenght(100);
		File exportedFile = null;
		InputStream is;
		try {
			//get the stream from the service
			exportedFile = RSWrapper.getStreamFromLocator(new URI(locator));
			// A null file from the result set is reported as a service failure, not as a save
			// failure.
			if (exportedFile==null) {
				logger.error("The RS returned a null file");
				status.setFailed("Error in TimeSeries service");
				return;
			}
			logger.trace("Exported file from RS "+exportedFile.getAbsolutePath());
			is = new FileInputStream(exportedFile);
			status.setElaboratedLenght(50);
		} catch (Exception e) {
			logger.error("Error getting the stream", e);
			status.setFailed("Error in TimeSeries service");
			return;
		} 
		
		logger.trace("Saving on basket");
		// When unzip is false, the service file is stored unchanged as text/csv. When it is true,
		// the file is packed into a zip and stored as application/zip.
		if (!unzip) {
			logger.trace("Saving zipped TS");
			try {
				//clean the name
				String cleanedName = WorkspaceUtil.cleanName(itemName);
				// The stored item gets a name derived from the workspace-cleaned item name, made
				// unique within destinationFolder.
				String uniqueName = WorkspaceUtil.getUniqueName(cleanedName, destinationFolder);
				logger.trace("unique name: "+uniqueName);
				destinationFolder.createExternalFileItem(uniqueName, "Export of "+itemName, "text/csv", is);
				status.setElaboratedLenght(100);
				status.setState(OperationStatus.COMPLETED);
				// The service file is deleted once the item has been created, or on an exception.
				exportedFile.delete();
				
			} catch (Exception e) {
				logger.error("Error unziping the stream", e);
				status.setFailed("Error saving the file");
				exportedFile.delete();
				return;
			} finally {
				closeQuietly(is);
			}
		} else {
			//pack the stream into a zip file
			File tmp = null;
			try {
				tmp = File.createTempFile("export", "zip");
				logger.trace("unzippping into "+tmp.getAbsolutePath());
				String zipName = FileSystemNameUtil.cleanFileName(itemName);
				// The zip entry uses the file-system-cleaned item name, while the workspace item
				// uses the workspace-cleaned name.
				SessionUtil.getZip(new FileOutputStream(tmp), zipName, is);
				closeQuietly(is);
				is = new FileInputStream(tmp);
				//clean the name
				String cleanedName = WorkspaceUtil.cleanName(itemName);
				String uniqueName = WorkspaceUtil.getUniqueName(cleanedName, destinationFolder);
				logger.trace("unique name: "+uniqueName);
				
				destinationFolder.createExternalFileItem(uniqueName, "Export of "+itemName, "application/zip", is);
				// The temporary zip is removed after the upload, or on an exception.
				closeQuietly(is);
				tmp.delete();
				status.setElaboratedLenght(100);
				status.setState(OperationStatus.COMPLETED);
				exportedFile.delete();
			} catch (Exception e) {
				logger.error("Error saving the stream", e);
				status.setFailed("Error saving the file");
				closeQuietly(is);
				if (tmp != null) tmp.delete();
				exportedFile.delete();
			} finally {
				closeQuietly(is);
			}
		}
		
	}

	private static void closeQuietly(InputStream in) {
		if (in == null) return;
		try {
			in.close();
		} catch (IOException e) {
			logger.warn("Error closing the stream", e);
		}
	}

}
