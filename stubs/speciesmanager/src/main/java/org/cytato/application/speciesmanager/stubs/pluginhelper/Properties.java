/* Stand-in for the species manager's search filter names. */
package org.cytato.application.speciesmanager.stubs.pluginhelper;

public enum Properties {
	CoordinateFrom, CoordinateTo, DateFrom, DateTo
}
