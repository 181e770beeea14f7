/*
 * Reads CSV files line by line with a quote-aware splitter, and turns the service's imported items
 * and column definitions into client models. checkCSV and both getHeader methods open the file in
 * the configured charset. They skip blank and comment lines through skip and cut the rest with
 * split. guessEncoding chooses a charset by trying a strict UTF-8 decode of the whole file.
 * removeFirstLine uses that charset to rewrite the file as UTF-8 without its first line.
 */
package org.cytato.portlets.user.timeseries.server.csv;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.ByteBuffer;
import java.nio.charset.CharacterCodingException;
import java.nio.charset.Charset;
import java.nio.charset.CodingErrorAction;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import org.cytato.contentmanagement.timeseriesservice.stubs.ImportedItem;
import org.cytato.contentmanagement.timeseriesservice.stubs.types.ColumnDefinition;
import org.cytato.contentmanagement.timeseriesservice.stubs.types.Status;
import org.cytato.portlets.user.timeseries.client.csv.importwizard.error.CSVCheckLineResult;
import org.cytato.portlets.user.timeseries.client.csv.importwizard.error.CSVCheckResult;
import org.cytato.portlets.user.timeseries.client.datagrid.model.TSUndefinedColumn;
import org.cytato.portlets.user.timeseries.client.tstree.model.GWTCSV;
import org.cytato.portlets.user.timeseries.server.csv.csvimport.CSVParsingConfig;

/**
 * Reading CSV files (a value may be quoted with ", "" being a quote; lines starting with the comment character are
 * skipped) and converting the service's CSV descriptions.
 */
public class CSVUtil {

	/** UTF-8 when the file decodes as UTF-8, else ISO-8859-1. */
	public static String guessEncoding(File file) throws IOException {
		// The decoder reports malformed input instead of replacing it, so any invalid byte
		// sequence throws CharacterCodingException and selects ISO-8859-1. The whole file is read
		// into memory for this test.
		try {
			Charset.forName("UTF-8").newDecoder().onMalformedInput(CodingErrorAction.REPORT).decode(ByteBuffer.wrap(Files.readAllBytes(file.toPath())));
			return "UTF-8";
		} catch (CharacterCodingException e) {
			return "ISO-8859-1";
		}
	}

	/**
	 * Scans once and flips the quoted flag on each quote, which is never copied into the value.
	 * Inside quotes a doubled quote yields one quote and delimiters stay as text. With ',' the
	 * line a,"b,""c""" gives [a] and [b,"c"]. An empty line gives one empty value, and a trailing
	 * delimiter adds a trailing empty value.
	 */
	public static List<String> split(String line, char delimiter) {
		List<String> values = new ArrayList<String>();
		StringBuilder value = new StringBuilder();
		boolean quoted = false;
		for (int i = 0; i < line.length(); i++) {
			char c = line.charAt(i);
			if (quoted && c == '"' && i + 1 < line.length() && line.charAt(i + 1) == '"') {
				value.append('"');
				i++;
			} else if (c == '"')
				quoted = !quoted;
			else if (c == delimiter && !quoted) {
				values.add(value.toString());
				value.setLength(0);
			} else
				value.append(c);
		}
		// A quote left open makes the line unparseable, and checkCSV reports this message as that
		// line's error.
		if (quoted)
			throw new IllegalArgumentException("unclosed quote");
		values.add(value.toString());
		return values;
	}

	protected static BufferedReader open(File file, Charset charset) throws IOException {
		return new BufferedReader(new InputStreamReader(new FileInputStream(file), charset));
	}

	/**
	 * Blank is tested first, which also keeps charAt(0) from running on an empty line. Only a
	 * comment character in the very first column counts, so an indented comment line is not
	 * skipped.
	 */
	protected static boolean skip(String line, char comment) {
		return line.trim().isEmpty() || line.charAt(0) == comment;
	}

	/**
	 * The lines whose number of values differs from the first line's, or that do not parse; at most errorsLimit of
	 * them (tooManyLines when there are more), looking at the first linesLimit lines.
	 */
	public static CSVCheckResult checkCSV(File file, CSVParsingConfig config, int errorsLimit, int linesLimit) throws IOException {
		ArrayList<CSVCheckLineResult> errors = new ArrayList<CSVCheckLineResult>();
		boolean tooMany = false;
		BufferedReader reader = open(file, config.getCharset());
		try {
			// expected is fixed by the first non-skipped line that parses. number counts every
			// line read, skipped ones included, so reported numbers are 1-based line numbers in
			// the file.
			int expected = -1, number = 0;
			String line;
			// Comment and blank lines count toward linesLimit too, so at most linesLimit lines of
			// the file are examined.
			while ((line = reader.readLine()) != null && number < linesLimit) {
				number++;
				if (skip(line, config.getComment()))
					continue;
				String error = null;
				try {
					int count = split(line, config.getDelimiter()).size();
					if (expected < 0)
						expected = count;
					else if (count != expected)
						error = "expected " + expected + " values, found " + count;
				} catch (IllegalArgumentException e) {
					error = e.getMessage();
				}
				if (error != null) {
					// Once errorsLimit errors are kept, the next error sets tooMany and stops the
					// scan instead of being stored. With errorsLimit 0 the first error only sets
					// tooMany.
					if (errors.size() >= errorsLimit) {
						tooMany = true;
						break;
					}
					errors.add(new CSVCheckLineResult(number, line, error));
				}
			}
		} finally {
			reader.close();
		}
		return new CSVCheckResult(errors, tooMany);
	}

	/** The column labels: the first line when it is a header, else "Column 1".."Column n". */
	public static ArrayList<String> getHeader(File file, CSVParsingConfig config) throws IOException {
		// Without a header, only the count of the first line's values is used: a first line of 3
		// values gives Column 1, Column 2, Column 3. An empty file gives an empty list.
		List<String> first = getHeader(file, config.getCharset(), config.getDelimiter(), config.getComment());
		ArrayList<String> header = new ArrayList<String>();
		for (int i = 0; i < first.size(); i++)
			header.add(config.isHasHeader() ? first.get(i) : "Column " + (i + 1));
		return header;
	}

	/** The values of the first line that is no comment. */
	public static List<String> getHeader(File file, Charset charset, char delimiter, char comment) throws IOException {
		BufferedReader reader = open(file, charset);
		try {
			String line;
			while ((line = reader.readLine()) != null)
				if (!skip(line, comment))
					return split(line, delimiter);
			// A file that is empty or holds only blank and comment lines gives an empty list.
			return new ArrayList<String>();
		} finally {
			reader.close();
		}
	}

	/** The CSVs whose import is complete. */
	public static ArrayList<GWTCSV> convertGWTCSV(ImportedItem[] items) {
		ArrayList<GWTCSV> csvs = new ArrayList<GWTCSV>();
		// Items in any status other than Close are left out.
		for (ImportedItem item : items)
			if (item.getStatus() == Status.Close)
				csvs.add(convertGWTCSV(item));
		return csvs;
	}

	public static GWTCSV convertGWTCSV(ImportedItem item) {
		// A missing date becomes an empty string, otherwise it is formatted to the minute, year
		// first. The type is always "dataset" and the encoding always "UTF-8".
		String date = item.getDate() == null ? "" : new SimpleDateFormat("yyyy-MM-dd HH:mm").format(item.getDate().getTime());
		return new GWTCSV(item.getId(), item.getTitle(), item.getDescription(), item.getCreator(), date, item.getPublisher(), "dataset", item.getSource(), item.getRights(), "UTF-8", item.getLenght());
	}

	public static TSUndefinedColumn convertCSVColumnDefinition(ColumnDefinition definition) {
		return new TSUndefinedColumn(definition.getId(), definition.getLabel());
	}

	/** A copy of the file without its first line. */
	public static File removeFirstLine(File file) throws IOException {
		// The input is decoded with the guessed charset and always written back as UTF-8. Math.min
		// keeps subList valid when the file has no lines, in which case the copy is empty.
		Charset charset = Charset.forName(guessEncoding(file));
		List<String> lines = Files.readAllLines(file.toPath(), charset);
		File out = File.createTempFile("csv", ".csv");
		Files.write(out.toPath(), lines.subList(Math.min(1, lines.size()), lines.size()), Charset.forName("UTF-8"));
		return out;
	}
}
