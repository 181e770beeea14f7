/* Stand-in for the maker's geoportal project type (geoportal common library): a type only, no member is called. */
package org.cytato.application.geoportalcommon.shared.geoportal.project;

import java.io.Serializable;

public class ProjectDV implements Serializable {

	private static final long serialVersionUID = 1L;
}
