/* Stand-in for the Time Series service's CodelistColumnType constants. */
package org.cytato.contentmanagement.timeseriesservice.stubs.codelist.types;

public enum CodelistColumnType {
	Code, ParentCode, Description, Annotation, HLParentCode, HLChildCode, Undefined
}
