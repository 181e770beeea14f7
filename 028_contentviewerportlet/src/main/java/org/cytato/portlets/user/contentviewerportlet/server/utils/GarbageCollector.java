/*
 * Runs a low-priority daemon thread that, after each sleep, walks a temp directory and deletes
 * every entry whose last-modified time is older than a lifetime. The constructor starts the thread
 * at once, and each sweep reads the static lifetime and interval, so the config methods take
 * effect from the next cycle. Interrupting the thread ends the loop.
 */
package org.cytato.portlets.user.contentviewerportlet.server.utils;

import java.io.File;

import org.apache.log4j.Logger;

public class GarbageCollector extends Thread {

	private static final int MAX_DEPTH = 10;
	
	public static void main(String[] args){
	}
	
	private File tmpDirectory;
	
	public GarbageCollector (File tmpDirectory){
		this.tmpDirectory = tmpDirectory;
		setDaemon(true);
		setPriority(MIN_PRIORITY);
		log.info("Garbage collector created to collect from: "+tmpDirectory.getAbsolutePath());
		// Starting here means the first sweep waits one full interval.
		start();
	}
	
	@Override
	public void run() {
		
		while (true) {
			try {
				log.trace("Garbage collector sleeping for " + reGCollectInterval / 1000 + " secs");
				sleep(reGCollectInterval);
				log.trace("Garbage collector starts checking for files to delete in "+tmpDirectory.getAbsolutePath());
				collectRecursively(tmpDirectory, 0);					
				
							
			} catch (InterruptedException e) {
				log.info("Garbage collector interrupted, stopping");
				return;
			} catch (Exception e) {
				log.error("Exception at garbage collecting ", e);
			}
		}
		
	}
	
	public void collectRecursively(File file, int depth){
		// Children are visited before their parent, so a directory emptied in this sweep can be
		// deleted too; the root directory itself is also checked.
		if (file.isDirectory() && depth<MAX_DEPTH){
			for (File f:file.listFiles())
				collectRecursively(f, depth+1);
		}
		
		if (isFileForDeletion(file)){
			if (file.delete())
				log.debug("File "+file.getAbsolutePath()+" deleted successfully");
			else
				log.error("File "+file.getAbsolutePath()+" could not be deleted");

		}
		else 
			log.debug("File "+file.getAbsolutePath()+" is not going to be deleted. (yet...)");
	}
	
	private boolean isFileForDeletion(File file){
		// With the 30-minute default, a file last changed 31 minutes ago is deleted.
		return file.lastModified()<(System.currentTimeMillis()-filelifetime); 
	}
	
	private static Logger log = Logger.getLogger(GarbageCollector.class);
	
	private static long filelifetime = 30*60*1000; // default = 30 mins

	public static void configGCFileLifetime(long filelifetime) {
		GarbageCollector.filelifetime = filelifetime;
	}

	public static void configReGCollectInterval(long reGCollectInterval) {
		GarbageCollector.reGCollectInterval = reGCollectInterval;
	}

	private static long reGCollectInterval = 10*60*1000; // default = 10 min

}
