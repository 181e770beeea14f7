package org.cytato.portlets.user.timeseries.client.util;

import com.google.gwt.dom.client.Element;
import com.gwtext.client.core.ExtElement;
import com.gwtext.client.data.Record;
import com.gwtext.client.util.Format;
import com.gwtext.client.widgets.Component;
import com.gwtext.client.widgets.MessageBox;
import com.gwtext.client.widgets.MessageBoxConfig;
import com.gwtext.client.widgets.form.TextField;

import java.util.ArrayList;

public class Util {
	
	/**
	 * Discards file extension and truncate filename if it is too long
	 * 
	 * @param filename
	 * @return
	 */
	public static String cleanFilename(String filename) {
		// Only the lowercase ".csv" and ".zip" endings are removed, so "DATA.CSV" keeps its
		// extension. Both endings are 4 characters long, hence length - 4. A null filename throws.
		if (filename.endsWith(".csv") || filename.endsWith(".zip"))
			filename = filename.substring(0, filename.length() - 4);
		
		// Truncation comes after stripping, so the extension does not count toward the limit. For
		// example, a 160-character name is cut to 150.
		int max = Settings.getInstance().getMaxTitleLenght();
		if (filename.length() > max)
			filename = filename.substring(0, Settings.getInstance().getMaxTitleLenght());  
		
		return filename;
	}

	/**
	 * Change colors and behavior of a fieldText
	 * 
	 * @param field
	 */
	public static void setFieldUnEditable(TextField field) {
		if (field.isRendered()) {
			// Once rendered, the CSS class is swapped directly on the DOM element. Before that,
			// setCls is used.
			ExtElement.fly(field.getId()).replaceClass("", "uneditable-field");
		}
		else {
			field.setCls("uneditable-field");
		}
		field.setReadOnly(true);
	}
	
	/**
	 * Change color and behavior of a fieldText
	 * 
	 * @param field
	 */
	protected static void setFieldEditable(TextField field) {
		if (field.isRendered()) {
			ExtElement.fly(field.getId()).replaceClass("uneditable-field", "");
		}
		else {
			field.setCls("xform-clear-left");
		}
		field.setReadOnly(false);
	}
	
	
	/**
	 * Method to show a dialog window alerting an error occurred 
	 * 
	 * @param userMessage
	 * @param internalMessage
	 * @param exception
	 */
	public static void errorAlert(String userMessage, String internalMessage, Throwable exception) {
		final StringBuilder sb = new StringBuilder();
		sb.append(userMessage);
		sb.append("<br><b>Technical Info:</b><br>");
		sb.append(internalMessage);
		if(exception != null){
			sb.append("<br><b>Exception Message:</b><br>");
			// The message goes into HTML, so tags are stripped and the text is cut to 100
			// characters.
			sb.append(Format.ellipsis(Format.stripTags(exception.getMessage()), 100));
		}
		MessageBox.show(new MessageBoxConfig() {
			{  
				setTitle("Error");  
				setMsg(sb.toString());  
				setWidth(400);
				setButtons(MessageBox.OK);  
				setIconCls(MessageBox.ERROR);  
			}
		});
	}
	
	/**
	 * Turns a size string such as "120px" into the number 120. The "- 0" forces the numeric
	 * conversion. If anything throws, it falls back to element.getWidth.
	 */
	public static native int getTextWidth(Element element, String text) /*-{
	    try {
	       var size = element.getSize(text),
	          testExpr = /px/i;
	 
	       return size.replace(testExpr, '') - 0;
	       
	    }catch(e){
	       return element.getWidth(text);
	    }
	    return element.getWidth(text);
	}-*/;
	
	/**
	 * Output looks like "[a: 1, b: 2]". A null record gives the text "null", and a record with no
	 * fields gives "[]".
	 */
	public static String toString(Record rec) {
		if (rec == null) {
			return "null";
		}
		
		StringBuilder b = new StringBuilder();
		b.append('[');
		for (int i = 0; i < rec.getFields().length; i++) {
			String field = rec.getFields()[i];
			
			b.append(field);
			b.append(": ");
			b.append(rec.getAsString(field));
			
			if (i < rec.getFields().length - 1) {
				b.append(", ");
			}
		}
		b.append(']');
		return b.toString();
	}
	
	public static String join(ArrayList<String> list) {
		StringBuilder s = new StringBuilder();
		
		boolean first = true;
		for (String i : list) {
			if (!first) {
				s.append(',');
			} else {
				first = false;
			}
			s.append(i);
		}
		return s.toString();
	}
	
	/**
	 * Values are joined with a bare comma and no spaces or escaping: join("a", "b") gives "a,b".
	 * No arguments give "", and a null element appears as "null".
	 */
	public static String join(String... rec) {
		StringBuilder b = new StringBuilder();
		
		boolean first = true;
		for (String i : rec) {
			if (!first) {
				b.append(',');
			} else {
				first = false;
			}
			b.append(i);
		}
		return b.toString();
	}
	
	/**
	 * Mask method which checks if the component is already rendered
	 * 
	 * @param component
	 * @param msg
	 */
	public static void mask(Component component, String msg){
		// getEl() is null until the component is rendered. In that case the mask is silently
		// skipped.
		if(component.getEl() != null){
			component.getEl().mask(msg);
		}
	}
	
	/**
	 * Unmask method which checks if the component is already rendered
	 * 
	 * @param component
	 */
	public static void unmask(Component component){
		if(component.getEl() != null){
			component.getEl().unmask();
		}
	}
	
	/**
	 * Uses units of 1000, not 1024, and truncates to one decimal. 1536000 gives "1.5Mb" and 1500
	 * gives "1.5Kb". Exactly 1000000 is not greater than the limit, so it gives "1000.0Kb".
	 */
	public static String b2s(double d) {
		if (d > 1000000) {
			return (int)((d/1000000)*10)/10.0 + "Mb";
		} else if (d > 1000) {
			return (int)(d/1000*10)/10.0 + "Kb";
		} else {
			return (int)d+"b";
		}
	}
	
	/**
	 * Truncates rather than rounds, so 1500 gives "1K". Exactly 1000 gives "1000", and negative
	 * values stay as plain numbers.
	 */
	public static String n2s(int n) {
		if (n > 1000000) {
			return n/1000000 + "M";
		} else if (n > 1000) {
			return n/1000 + "K";
		} else {
			return String.valueOf(n);
		}
	}

}
