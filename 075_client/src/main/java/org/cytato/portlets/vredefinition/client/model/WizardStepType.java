/*
 * Five wizard steps, declared in order from start to end.
 */
package org.cytato.portlets.vredefinition.client.model;

public enum WizardStepType {
	VREDefinitionStart, VREDescription, VRECollections, VREFunctionalities, VREDefinitionEnd
}
