/* Stand-in for the maker's geoportal project view type (geoportal common library): a type only, no member is called. */
package org.cytato.application.geoportalcommon.shared.geoportal.view;

import java.io.Serializable;

public class ProjectView implements Serializable {

	private static final long serialVersionUID = 1L;
}
