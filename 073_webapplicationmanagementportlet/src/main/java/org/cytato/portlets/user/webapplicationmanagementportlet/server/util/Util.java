/*
 * Turns failures into readable detail text for progress reports. exceptionDetailMessage captures a
 * full stack trace under an "Error message:" heading. The report variants append an XML report
 * after a "Report:" heading, first passing it through tryToFormatAndEscape. That method parses the
 * report, pretty-prints it with a DOM Load and Save serializer chosen by findDomImpl, and
 * HTML-escapes the result. Formatting is best effort: any error leaves the report text as
 * received, but escaping still runs.
 */
package org.cytato.portlets.user.webapplicationmanagementportlet.server.util;

import java.io.PrintWriter;
import java.io.StringReader;
import java.io.StringWriter;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.apache.commons.lang.StringEscapeUtils;
import org.apache.log4j.Level;
import org.apache.log4j.Logger;
import org.w3c.dom.DOMConfiguration;
import org.w3c.dom.DOMImplementation;
import org.w3c.dom.DOMImplementationList;
import org.w3c.dom.DOMStringList;
import org.w3c.dom.Document;
import org.w3c.dom.bootstrap.DOMImplementationRegistry;
import org.w3c.dom.ls.DOMImplementationLS;
import org.w3c.dom.ls.LSOutput;
import org.w3c.dom.ls.LSSerializer;
import org.xml.sax.InputSource;

public class Util {
	
	protected static Logger logger = Logger.getLogger(Util.class);

	static {
		logger.setLevel(Level.ALL);
	}
	
	public static String exceptionDetailMessage(Throwable t){
		StringWriter out = new StringWriter();
		PrintWriter writer = new PrintWriter(out);
		// printStackTrace includes the cause chain, so the detail holds the whole trace rather
		// than just getMessage.
		t.printStackTrace(writer);
		
		StringBuilder message = new StringBuilder("Error message:\n");
		message.append(out.toString());
		return message.toString();
	}
	
	public static String reportDetailMessage(Throwable t, String report){

		String xml = tryToFormatAndEscape(report);
		StringBuilder message = new StringBuilder();
		String exceptionMessage = exceptionDetailMessage(t);
		message.append(exceptionMessage);
		message.append("\nReport:\n");
		message.append(xml);
		return message.toString();
	}
	
	public static String reportDetailMessage(String report){
		String xml = tryToFormatAndEscape(report);
		StringBuilder message = new StringBuilder("Report:\n");
		message.append(xml);
		return message.toString();
	}

	public static String tryToFormatAndEscape(String xml) {
		
		// Starting from the raw text means any failure below, including a malformed report or no
		// usable serializer, still returns the escaped input.
		String formattedXML = xml;
		try{
			DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
			// the report comes from a remote service: no external entities
			dbf.setFeature("http://xml.org/sax/features/external-general-entities", false);
			dbf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			dbf.setXIncludeAware(false);
			dbf.setExpandEntityReferences(false);
			DocumentBuilder db = dbf.newDocumentBuilder();
			InputSource is = new InputSource(new StringReader(xml));
			Document doc = db.parse(is);
			
			//Creating the serializer
			DOMImplementationLS impl = (DOMImplementationLS) findDomImpl();
	        LSSerializer writer = impl.createLSSerializer();
	        
	        DOMConfiguration configuration = writer.getDomConfig();
	        if (configuration.canSetParameter("format-pretty-print", Boolean.TRUE)) {
	            configuration.setParameter("format-pretty-print", Boolean.TRUE);
	          }
	        // The parameter is tried both as a Boolean and as the string "yes". Each is set only
	        // if the configuration accepts that value, so neither attempt throws.
	        if (configuration.canSetParameter("format-pretty-print", "yes")) {
	            configuration.setParameter("format-pretty-print", "yes");
	          }
	        
	        
	        LSOutput output = impl.createLSOutput();
	        StringWriter out = new StringWriter();
	        output.setCharacterStream(out);
	        
	        writer.write(doc, output);
			formattedXML = out.toString();
		} catch(Exception e){
			logger.warn("An error occured formatting the report", e);
		}
		// Escaping makes the report display as text inside HTML; for example, <state>OK</state>
		// becomes &lt;state&gt;OK&lt;/state&gt;.
		return StringEscapeUtils.escapeHtml(formattedXML);
	}
	
    /**
     * Returns the first registered Load and Save implementation whose serializer either accepts
     * pretty-printing as true or at least lists format-pretty-print among its parameter names. If
     * none qualifies, it falls back to the registry's plain "LS" lookup, which may lack
     * pretty-printing.
     */
    protected static DOMImplementation findDomImpl() throws ClassCastException, ClassNotFoundException, InstantiationException, IllegalAccessException {
    	logger.trace("Retrieving the dom impl");
        // Get an instance of the DOMImplementationRegistry
        DOMImplementationRegistry registry = DOMImplementationRegistry.newInstance();
        
        // Get all the available DOMImplementations
        DOMImplementationList impList = registry.getDOMImplementationList("");
        
        logger.trace("found " + impList.getLength() + " impls");
        for(int i=0; i<impList.getLength(); i++){
      	  DOMImplementation domImplementation = impList.item(i);
      	  logger.trace("Checking " + domImplementation);
      	  if(domImplementation instanceof DOMImplementationLS){
      		DOMImplementationLS impl = (DOMImplementationLS) domImplementation;
   	        LSSerializer writer = impl.createLSSerializer();
   	        
   	        DOMConfiguration configuration = writer.getDomConfig();
   	        // The Boolean test comes first; the name scan below also accepts serializers that know
   	        // the parameter but refuse the value true.
   	        if (configuration.canSetParameter("format-pretty-print", Boolean.TRUE)) {
   	        	return domImplementation;
   	          }
   	        DOMStringList parameters = configuration.getParameterNames();
   	        for(int l=0; l<parameters.getLength(); l++){
   	      	  if(parameters.item(l).equals("format-pretty-print"))
   	      		  return domImplementation;
   	        }
      	  }
      	  
        }
        return registry.getDOMImplementation("LS");
    
	}
}
