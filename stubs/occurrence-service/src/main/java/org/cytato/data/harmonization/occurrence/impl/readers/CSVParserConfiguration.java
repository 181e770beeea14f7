/* Stand-in for the occurrence service's CSV reader settings. */
package org.cytato.data.harmonization.occurrence.impl.readers;

import java.nio.charset.Charset;

public class CSVParserConfiguration {

	private final Charset charset;
	private final char delimiter, comment;
	private final boolean hasHeader;
	private final boolean[] columnToImportMask;

	public CSVParserConfiguration(Charset charset, char delimiter, char comment, boolean hasHeader, boolean[] columnToImportMask) {
		this.charset = charset;
		this.delimiter = delimiter;
		this.comment = comment;
		this.hasHeader = hasHeader;
		this.columnToImportMask = columnToImportMask;
	}

	public Charset getCharset() {
		return charset;
	}

	public char getDelimiter() {
		return delimiter;
	}

	public char getComment() {
		return comment;
	}

	public boolean isHasHeader() {
		return hasHeader;
	}

	/** Whether column i is imported; a missing mask or entry imports it. */
	public boolean isImported(int i) {
		return columnToImportMask == null || i >= columnToImportMask.length || columnToImportMask[i];
	}
}
