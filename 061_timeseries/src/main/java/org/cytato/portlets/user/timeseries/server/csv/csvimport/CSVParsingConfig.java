package org.cytato.portlets.user.timeseries.server.csv.csvimport;

import java.nio.charset.Charset;

/**
 * How a CSV file is read: charset, delimiter, comment character and whether the first line is a header.
 */
public class CSVParsingConfig {

	protected Charset charset = Charset.forName("UTF-8");
	protected char delimiter = ',';
	protected char comment = '#';
	protected boolean hasHeader = true;

	public void update(Charset charset, char delimiter, char comment, boolean hasHeader) {
		this.charset = charset;
		this.delimiter = delimiter;
		this.comment = comment;
		this.hasHeader = hasHeader;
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
}
