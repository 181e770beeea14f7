/*
 * Extracts text from XML descriptor strings on the client with the GWT XML parser, and supplies
 * fixed help text for task input. Each method parses its argument afresh and strips
 * whitespace-only text nodes first, so an element's first child is its text; no parsed document is
 * shared between calls.
 */
package org.cytato.portlets.admin.taskmanager.client.ui.utils;

import com.google.gwt.xml.client.Document;
import com.google.gwt.xml.client.Node;
import com.google.gwt.xml.client.NodeList;
import com.google.gwt.xml.client.XMLParser;

import java.util.ArrayList;
import java.util.List;

public class Utils {

	/**
	 * Collects, in document order, the text of each direct name child of every Task element; a
	 * Task with no name child adds nothing.
	 */
	public static List<String> getDeployedTasks(String descrXml)
	{
		List<String> taskNames = new ArrayList<String>();

		Document taskDom = XMLParser.parse(descrXml);
		XMLParser.removeWhitespace(taskDom);

		NodeList tasks = taskDom.getElementsByTagName("Task");

		for(int i = 0; i < tasks.getLength(); i++)
		{
			Node task = tasks.item(i);
			NodeList taskChildren = task.getChildNodes();
			for(int j = 0; j < taskChildren.getLength(); j++)
			{
				Node child = taskChildren.item(j);
				if(child.getNodeType() == Node.ELEMENT_NODE){
					if(child.getNodeName().equals("name"))
						taskNames.add(child.getFirstChild().getNodeValue());
				}
			}
		}
		return taskNames;
	}

	/**
	 * Returns the text of the first Error element anywhere in the document, or the literal no
	 * errors when there is none; getLog does the same for Log.
	 */
	public static String getError(String descrXml)
	{
		String error = "no errors";
		Document taskDom = XMLParser.parse(descrXml);
		XMLParser.removeWhitespace(taskDom);
		if(taskDom.getElementsByTagName("Error").getLength() > 0)
		{
			Node task = taskDom.getElementsByTagName("Error").item(0);
			error = task.getFirstChild().getNodeValue();
		}
		return error;
	}
	
	public static String getLog(String descrXml)
	{
		String log = "no logging";
		Document taskDom = XMLParser.parse(descrXml);
		XMLParser.removeWhitespace(taskDom);
		if(taskDom.getElementsByTagName("Log").getLength() > 0)
		{
			Node task = taskDom.getElementsByTagName("Log").item(0);
			log = task.getFirstChild().getNodeValue();
		}
		return log;
	}
	
	/**
	 * Each entries element directly under an Outputs element adds a newline plus the string form
	 * of its child list; with none found the result is no output.
	 */
	public static String getOutput(String descrXml)
	{
		String output = "";
		
		Document taskDom = XMLParser.parse(descrXml);
		XMLParser.removeWhitespace(taskDom);
		
		NodeList tasks = taskDom.getElementsByTagName("Outputs");
		for(int i = 0; i < tasks.getLength(); i++){
			Node task = tasks.item(i);
			NodeList taskChildren = task.getChildNodes();
			
			for(int j = 0; j < taskChildren.getLength(); j++){
				Node child = taskChildren.item(j);
				if(child.getNodeType() == Node.ELEMENT_NODE){
					if(child.getNodeName().equals("entries"))
						output += "\n" + child.getChildNodes();
				}
			}
		}
		
		
		if(output.equals(""))
			output = "no output";
		
		return output;
	}
	
	/**
	 * Help text shown for task input; its JSON form is what launchTask in Queries parses into a
	 * parameter map.
	 */
	public static String getSampleInput()
	{
		String sampleInput = "\t\t<Specify Map of Task Parameters in JSON syntax>\n" +
							 "\t\t\t(http://json.org)\n\n\n\n" +
							 "e.g. plugin advertises:\n\n" +
							 "\t<sampleInput>\n" +
							 "\t\t<name>parameter1</name>\n" +
							 "\t\t<description>A simple input</description>\n" +
							 "\t\t<value xsi:type=\"xsd:string\">sample</value>\n" +
							 "\t</sampleInput>\n\n" +
							 "you write:\n\n" +
							 "\t{\"parameter1\":\"hello\"}";
		return sampleInput;
	}

	/**
	 * Reads the first name element anywhere in the document, at any depth, not only one under a
	 * Task element.
	 */
	public static String getTaskName(String taskDescrXml)
	{
		String taskName = null;

		Document taskDom = XMLParser.parse(taskDescrXml);
		XMLParser.removeWhitespace(taskDom);
		Node task = taskDom.getElementsByTagName("name").item(0);
		taskName = task.getFirstChild().getNodeValue().toString();
		return taskName;
	}
}
