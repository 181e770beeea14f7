package org.cytato.portlets.user.timeseries.server.csv.csvimport;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.io.IOUtils;
import org.apache.log4j.ConsoleAppender;
import org.apache.log4j.Level;
import org.apache.log4j.Logger;
import org.apache.log4j.SimpleLayout;
import org.cytato.common.homelibrary.home.exceptions.InternalErrorException;
import org.cytato.common.homelibrary.home.workspace.folder.items.ExternalFile;
import org.cytato.portlets.user.timeseries.server.util.SessionUtil;

/**
 * The class that waits that the workspace provide the file for the import. 
 * It must unzip the file, create a temporry file and set the info on the ImportTicket 
 */
public class WorkspaceUploadListener implements Runnable {

	protected static Logger logger = Logger.getLogger(WorkspaceUploadListener.class);
	static {
		// 	add a ConsoleAppender to the logger
		ConsoleAppender ca = new ConsoleAppender(new SimpleLayout());
		ca.setThreshold(Level.ALL);
		ca.activateOptions();
		logger.addAppender(ca);
		logger.setLevel(Level.ALL);
	}

	
	//the ticket for the import
	protected ImportTicket importTicket;
	//the external file that represent on the ws the file to import
	protected ExternalFile externalFile;

	public WorkspaceUploadListener(ImportTicket importTicket, ExternalFile externalFile) {
		this.importTicket = importTicket;
		this.externalFile = externalFile;
	}

	
	@Override
	public void run() {
		File csvTmp = null;
		try {
			logger.trace("externalFile lenght: "+externalFile.getLength());
			// Progress starts at 0 out of the external file length. On success both values are set
			// to that length.
			importTicket.setTotal(externalFile.getLength());
			importTicket.setProgress(0);
			
			csvTmp = File.createTempFile("import", "csv");
			// The temporary file is removed at JVM exit if nothing deletes it sooner.
			csvTmp.deleteOnExit();
			// The file is set on the ticket before any content is written, so the ticket refers to
			// it even if writing fails.
			importTicket.setImportedFile(csvTmp);
			String contentType = externalFile.getMimeType();
			// Both zip MIME types are unpacked. Any other type, including null, is copied byte for
			// byte as text.
			if ("application/zip".equals(contentType) || "application/x-zip-compressed".equals(contentType)) {
				logger.trace("is a zip file");
				//is a zip, so we must unzip it
				InputStream zip = null;
				FileOutputStream out = null;
				try {
					// For a zip, the ticket's file name is the name returned from the archive, not
					// the workspace item name.
					zip = externalFile.getData();
					out = new FileOutputStream(csvTmp);
					String fileName = SessionUtil.fromZip(zip, out);
					importTicket.setFileName(fileName);
					logger.trace("upload completed");
				} catch (Exception e) {
					importTicket.setFailed(e.getMessage());
					logger.error("Error unziping the stream", e);
					return;
				} finally {
					IOUtils.closeQuietly(out);
					IOUtils.closeQuietly(zip);
				}
			} else {
				logger.trace("is a text file");
				String fileName = externalFile.getName();
				logger.debug("file name: "+fileName);
				importTicket.setFileName(fileName);
				logger.debug("csvTmp:" + csvTmp);
				// Write the file to the file specified
				InputStream in = externalFile.getData();
				try {
					FileOutputStream out = new FileOutputStream(csvTmp);
					try {
						IOUtils.copy(in, out);
					} finally {
						out.close();
					}
				} finally {
					in.close();
				}
				logger.trace("upload completed");
			}
			
			importTicket.setTotal(externalFile.getLength());
			importTicket.setProgress(externalFile.getLength());
			logger.trace("changing state");
			// UPLOAD_COMPLETE is set only after the content has been fully written. Every failure
			// path calls setFailed instead.
			importTicket.setStatus(ImportStatus.UPLOAD_COMPLETE);
		} catch (IOException e) {
			importTicket.setFailed(e.getMessage());
			logger.error("Error importing the csv", e);
			return;
		} catch (InternalErrorException e) {
			importTicket.setFailed(e.getMessage());
			logger.error("Error importing the csv", e);
			return;
		}

	}

}
