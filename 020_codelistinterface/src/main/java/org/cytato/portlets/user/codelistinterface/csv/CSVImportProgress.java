/*
 * Snapshot of a CSV import, pairing its status with how many lines are imported out of the total,
 * all fixed at construction. A caller can derive completion from the two counts: 250 of 1000 lines
 * gives 25 percent.
 */
package org.cytato.portlets.user.codelistinterface.csv;

public class CSVImportProgress {

	
	protected CSVImportStatus status;
	protected long importedLines;
	protected long totalLines;
	
	/**
	 * Nothing ties importedLines to totalLines, so a caller computing a ratio has to handle
	 * totalLines of zero itself.
	 */
	public CSVImportProgress (CSVImportStatus status, long importedLines, long totalLines) {
		
		this.status = status;
		this.importedLines = importedLines;
		this.totalLines = totalLines;
	}

	public CSVImportStatus getStatus() {
		return status;
	}

	public long getImportedLines() {
		return importedLines;
	}

	public long getTotalLines() {
		return totalLines;
	}

	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();
		builder.append("CSVImportProgress [status=");
		builder.append(status);
		builder.append(", importedLines=");
		builder.append(importedLines);
		builder.append(", totalLines=");
		builder.append(totalLines);
		builder.append("]");
		return builder.toString();
	}
	
	
}
