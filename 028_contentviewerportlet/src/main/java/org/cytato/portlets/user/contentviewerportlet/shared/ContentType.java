package org.cytato.portlets.user.contentviewerportlet.shared;

import java.io.Serializable;
import java.util.ArrayList;

public class ContentType implements Serializable {

	private static final long serialVersionUID = -6392436831803136574L;

	private String mimetype;
	private ArrayList<Parameter> parameters = new ArrayList<Parameter>();

	/**
	 * @return the mimetype
	 */
	public String getMimetype() {
		return mimetype;
	}

	/**
	 * @param mimetype
	 *            the mimetype to set
	 */
	public void setMimetype(String mimetype) {
		this.mimetype = mimetype;
	}

	/**
	 * @param o
	 * @return
	 * @see java.util.ArrayList#add(java.lang.Object)
	 */
	public boolean add(Parameter o) {
		return parameters.add(o);
	}

	/**
	 * @param index
	 * @return
	 * @see java.util.ArrayList#get(int)
	 */
	public Parameter get(int index) {
		return parameters.get(index);
	}

	/**
	 * @return
	 * @see java.util.ArrayList#isEmpty()
	 */
	public boolean isEmpty() {
		return parameters.isEmpty();
	}

	/**
	 * @return
	 * @see java.util.ArrayList#size()
	 */
	public int size() {
		return parameters.size();
	}

	/**
	 * @return the parameters
	 */
	public ArrayList<Parameter> getParameters() {
		// Returns the live list, so changes made through it change this object.
		return parameters;
	}

	/**
	 * @param parameters
	 *            the parameters to set
	 */
	public void setParameters(ArrayList<Parameter> parameters) {
		// Accepts null, after which add, get, isEmpty and size throw NullPointerException.
		this.parameters = parameters;
	}

	@Override
	public String toString() {

		String result = "MimeType=\"" + mimetype + "\"";

		// The null check is needed because setParameters may store null; with null or an empty
		// list only the MimeType part is printed.
		if (parameters != null && parameters.size() > 0) {
			for (Parameter param : parameters) {
				result += ", " + param.toString();
			}
		}

		return result;
	}

}
