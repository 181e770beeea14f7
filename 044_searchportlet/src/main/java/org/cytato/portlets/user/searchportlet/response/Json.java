/*
 * Serializes values with Jackson into pretty-printed JSON and writes the text to a portlet
 * resource response's writer or returns it as a string, each call building its own ObjectMapper.
 */
package org.cytato.portlets.user.searchportlet.response;

import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;
import java.io.PrintWriter;
import java.util.Map;

import javax.portlet.ResourceResponse;

public class Json {
	

	/**
	 * Jackson serialization errors extend IOException, so they are caught here too: the stack
	 * trace is printed and this call writes nothing.
	 */
	public static void returnJson(ResourceResponse response, Object object) {
		try {
			PrintWriter out = response.getWriter();
			ObjectMapper objectMapper = new ObjectMapper();
			out.write(objectMapper.writerWithDefaultPrettyPrinter().writeValueAsString(object));
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Java picks this overload for String arguments, and the text is emitted as a quoted, escaped
	 * JSON string, so ok is written as "ok" rather than as raw JSON.
	 */
	public static void returnJson(ResourceResponse response, String object) {
		try {
			PrintWriter out = response.getWriter();
			ObjectMapper objectMapper = new ObjectMapper();
			out.write(objectMapper.writerWithDefaultPrettyPrinter().writeValueAsString(object));
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	public static void returnJson(ResourceResponse response, Map<String,Object> jsanMap,Object object,String fieldname) {
		// Changes the caller's map before serializing and overwrites any entry already under
		// fieldname, so the change stays after the call.
		jsanMap.put(fieldname,object);
		try {
			PrintWriter out = response.getWriter();
			ObjectMapper objectMapper = new ObjectMapper();
			out.write(objectMapper.writerWithDefaultPrettyPrinter().writeValueAsString(jsanMap));
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	public static void returnJsonMap(ResourceResponse response, Map<String,Object> jsanMap) {
		try {
			PrintWriter out = response.getWriter();
			ObjectMapper objectMapper = new ObjectMapper();
			out.write(objectMapper.writerWithDefaultPrettyPrinter().writeValueAsString(jsanMap));
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	public static void returnJsonMapString(ResourceResponse response, Map<String,String> jsanMap) {
		try {
			PrintWriter out = response.getWriter();
			ObjectMapper objectMapper = new ObjectMapper();
			out.write(objectMapper.writerWithDefaultPrettyPrinter().writeValueAsString(jsanMap));
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Build a JSON string from a bean object using jackson
	 * @throws IOException 
	 * */
	public static String buildJSON(Object object) throws IOException {
		// Unlike the writer methods, failures propagate to the caller.
		ObjectMapper mapper = new ObjectMapper();
		return mapper.writerWithDefaultPrettyPrinter().writeValueAsString(object);
	}
}
