/*
 * Helpers for the server side that build dotted version strings and turn throwables and XML
 * reports into readable text. Both report variants pass the XML through tryToFormatAndEscape,
 * which pretty-prints it with a DOM Load/Save serializer chosen by findDomImpl and then
 * HTML-escapes it. The exception text is the full stack trace, not just the message. A formatting
 * failure never reaches the caller: it is logged and the unformatted report is escaped instead.
 */
package org.cytato.portlets.user.warmanagementwidget.server.util;

import java.io.PrintWriter;
import java.io.StringReader;
import java.io.StringWriter;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.apache.commons.lang.StringEscapeUtils;
import org.apache.log4j.Level;
import org.apache.log4j.Logger;
import org.cytato.portlets.user.warmanagementwidget.client.data.WarProfile;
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
		// Runs once at class load and sets this logger's level to ALL, so the trace calls in
		// findDomImpl are not dropped by the logger's own level.
		logger.setLevel(Level.ALL);
	}
	
	private static final String VERSION_SEPARATOR=".";
	
	
	public static String getVersion(WarProfile war){
		
		return getVersion(war.getMajorVersion(), war.getMinorVersion(), war.getAgeVersion());
		
	}
	
	/**
	 * Joins the three numbers with "." in major, minor, age order, e.g. 2, 0, 1 gives "2.0.1";
	 * negative values appear as they are, e.g. "1.-1.0".
	 */
	public static String getVersion(int majorVersionNumber,int minorVersionNumber,int ageVersionNumber){
		
		
		StringBuilder version=new StringBuilder();
		version.append(majorVersionNumber);
		version.append(VERSION_SEPARATOR);
		version.append(minorVersionNumber);
		version.append(VERSION_SEPARATOR);
		version.append(ageVersionNumber);
		
		return version.toString();
	}
	
	/**
	 * Prints the whole stack trace, including causes, into a string buffer.
	 */
	public static String exceptionDetailMessage(Throwable t)
	  {
	    StringWriter out = new StringWriter();
	    PrintWriter writer = new PrintWriter(out);
	    t.printStackTrace(writer);
	    StringBuilder message = new StringBuilder();
	    message.append("Error message:\n");
	    message.append(out.toString());
	    return message.toString();   
	  }
	
	public static String reportDetailMessage(Throwable t,String report)
	  {		
		String xml=tryToFormatAndEscape(report);
		
		StringBuilder message = new StringBuilder();
		String exceptionMessage=exceptionDetailMessage(t);
	    message.append(exceptionMessage);
	    message.append("\nReport:\n");
	    message.append(xml);	    
	    return message.toString();
	  }
	
	public static String reportDetailMessage(String report){
		
		String xml=tryToFormatAndEscape(report);
		
		StringBuilder message=new StringBuilder();
		message.append("Report:\n");
		message.append(xml);
		
		return message.toString();
	}
	
	/**
	 * Any exception from parsing, finding an implementation or serializing leaves formattedXML
	 * equal to the input, so the escape step always runs.
	 */
	public static String tryToFormatAndEscape(String xml){
		
		String formattedXML=xml;
	    try{  
	    
		DocumentBuilderFactory dbf =DocumentBuilderFactory.newInstance();
        //do not resolve external entities of the parsed report
        dbf.setFeature("http://xml.org/sax/features/external-general-entities", false);
        dbf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
        DocumentBuilder db = dbf.newDocumentBuilder();
        InputSource is = new InputSource(new StringReader(xml));
        Document doc = db.parse(is);
        DOMImplementationLS impl = (DOMImplementationLS) findDomImpl();
        LSSerializer writer = impl.createLSSerializer();
        DOMConfiguration configuration = writer.getDomConfig();
        //pretty print
        if(configuration.canSetParameter("format-pretty-print", Boolean.TRUE))
            configuration.setParameter("format-pretty-print", Boolean.TRUE); //formatting
        if(configuration.canSetParameter("format-pretty-print", "yes"))
            configuration.setParameter("format-pretty-print", "yes");
        
        LSOutput output = impl.createLSOutput();
        StringWriter out = new StringWriter();
        output.setCharacterStream(out);
        writer.write(doc, output);
        formattedXML=out.toString();
	    }catch(Exception e){
		   logger.warn("An error occured formatting the report",e); 
	    }
        // Escaping comes after formatting, so the output is meant for an HTML page rather than for
        // XML parsing.
        return StringEscapeUtils.escapeHtml(formattedXML);
	}
	
	
	/**
	 * Returns the first Load/Save implementation whose serializer can take, or at least lists,
	 * "format-pretty-print". If none does, it falls back to the registry's "LS" lookup. Registry
	 * creation errors are passed to the caller.
	 */
	protected static DOMImplementation findDomImpl()
    throws ClassCastException, ClassNotFoundException,
           InstantiationException, IllegalAccessException
{
   logger.trace("Retrieving the dom impl");
   DOMImplementationRegistry registry = DOMImplementationRegistry.newInstance();
   // An empty feature string asks the registry for every implementation it knows.
   DOMImplementationList impList = registry.getDOMImplementationList("");
   logger.trace("found " + impList.getLength() +" impls");
   for (int i=0; i <impList.getLength(); i++) {
       DOMImplementation domImplementation = impList.item(i);
       logger.trace("Checking " + domImplementation);
       if (domImplementation instanceof DOMImplementationLS){
           DOMImplementationLS impl = (DOMImplementationLS) domImplementation;
           LSSerializer writer = impl.createLSSerializer();

           DOMConfiguration configuration = writer.getDomConfig();
           if(configuration.canSetParameter("format-pretty-print", Boolean.TRUE))
         	  return domImplementation;
           // Also accepts an implementation that only lists the parameter by name, even when it
           // refuses the Boolean value.
           DOMStringList parameters = configuration.getParameterNames();
           for (int l=0;l<parameters.getLength();l++){
         	  if (parameters.item(l).equals("format-pretty-print")) return domImplementation;
           }
       } //if
   } //for
   return registry.getDOMImplementation("LS");
}
	
	

}
