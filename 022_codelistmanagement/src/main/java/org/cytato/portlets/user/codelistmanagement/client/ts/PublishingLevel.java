/*
 * Publishing level carried by TimeSeriesUpdateEvent to onPublish handlers.
 */
package org.cytato.portlets.user.codelistmanagement.client.ts;

public enum PublishingLevel {
	VO,VRE
}
