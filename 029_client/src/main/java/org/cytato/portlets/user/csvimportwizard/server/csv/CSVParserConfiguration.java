/*
 * Holds, unchanged after construction, the charset, delimiter, comment character and header flag
 * to read a CSV file with.
 */
package org.cytato.portlets.user.csvimportwizard.server.csv;

import java.nio.charset.Charset;

/**
 * How the wizard's user said the CSV file is to be read.
 */
public class CSVParserConfiguration {

	private final Charset charset;
	private final char delimiter;
	private final char comment;
	private final boolean hasHeader;

	/**
	 * Values are stored as given, with no checks, so a null charset or a delimiter equal to the
	 * comment character is kept as is.
	 */
	public CSVParserConfiguration(Charset charset, char delimiter, char comment, boolean hasHeader) {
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
