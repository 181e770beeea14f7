/*
 * Generates, at GWT compile time, the Java expression for a GuidedTourResource method. It reads
 * the method's resource file, escapes the text into a string literal, and returns source for an
 * anonymous class whose getText returns that text and whose getName returns the method's name.
 */
package org.cytato.portlets.user.guidedtour.rebind;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.URL;

import com.google.gwt.core.ext.TreeLogger;
import com.google.gwt.core.ext.UnableToCompleteException;
import com.google.gwt.core.ext.typeinfo.JMethod;
import com.google.gwt.resources.ext.AbstractResourceGenerator;
import com.google.gwt.resources.ext.ResourceContext;
import com.google.gwt.resources.ext.ResourceGeneratorUtil;
import com.google.gwt.user.rebind.StringSourceWriter;

/**
 * Compiles a GuidedTourResource: the text of its source file, inlined.
 */
public final class GuidedTourResourceGenerator extends AbstractResourceGenerator {

	@Override
	public String createAssignment(TreeLogger logger, ResourceContext context, JMethod method) throws UnableToCompleteException {
		// Only the first URL found is read.
		URL[] urls = ResourceGeneratorUtil.findResources(logger, context, method);
		ByteArrayOutputStream text = new ByteArrayOutputStream();
		try (InputStream in = urls[0].openStream()) {
			byte[] buf = new byte[4096];
			// read returns -1 at the end of the stream, which ends the loop.
			for (int n; (n = in.read(buf)) > 0;)
				text.write(buf, 0, n);
		} catch (Exception e) {
			logger.log(TreeLogger.ERROR, "cannot read " + urls[0], e);
			throw new UnableToCompleteException();
		}
		StringBuilder literal = new StringBuilder();
		// Decodes as UTF-8, backslash-escapes quotes and backslashes, turns newlines into \n and
		// drops carriage returns, so a line say "hi" ending in CR LF becomes say \"hi\"\n inside
		// the literal.
		for (char c : new String(text.toByteArray(), java.nio.charset.StandardCharsets.UTF_8).toCharArray())
			literal.append(c == '"' || c == '\\' ? "\\" + c : c == '\n' ? "\\n" : c == '\r' ? "" : String.valueOf(c));
		StringSourceWriter sw = new StringSourceWriter();
		sw.println("new " + method.getReturnType().getQualifiedSourceName() + "() {");
		sw.println("public String getText() { return \"" + literal + "\"; }");
		sw.println("public String getName() { return \"" + method.getName() + "\"; }");
		sw.println("}");
		return sw.toString();
	}
}
