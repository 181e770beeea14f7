/*
 * Turns metadata XML into a readable form with XSLT. getDefaultXSLT reads the stylesheet text from
 * the servlet's real path, and transform applies any stylesheet given as a string to an XML
 * string.
 */
package org.cytato.portlets.user.collectionexplorer.server;

import java.io.File;
import java.io.IOException;
import java.io.StringReader;
import java.io.StringWriter;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.stream.StreamResult;
import javax.xml.transform.stream.StreamSource;

import org.cytato.application.framework.core.session.ASLSession;

/** Formats metadata for reading with the explorer's default XSLT (WEB-INF/xslt/metadata.xsl of the web application). */
public class MetadataConverter {

	private final CollectionServiceImpl servlet;
	private ASLSession session;

	public MetadataConverter(CollectionServiceImpl servlet) {
		this.servlet = servlet;
	}

	public void setup(ASLSession session) {
		this.session = session;
	}

	public String getDefaultXSLT() throws IOException {
		// The file is read whole as UTF-8 on every call, and a missing file surfaces as an
		// IOException.
		return new String(Files.readAllBytes(new File(servlet.getRealPath(), "WEB-INF/xslt/metadata.xsl").toPath()), StandardCharsets.UTF_8);
	}

	/**
	 * A new factory and transformer are made on each call, so the stylesheet is compiled anew each
	 * time. The output is returned as one string, and a bad stylesheet or input throws
	 * TransformerException.
	 */
	public String transform(String xml, String xslt) throws TransformerException {
		StringWriter out = new StringWriter();
		TransformerFactory.newInstance().newTransformer(new StreamSource(new StringReader(xslt))).transform(new StreamSource(new StringReader(xml)),
				new StreamResult(out));
		return out.toString();
	}
}
